/*
 * Audited JPA entity over sistema.uploadgrupo exposing codigo and nome beside the EntidadeBaseR
 * id; Envers keeps its revisions in sistema_uploadgrupo.
 */
package br.com.norterel.modelo.erp.sistema.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced view of sistema.uploadgrupo, referenced by the upload links.
 */
@Entity
@Table(name = "uploadgrupo", schema = "sistema")
@Audited
@AuditTable(value = "sistema_uploadgrupo")
public class UploadGrupoR extends EntidadeBaseR {
	private static final long serialVersionUID = -4493012530913861021L;

	/**
	 * Both columns are nullable and take their field names.
	 */
	@Column
	private String codigo;

	@Column
	private String nome;

	public UploadGrupoR() {
	}

	/**
	 * Takes codigo before nome; swapping the two strings still compiles but stores each in the
	 * other field, so callers must keep this order.
	 */
	public UploadGrupoR(Long id, String codigo, String nome) {
		super(id);
		this.codigo = codigo;
		this.nome = nome;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
