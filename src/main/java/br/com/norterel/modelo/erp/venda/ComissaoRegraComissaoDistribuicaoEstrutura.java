/*
 * Links a commission rule to one distribution structure, with a code, active flag, value type and
 * value for that link, and owns the items that split the commission inside the structure. It is
 * the owning side of the rule's distribution list and the inverse side of its own item list. That
 * item list cascades and loads eagerly, so the rule, this link and its items are saved and read
 * together.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.venda.reduzido.ComissaoDistribuicaoEstruturaR;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "comissaoregra_comissaodistribuicaoestrutura", schema = "vendas", indexes = {
		@Index(name = "comissaoregra_comissaodistribuicaoestrutura_pkey", columnList = "id", unique = true),
		@Index(name = "comissaoregra_comissaodistribuicaoestrutura_cmr_fkey", columnList = "comissaoregraid"),
		@Index(name = "comissaoregra_comissaodistribuicaoestrutura_cmre_fkey", columnList = "comissaodistribuicaoestruturaid") })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas"
		+ "." + "comissaoregra_comissaodistribuicaoestrutura_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_comissaoregra_comissaodistribuicaoestrutura")
public class ComissaoRegraComissaoDistribuicaoEstrutura extends EntidadeBase<Long> {

	private static final long serialVersionUID = 9071892876851317501L;
	@Column()
	private String codigo;
	// Defaults to TRUE so new links pass @NotNull.
	@NotNull
	private Boolean ativo = Boolean.TRUE;
	// tipovalor is a bare nullable integer with no enum conversion, unlike the coded types on the
	// rule.
	@Column(name = "tipovalor")
	private Integer tipovalor;
	@MozaikoDecimalPrecision
	@Column(name = "valor", precision = 2, nullable = false)
	private BigDecimal valor;

	// Points at the reduced ComissaoDistribuicaoEstruturaR without cascade, so the referenced
	// structure must already be persisted when this row is flushed.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "comissaodistribuicaoestruturaid", referencedColumnName = "id", nullable = false)
	private ComissaoDistribuicaoEstruturaR comissaoDistribuicaoEstrutura;
	
	// This field writes comissaoregraid, which may not be null, so it must be set before flush.
	// Jackson leaves it out when serializing and fills it from the enclosing rule when
	// deserializing.
	@ManyToOne
	@JsonBackReference("comissao-regra-comissao-distribuicao-estrutura")
	@JoinColumn(name = "comissaoregraid", referencedColumnName = "id", nullable = false)
	private ComissaoRegra comissaoRegra;

	// Each item's back reference owns this relation; the empty @OrderBy sorts items by primary
	// key.
	@Valid
	@OrderBy()
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("comissao-regra-comissao-distribuicao-estrutura-item")
	@OneToMany(mappedBy="comissaoRegraComissaoDistribuicaoEstrutura", cascade = {CascadeType.ALL}, fetch =FetchType.EAGER  )
	private List<ComissaoRegraComissaoDistribuicaoEstruturaItem> comissaoRegraComissaoDistribuicaoEstruturaItens = new ArrayList<>();

	// Codigo and ativo here belong to the link itself, separate from the rule's own code and flag.
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public Integer getTipovalor() {
		return tipovalor;
	}

	public void setTipovalor(Integer tipovalor) {
		this.tipovalor = tipovalor;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public ComissaoDistribuicaoEstruturaR getComissaoDistribuicaoEstrutura() {
		return comissaoDistribuicaoEstrutura;
	}

	public void setComissaoDistribuicaoEstrutura(ComissaoDistribuicaoEstruturaR comissaoDistribuicaoEstrutura) {
		this.comissaoDistribuicaoEstrutura = comissaoDistribuicaoEstrutura;
	}

	public ComissaoRegra getComissaoRegra() {
		return comissaoRegra;
	}

	public void setComissaoRegra(ComissaoRegra comissaoRegra) {
		this.comissaoRegra = comissaoRegra;
	}

	public List<ComissaoRegraComissaoDistribuicaoEstruturaItem> getComissaoRegraComissaoDistribuicaoEstruturaItens() {
		return comissaoRegraComissaoDistribuicaoEstruturaItens;
	}

	public void setComissaoRegraComissaoDistribuicaoEstruturaItens(
			List<ComissaoRegraComissaoDistribuicaoEstruturaItem> comissaoRegraComissaoDistribuicaoEstruturaItens) {
		this.comissaoRegraComissaoDistribuicaoEstruturaItens = comissaoRegraComissaoDistribuicaoEstruturaItens;
	}

	
}
