/*
 * Builds a flat copy of an order item for the POS side from a PedidoVendaItemPOSR or from
 * individual values. It turns the product into a ProdutoDTO and the commission and composition
 * children into their own DTOs. The two lists start empty and are filled in place by the mapping
 * constructor.
 */
package br.com.norterel.modelo.pos.venda.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.comum.MzkEntidade;
import br.com.norterel.modelo.erp.adm.dto.ProdutoDTO;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.venda.dto.PedidoVendaItemComposicaoDTO;
import br.com.norterel.modelo.pos.venda.reduzido.PedidoVendaItemPOSR;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.Transient;

public class PedidoVendaItemPosDTO extends MzkEntidade {

	private static final long serialVersionUID = 3912405877703041795L;

	private Long id;

	private String codigo;
	
	/**
	 * Stays 0L only through the no-argument and value constructors; the mapping constructor
	 * overwrites it with the source's status, which may be null.
	 */
	private Long status = 0L;

	private Integer situacao;

	/**
	 * Neither constructor sets this field, so it is filled only through setPedidoVendaItemPaiId.
	 */
	private Long pedidoVendaItemPaiId;
	
	@MozaikoDecimalPrecision
	private BigDecimal valorUnitario;

	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	private BigDecimal quantidade;
	
	@MozaikoDecimalPrecision
	private BigDecimal desconto;

	private ProdutoDTO produto;

	private List<PedidoVendaItemComissaoPosDTO> pedidoVendaItemComissoes = new ArrayList<>();
	
	/**
	 * javax.persistence.Transient tells a JPA provider not to map this field to a column.
	 */
	@Transient
	private List<PedidoVendaItemComposicaoDTO> pedidoVendaItemComposicoes = new ArrayList<>();

	public PedidoVendaItemPosDTO() {

	}

	/**
	 * Copies the scalar fields and then builds a ProdutoDTO from the product, including its
	 * group's nome. The product and its produtoGrupo must be non-null, or a NullPointerException
	 * is thrown. Each commission is reduced to just its percentual and valor. Each composition
	 * goes through the PedidoVendaItemComposicaoDTO constructor. Both source collections must be
	 * non-null. For example, a source with two commissions and no compositions gives two
	 * commission DTOs and an empty composition list. pedidoVendaItemPaiId is not copied.
	 */
	public PedidoVendaItemPosDTO(PedidoVendaItemPOSR pedidoVendaItem) {
		this.id = pedidoVendaItem.getId();
		this.codigo = pedidoVendaItem.getCodigo();
		this.valorUnitario = pedidoVendaItem.getValorUnitario();
		this.quantidade = pedidoVendaItem.getQuantidade();
		this.desconto = pedidoVendaItem.getDesconto();
		this.status = pedidoVendaItem.getStatus();
		this.situacao = pedidoVendaItem.getSituacao();	
		this.produto = new ProdutoDTO(pedidoVendaItem.getProduto().getId(),
				pedidoVendaItem.getProduto().getNome(), pedidoVendaItem.getProduto().getCodigo(),
				pedidoVendaItem.getProduto().getAtivo(), pedidoVendaItem.getProduto().getProdutoGrupo().getNome(),
				pedidoVendaItem.getProduto().getNomeReduzido());
		// addAll appends to the list created at the field declaration, so the order of the source
		// stream is kept.
		this.pedidoVendaItemComissoes.addAll(pedidoVendaItem.getPedidoVendaItemComissoes().stream()
				.map(m -> new PedidoVendaItemComissaoPosDTO(m.getPercentual(), m.getValor()))
				.collect(Collectors.toList()));
		this.pedidoVendaItemComposicoes.addAll(pedidoVendaItem.getPedidoVendaItemComposicoes().stream()
				.map(PedidoVendaItemComposicaoDTO::new).collect(Collectors.toList()));
	}

	/**
	 * Sets only the id, the three amounts and the product. As a result, codigo and situacao stay
	 * null, status stays 0L and both lists stay empty. The produto argument and its group must be
	 * non-null.
	 */
	public PedidoVendaItemPosDTO(Long id, BigDecimal valorUnitario, BigDecimal quantidade, BigDecimal desconto,
			ProdutoR produto) {
		this.id = id;
		this.valorUnitario = valorUnitario;
		this.quantidade = quantidade;
		this.desconto = desconto;
		this.produto = new ProdutoDTO(produto.getId(), produto.getNome(), produto.getCodigo(), produto.getAtivo(),
				produto.getProdutoGrupo().getNome(), produto.getNomeReduzido());
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public BigDecimal getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(BigDecimal valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getDesconto() {
		return desconto;
	}

	public void setDesconto(BigDecimal desconto) {
		this.desconto = desconto;
	}

	public ProdutoDTO getProduto() {
		return produto;
	}

	public void setProduto(ProdutoDTO produto) {
		this.produto = produto;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public Integer getSituacao() {
		return situacao;
	}

	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
	}

	public List<PedidoVendaItemComissaoPosDTO> getPedidoVendaItemComissoes() {
		return pedidoVendaItemComissoes;
	}

	/**
	 * Replaces the list instead of copying it, so later changes to the caller's list show up here;
	 * passing null makes the getter return null.
	 */
	public void setPedidoVendaItemComissoes(List<PedidoVendaItemComissaoPosDTO> pedidoVendaItemComissoes) {
		this.pedidoVendaItemComissoes = pedidoVendaItemComissoes;
	}
	
	

	public List<PedidoVendaItemComposicaoDTO> getPedidoVendaItemComposicoes() {
		return pedidoVendaItemComposicoes;
	}

	/**
	 * Like the commission setter, this stores the given reference directly, and null is accepted.
	 */
	public void setPedidoVendaItemComposicoes(List<PedidoVendaItemComposicaoDTO> pedidoVendaItensComposicao) {
		this.pedidoVendaItemComposicoes = pedidoVendaItensComposicao;
	}

	public Long getPedidoVendaItemPaiId() {
		return pedidoVendaItemPaiId;
	}

	public void setPedidoVendaItemPaiId(Long pedidoVendaItemPaiId) {
		this.pedidoVendaItemPaiId = pedidoVendaItemPaiId;
	}
	
}
