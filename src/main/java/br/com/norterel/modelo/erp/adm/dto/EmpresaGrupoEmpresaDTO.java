/*
 * Pairs one company with one company group so the membership travels as a single object. Both
 * references are stored as given, with no copying.
 */
package br.com.norterel.modelo.erp.adm.dto;

import java.io.Serializable;

/**
 * Java serialization of this object also writes both referenced DTOs, so each of them must be
 * serializable for it to succeed.
 */
public class EmpresaGrupoEmpresaDTO implements Serializable {
	private static final long serialVersionUID = -1396398584114899760L;

	private EmpresaDTO empresa;
	private EmpresaGrupoDTO empresaGrupo;

	public EmpresaGrupoEmpresaDTO() {
		
	}
	
	public EmpresaGrupoEmpresaDTO(EmpresaDTO empresa, EmpresaGrupoDTO empresaGrupo) {
		this.empresa = empresa;
		this.empresaGrupo = empresaGrupo;
	}

	public EmpresaDTO getEmpresa() {
		return empresa;
	}

	public void setEmpresa(EmpresaDTO empresa) {
		this.empresa = empresa;
	}

	public EmpresaGrupoDTO getEmpresaGrupo() {
		return empresaGrupo;
	}

	public void setEmpresaGrupo(EmpresaGrupoDTO empresaGrupo) {
		this.empresaGrupo = empresaGrupo;
	}

}
