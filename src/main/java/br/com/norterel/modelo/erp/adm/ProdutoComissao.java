/*
 * Persists one commission setting for a product in adm.produtocomissao. Each row holds a code, an
 * active flag, a percentage and a fixed value, and is tied to a product, an establishment, a
 * commission rule and a commission distribution structure. All four references map to NOT NULL
 * foreign key columns, and each column has its own index for lookups from the referenced row. No
 * unique constraint is declared, so a product may hold several rows for the same establishment and
 * rule. Envers records every change in adm_produtocomissao.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoRR;
import br.com.norterel.modelo.erp.venda.reduzido.ComissaoDistribuicaoEstruturaR;
import br.com.norterel.modelo.erp.venda.reduzido.ComissaoRegraR;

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

@Entity
@Table(name = "produtocomissao", schema = "adm", indexes = {
		@Index(name = "produtocomissao_pkey", columnList = "id", unique = true),
		@Index(name = "produtocomissao_comissaodistribuicaoestrutura_fkey", columnList = "comissaodistribuicaoestruturaid"),
		@Index(name = "produtocomissao_comissaoregra_fkey", columnList = "comissaoregraid"),
		@Index(name = "produtocomissao_estabelecimento_fkey", columnList = "estabelecimentoid"),
		@Index(name = "produtocomissao_produto_fkey", columnList = "produtoid") })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.produtocomissao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_produtocomissao")
public class ProdutoComissao extends EntidadeBase<Long> {
	private static final long serialVersionUID = 2556540104216015176L;

	// Free-form code with no length, uniqueness or blank check.
	@Column
	private String codigo;

	// Starts as TRUE on a new instance, so a commission is active until the caller sets it
	// otherwise.
	@NotNull
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// The column is mapped NOT NULL, so leaving this null makes the insert or update fail when it
	// is flushed to the database.
	@MozaikoDecimalPrecision
	@Column(name = "comissaopercentual", precision = 2, nullable = false)
	private BigDecimal comissaoPercentual;

	// Also mapped NOT NULL, so each row needs a value here as well as a percentage.
	@MozaikoDecimalPrecision
	@Column(name = "comissaovalor", precision = 2, nullable = false)
	private BigDecimal comissaoValor;

	// Establishment in its EstabelecimentoRR form, fetched eagerly because that is the default for
	// @ManyToOne.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoRR estabelecimento;

	// The join column is NOT NULL, so each commission row must name a rule before it can be
	// written.
	@ManyToOne
	@JoinColumn(name = "comissaoregraid", referencedColumnName = "id", nullable = false)
	private ComissaoRegraR comissaoRegra;

	// Jackson leaves this field out of JSON, so the product-to-commission-to-product cycle is cut,
	// and restores it while reading from the managed reference named produto-comissao.
	@NotNull
	@ManyToOne
	@JsonBackReference("produto-comissao")
	@JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
	private Produto produto;

	// Required link to the distribution structure, stored as comissaodistribuicaoestruturaid and
	// loaded eagerly with the row.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "comissaodistribuicaoestruturaid", referencedColumnName = "id", nullable = false)
	private ComissaoDistribuicaoEstruturaR comissaoDistribuicaoEstrutura;

	public String getCodigo() {
		return this.codigo;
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

	public BigDecimal getComissaoPercentual() {
		return comissaoPercentual;
	}

	public void setComissaoPercentual(BigDecimal comissaoPercentual) {
		this.comissaoPercentual = comissaoPercentual;
	}

	public BigDecimal getComissaoValor() {
		return comissaoValor;
	}

	public void setComissaoValor(BigDecimal comissaoValor) {
		this.comissaoValor = comissaoValor;
	}

	public EstabelecimentoRR getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(EstabelecimentoRR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public ComissaoRegraR getComissaoRegra() {
		return comissaoRegra;
	}

	public void setComissaoRegra(ComissaoRegraR comissaoRegra) {
		this.comissaoRegra = comissaoRegra;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public ComissaoDistribuicaoEstruturaR getComissaoDistribuicaoEstrutura() {
		return comissaoDistribuicaoEstrutura;
	}

	public void setComissaoDistribuicaoEstrutura(ComissaoDistribuicaoEstruturaR comissaoDistribuicaoEstrutura) {
		this.comissaoDistribuicaoEstrutura = comissaoDistribuicaoEstrutura;
	}

}
