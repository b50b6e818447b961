/*
 * Maps only codigo and nome of manufatura.calendario over the inherited EntidadeBaseR fields, with
 * nome declared NOT NULL. Envers records its revisions in manufatura_calendario.
 */
package br.com.norterel.modelo.erp.manufatura.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced view of manufatura.calendario with only code and name.
 */
@Entity
@Table(name = "calendario", schema = "manufatura")
@Audited
@AuditTable(value = "manufatura_calendario")
public class CalendarioR extends EntidadeBaseR {
	private static final long serialVersionUID = -1447839217609163384L;

	@Column
	private String codigo;

	@Column(nullable = false)
	private String nome;

	/**
	 * No-argument constructor that JPA uses to build instances from rows.
	 */
	public CalendarioR() {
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
