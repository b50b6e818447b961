/*
 * Maps the financeiro.formapagamento_planopagamento link table as an audited JPA entity that pairs
 * one FormaPagamentoRR with one PlanoPagamentoR. Unlike the other entities here it does not extend
 * EntidadeBaseR and declares its own id, which has no generator, so the caller must assign it
 * before persisting.
 */
package br.com.norterel.modelo.erp.financeiro.reduzido;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "formapagamento_planopagamento", schema = "financeiro")
@Audited
@AuditTable("financeiro_formapagamento_planopagamento")
public class FormaPagamentoPlanoPagamentoR implements Serializable {

	private static final long serialVersionUID = -8315756449702025821L;

	/**
	 * Hidden from JSON, as is formaPagamento, so serialized output shows only planoPagamento.
	 */
	@Id
	@JsonIgnore
	private Long id;

	@JsonIgnore
	@ManyToOne
	@JoinColumn(name = "formapagamentoid", referencedColumnName = "id")
	private FormaPagamentoRR formaPagamento;

	/**
	 * The join column allows null by default, so a row may be stored without a plan.
	 */
	@ManyToOne
	@JoinColumn(name = "planopagamentoid", referencedColumnName = "id")
	private PlanoPagamentoR planoPagamento;

	public FormaPagamentoPlanoPagamentoR(Long id, FormaPagamentoRR formaPagamento, PlanoPagamentoR planoPagamento) {
		this.id = id;
		this.formaPagamento = formaPagamento;
		this.planoPagamento = planoPagamento;
	}

	public FormaPagamentoPlanoPagamentoR() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public FormaPagamentoRR getFormaPagamento() {
		return formaPagamento;
	}

	public void setFormaPagamento(FormaPagamentoRR formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

	public PlanoPagamentoR getPlanoPagamento() {
		return planoPagamento;
	}

	public void setPlanoPagamento(PlanoPagamentoR planoPagamento) {
		this.planoPagamento = planoPagamento;
	}

}
