/*
 * Maps a payment row of fiscal.dfepagamento together with its card details, audited by Envers into
 * fiscal_dfepagamento. Unlike the other reduced entities here, it extends no base class and
 * declares its own key. Unknown JSON fields are skipped instead of failing deserialization.
 */
package br.com.norterel.modelo.erp.fiscal.reduzido;

import br.com.norterel.modelo.erp.fiscal.DFePagamentoCartao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table( name = "dfepagamento", schema = "fiscal" )
@Audited
@AuditTable( value = "fiscal_dfepagamento" )
@JsonIgnoreProperties( ignoreUnknown = true )
public class DFePagamentoR implements Serializable {

	private static final long serialVersionUID = 2001727309941200220L;

	/**
	 * There is no generated-value annotation, so the id has to be assigned before the entity is
	 * persisted.
	 */
	@Id
	private Long id;

	/**
	 * Bean Validation checks both required fields when validation runs; the setters do not.
	 */
	@NotNull
	@Column(name = "formadepagamento" )
	private Integer formaDePagamento;

	@NotNull
	@Column(name = "valorpagamento")
	private BigDecimal valorPagamento;

	@Valid
	@Fetch( value = FetchMode.SUBSELECT )
	@OneToMany( mappedBy = "dFePagamento", cascade = CascadeType.ALL, fetch = FetchType.EAGER )
	private List<DFePagamentoCartao> dFePagamentoCartoes;

	public DFePagamentoR() {}

	public Long getId() {
		return id;
	}

	public void setId( Long id ) {
		this.id = id;
	}

	public Integer getFormaDePagamento() {
		return formaDePagamento;
	}

	public void setFormaDePagamento( Integer formaDePagamento ) {
		this.formaDePagamento = formaDePagamento;
	}

	public BigDecimal getValorPagamento() {
		return valorPagamento;
	}

	public void setValorPagamento( BigDecimal valorPagamento ) {
		this.valorPagamento = valorPagamento;
	}

	public List<DFePagamentoCartao> getdFePagamentoCartoes() {
		return dFePagamentoCartoes;
	}

	public void setdFePagamentoCartoes( List<DFePagamentoCartao> dFePagamentoCartoes ) {
		this.dFePagamentoCartoes = dFePagamentoCartoes;
	}
}
