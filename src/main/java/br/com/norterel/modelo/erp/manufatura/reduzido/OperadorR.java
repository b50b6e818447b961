/*
 * Maps only codigo and nome of manufatura.operador over the inherited EntidadeBaseR fields, with
 * nome declared NOT NULL. Envers writes its revisions to manufatura_operador.
 */
package br.com.norterel.modelo.erp.manufatura.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced view of manufatura.operador with only code and name.
 */
@Entity
@Table(name = "operador", schema = "manufatura")
@Audited
@AuditTable(value = "manufatura_operador")
public class OperadorR extends EntidadeBaseR {
	private static final long serialVersionUID = -7371029468419556023L;

	@Column
	private String codigo;

	@Column(nullable = false)
	private String nome;

	/**
	 * No-argument constructor that JPA uses to build instances from rows.
	 */
	public OperadorR() {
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
