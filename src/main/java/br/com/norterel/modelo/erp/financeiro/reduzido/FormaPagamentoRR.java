/*
 * Maps the same financeiro.formapagamento table and audit table as FormaPagamentoR, but carries
 * the list of payment-plan links instead of especie.
 */
package br.com.norterel.modelo.erp.financeiro.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of financeiro.formapagamento with its payment plans.
 */
@Entity
@Table(name = "formapagamento", schema = "financeiro")
@Audited
@AuditTable("financeiro_formapagamento")
public class FormaPagamentoRR extends EntidadeBaseR {

	private static final long serialVersionUID = -3842276091570334681L;

	@Column
	private String codigo;

	@Column(nullable = false)
	private String nome;

	/**
	 * mappedBy places the foreign key on the formaPagamento field of
	 * FormaPagamentoPlanoPagamentoR, so adding to or removing from this list alone changes no row.
	 * EAGER loads the plans together with every instance.
	 */
	@OneToMany(mappedBy = "formaPagamento", fetch = FetchType.EAGER)
	private List<FormaPagamentoPlanoPagamentoR> formaPagamentoPlanoPagamentos;

	public FormaPagamentoRR() {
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

	/**
	 * Returns the stored list itself, which is null on a new instance because the field has no
	 * initializer.
	 */
	public List<FormaPagamentoPlanoPagamentoR> getFormaPagamentoPlanoPagamentos() {
		return formaPagamentoPlanoPagamentos;
	}

	/**
	 * Replaces the reference only; the plan rows are not updated through this side.
	 */
	public void setFormaPagamentoPlanoPagamentos(List<FormaPagamentoPlanoPagamentoR> formaPagamentoPlanoPagamentos) {
		this.formaPagamentoPlanoPagamentos = formaPagamentoPlanoPagamentos;
	}

}
