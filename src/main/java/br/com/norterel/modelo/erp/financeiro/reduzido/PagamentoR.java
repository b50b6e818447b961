/*
 * Maps financeiro.pagamento as an audited JPA entity with codigo, a required timestamp stored in
 * column movimento, and an integer situacao. New instances take situacao from
 * TituloPagarStatusEnum.PAGO, and @MozaikoAtributoPrincipal names that field. financeiroMovimento
 * is held in memory only and never stored.
 */
package br.com.norterel.modelo.erp.financeiro.reduzido;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.erp.financeiro.FinanceiroMovimento;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloPagarStatusEnum;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "pagamento", schema = "financeiro")
@Audited
@AuditTable("financeiro_pagamento")
@MozaikoAtributoPrincipal("situacao")
public class PagamentoR extends EntidadeBaseR {

	private static final long serialVersionUID = -6525625689047939565L;

	private String codigo;

	/**
	 * Column movimento is NOT NULL and no constructor sets it, so setDataMovimento must be called
	 * before saving.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	@Column(name = "movimento", nullable = false)
	private Calendar dataMovimento;

	/**
	 * Initialized from the enum value on every construction, including the id-only constructors,
	 * so a row saved without setSituacao is stored with that value.
	 */
	@Column(name = "situacao", nullable = false)
	private Integer situacao = TituloPagarStatusEnum.PAGO.getValue();

	/**
	 * Not persisted or audited, so it is lost when the entity is reloaded.
	 */
	@Transient
	private FinanceiroMovimento financeiroMovimento;

	public PagamentoR() {
	}

	public PagamentoR(Long id) {
		this.setId(id);
	}

	public PagamentoR(Long id, String uuid) {
		this.setId(id);
		this.setUuid(uuid);
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Calendar getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Calendar dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	public Integer getSituacao() {
		return situacao;
	}

	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
	}

	public FinanceiroMovimento getFinanceiroMovimento() {
		return financeiroMovimento;
	}

	public void setFinanceiroMovimento(FinanceiroMovimento financeiroMovimento) {
		this.financeiroMovimento = financeiroMovimento;
	}

}
