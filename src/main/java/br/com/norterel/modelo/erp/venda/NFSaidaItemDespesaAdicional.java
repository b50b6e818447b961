/*
 * Maps one additional expense on an NFSaidaItem to a row of vendas.nfsaidaitem_despesaadicional.
 * Each row links the item to the DespesaAdicionalR it applies and holds the amount, a distribution
 * flag, a code and a note. Fields are plain properties read and written through getters and
 * setters. Bean Validation and column constraints guard the required fields, and Hibernate Envers
 * records each change in the audit table named on the class.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.DespesaAdicionalR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * entidade JPA para a tabela nfsaidaitem_despesaadicional
 */
@Entity
@Table(name = "nfsaidaitem_despesaadicional", schema = "vendas", indexes = {
        @Index(name = "nfsaidaitem_despesaadicional_pkey", columnList = "id", unique = true),
        @Index(name = "nfsaidaitem_despesaadicional_despesaadicional_fkey", columnList = "despesaadicionalid"),
        @Index(name = "nfsaidaitem_despesaadicional_nfsaidaitem_fkey", columnList = "nfsaidaitemid") })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.nfsaidaitem_despesaadicional_id_seq", allocationSize = 1)
@Audited
@AuditTable("vendas_nfsaidaitem_despesaadicional")

public class NFSaidaItemDespesaAdicional extends EntidadeBase<Long> {

	private static final long serialVersionUID = 8376568378469738770L;

	@Column
	private String codigo;

	/**
	 * valor da despesa adicional, deve ser maior que 0
	 */
	@NotNull
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Valor deve ser Maior que 0.")
	@Column(name = "valor", precision = 2, nullable = false)
	private BigDecimal valor;

	// Starts as FALSE so that a newly built instance passes @NotNull even when the caller never
	// sets it. Setting it to null afterwards makes validation fail.
	@NotNull
	@Column(name = "compoedistribuicao")
	private Boolean compoEDistribuicao = Boolean.FALSE;

	@Column
	private String observacao;

	// This is the owning side of the link to the item, so the nfsaidaitemid foreign key is written
	// from this field. Jackson leaves it out when serializing and expects the item's managed
	// reference with the same name to fill it in on deserialization.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "nfsaidaitem-nfsaidaitemdespesaadicional")
	@JoinColumn(name = "nfsaidaitemid", referencedColumnName = "id", nullable = false)
    private NFSaidaItem nfSaidaItem;
	
	// Both validation and the column definition require this link, so an expense row cannot be
	// saved without a DespesaAdicionalR.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "despesaadicionalid", referencedColumnName = "id", nullable = false)
	private DespesaAdicionalR despesaAdicional;	

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public Boolean getCompoEDistribuicao() {
		return compoEDistribuicao;
	}

	public void setCompoEDistribuicao(Boolean compoEDistribuicao) {
		this.compoEDistribuicao = compoEDistribuicao;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public NFSaidaItem getNfSaidaItem() {
		return nfSaidaItem;
	}

	public void setNfSaidaItem(NFSaidaItem nfSaidaItem) {
		this.nfSaidaItem = nfSaidaItem;
	}

	public DespesaAdicionalR getDespesaAdicional() {
		return despesaAdicional;
	}

	public void setDespesaAdicional(DespesaAdicionalR despesaAdicional) {
		this.despesaAdicional = despesaAdicional;
	}

	
}
