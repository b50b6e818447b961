/*
 * Maps financeiro.operadoracartao as a narrow entity with only the name, audited by Envers in
 * financeiro_operadoracartao; the id comes from EntidadeBaseR.
 */
package br.com.norterel.modelo.erp.financeiro.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of financeiro.operadoracartao with only the name.
 */
@Entity
@Table(name = "operadoracartao", schema = "financeiro")
@Audited
@AuditTable("financeiro_operadoracartao")
public class OperadoraCartaoR extends EntidadeBaseR {

	private static final long serialVersionUID = 7716405325520637840L;

	/**
	 * NOT NULL at the column level, yet null on a new instance until setNome.
	 */
	@Column(nullable = false)
	private String nome;

	public OperadoraCartaoR() {
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

}
