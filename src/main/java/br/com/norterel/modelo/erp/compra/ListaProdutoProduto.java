/*
 * A JPA entity for one item of a ListaProduto, stored in compras.listaproduto_produto and audited
 * by Envers. Each item holds a product, a unit of measure, a ProdutoUnidadeMedidaFatorR, a
 * quantity, a calculation type, an active flag and a note. Its listaProduto field writes the
 * foreign key behind the parent's listaProdutoProdutos collection. That field is also the back
 * side of the Jackson reference pair, so it is left out of serialized JSON and set from the
 * enclosing parent on deserialization. tipoCalculoQuantidade defaults to
 * TipoCalculoQuantidadeEnum.FIXO and its accessors pass through that enum.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.UnidadeMedida;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaFatorR;
import br.com.norterel.modelo.erp.compra.enumerador.TipoCalculoQuantidadeEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Ids come one at a time from compras.listaproduto_produto_id_seq, and the indexes cover the
 * primary key and each of the four join columns.
 */
@Entity
@Table(name = "listaproduto_produto", schema = "compras", indexes = {
		@Index(name = "listaproduto_produto_pkey", columnList = "id", unique = true),
		@Index(name = "listaproduto_produto_listaproduto_fkey", columnList = "listaprodutoid"),
		@Index(name = "listaproduto_produto_produto_fkey", columnList = "produtoid"),
		@Index(name = "listaproduto_produto_unidademedida_fkey", columnList = "unidademedidaid"),
		@Index(name = "listaproduto_produto_produtounidademedidafator_fkey", columnList = "produtounidademedidafatorid") })
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.listaproduto_produto_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "compras_listaproduto_produto")
public class ListaProdutoProduto extends EntidadeBase<Long> {

	private static final long serialVersionUID = -615636122514342663L;

	@Column
	private String codigo;

	@NotNull
	@Column(nullable = false)
	private Boolean ativo;

	// There is no @NotNull here, but the column is non-nullable, so the FIXO default is what gives
	// an instance a value when this field is never set.
	@Column(name = "tipocalculoquantidade", nullable = false)
	@MozaikoFormatterEnum(enumerador = TipoCalculoQuantidadeEnum.class)
	private Integer tipoCalculoQuantidade = TipoCalculoQuantidadeEnum.FIXO.getValue();

	// quantidade is required, and its column declares precision 3.
	@NotNull
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	@Column(name = "quantidade", precision = 3, nullable = false)
	private BigDecimal quantidade;

	@Column
	private String observacao;

	// TABELAS ESTRANGEIRAS
	@NotNull
	@OneToOne
	@JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
	private ProdutoR produto;

	// unidadeMedida and produtoUnidadeMedidaFator, like produto, are required and do not cascade,
	// so each must reference an already persistent entity when the item is flushed. They are
	// validated independently of one another.
	@NotNull
	@OneToOne
	@JoinColumn(name = "unidademedidaid", referencedColumnName = "id", nullable = false)
	private UnidadeMedida unidadeMedida;

	@NotNull
	@OneToOne
	@JoinColumn(name = "produtounidademedidafatorid", referencedColumnName = "id", nullable = false)
	private ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator;

	// The listaprodutoid column is written from this field. Adding an item to the parent's list
	// without setting this field leaves the column unset, and both @NotNull and the non-nullable
	// column reject that.
	@NotNull
	@ManyToOne
	@JsonBackReference("lista-produto-produto")
	@JoinColumn(name = "listaprodutoid", referencedColumnName = "id", nullable = false)
	private ListaProduto listaProduto;

	// CONSTRUTORS
	public ListaProdutoProduto() {
	}

	// Assigns tipoCalculoQuantidade directly, without the setter's enum round trip, so a null
	// argument replaces the FIXO default.
	public ListaProdutoProduto(String codigo, Boolean ativo, Integer tipoCalculoQuantidade, BigDecimal quantidade,
			String observacao, ProdutoR produto, UnidadeMedida unidadeMedida,
			ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator, ListaProduto listaProduto) {
		this.codigo = codigo;
		this.ativo = ativo;
		this.tipoCalculoQuantidade = tipoCalculoQuantidade;
		this.quantidade = quantidade;
		this.observacao = observacao;
		this.produto = produto;
		this.unidadeMedida = unidadeMedida;
		this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
		this.listaProduto = listaProduto;
	}

	/**
	 * @return the codigo
	 */
	public String getCodigo() {
		return codigo;
	}

	/**
	 * @param codigo
	 *            the codigo to set
	 */
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * @return the ativo
	 */
	public Boolean getAtivo() {
		return ativo;
	}

	/**
	 * @param ativo
	 *            the ativo to set
	 */
	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	/**
	 * @return the tipoCalculoQuantidade
	 */
	public Integer getTipoCalculoQuantidade() {
		// Maps the stored number through TipoCalculoQuantidadeEnum.fromValue and back with
		// getValue, with no null check. A null stored through the constructor therefore reaches
		// fromValue as null.
		return TipoCalculoQuantidadeEnum.fromValue(this.tipoCalculoQuantidade).getValue();
	}

	/**
	 * @param tipoCalculoQuantidade
	 *            the tipoCalculoQuantidade to set
	 */
	public void setTipoCalculoQuantidade(Integer tipoCalculoQuantidade) {
		// Normalizes the argument the same way before storing it. A null is handed to fromValue
		// rather than skipped.
		this.tipoCalculoQuantidade = TipoCalculoQuantidadeEnum.fromValue(tipoCalculoQuantidade).getValue();
	}

	/**
	 * @return the quantidade
	 */
	public BigDecimal getQuantidade() {
		return quantidade;
	}

	/**
	 * @param quantidade
	 *            the quantidade to set
	 */
	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * @return the observacao
	 */
	public String getObservacao() {
		return observacao;
	}

	/**
	 * @param observacao the observacao to set
	 */
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * @return the produto
	 */
	public ProdutoR getProduto() {
		return produto;
	}

	/**
	 * @param produto
	 *            the produto to set
	 */
	public void setProduto(ProdutoR produto) {
		this.produto = produto;
	}

	/**
	 * @return the unidadeMedida
	 */
	public UnidadeMedida getUnidadeMedida() {
		return unidadeMedida;
	}

	/**
	 * @param unidadeMedida
	 *            the unidadeMedida to set
	 */
	public void setUnidadeMedida(UnidadeMedida unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}

	/**
	 * @return the produtoUnidadeMedidaFator
	 */
	public ProdutoUnidadeMedidaFatorR getProdutoUnidadeMedidaFator() {
		return produtoUnidadeMedidaFator;
	}

	/**
	 * @param produtoUnidadeMedidaFator
	 *            the produtoUnidadeMedidaFator to set
	 */
	public void setProdutoUnidadeMedidaFator(ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator) {
		this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
	}

	/**
	 * @return the listaProduto
	 */
	public ListaProduto getListaProduto() {
		return listaProduto;
	}

	/**
	 * @param listaProduto
	 *            the listaProduto to set
	 */
	public void setListaProduto(ListaProduto listaProduto) {
		this.listaProduto = listaProduto;
	}
}
