/*
 * Carries a record with id and name from the parent, plus a code, a level string, a parent-level
 * string, a numeric status and an active flag, each with a plain getter and setter.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class CentroResultadoDTO extends ModeloDTO {

	private static final long serialVersionUID = -6481780606471291672L;

	private String codigo;

	private String nivel;

	private String nivelPai;

	/**
	 * The defaults of 0 and true hold for the no-arg and three-argument constructors; the wider
	 * ones overwrite both, with null if null is passed.
	 */
	private Long status = 0L;

	private Boolean ativo = true;

	public CentroResultadoDTO() {
	}

	public CentroResultadoDTO(Long id, String nome, String nivel) {
		super(id, nome);
		this.nivel = nivel;
	}

	public CentroResultadoDTO(Long id, String nome, String codigo, String nivel, Long status, Boolean ativo) {
		super(id, nome);
		this.codigo = codigo;
		this.nivel = nivel;
		this.status = status;
		this.ativo = ativo;
	}

	/**
	 * Only constructor that sets nivelPai.
	 */
	public CentroResultadoDTO(Long id, String nome, String codigo, String nivel, String nivelPai, Long status, Boolean ativo) {
		super(id, nome);
		this.codigo = codigo;
		this.nivel = nivel;
		this.nivelPai = nivelPai;
		this.status = status;
		this.ativo = ativo;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNivel() {
		return nivel;
	}

	public void setNivel(String nivel) {
		this.nivel = nivel;
	}

	public String getNivelPai() {
		return nivelPai;
	}

	public void setNivelPai(String nivelPai) {
		this.nivelPai = nivelPai;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

}
