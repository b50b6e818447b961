/*
 * Describes one unit of measure offered for a product: whether it is the base unit, its order,
 * whether it may be used for purchase, sale or transfer, and its list of
 * ProdutoUnidadeMedidaFatorDTO conversion factors. It extends EntidadeBase rather than a DTO base
 * and keeps its own uuid by overriding getUuid and setUuid. The id-only and id/status/unit
 * constructors keep the field defaults, while the fourteen-argument constructor overwrites every
 * field, including with null.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ProdutoUnidadeMedidaDTO extends EntidadeBase<Long> {

	private static final long serialVersionUID = -2800102314499362877L;

	private String uuid;

	/**
	 * Defaults to 0. Jackson treats the ignore on the field and on the setter as ignoring the
	 * whole property, so it is neither written to nor read from JSON and only Java code sets it.
	 */
	@JsonIgnore
	private Long operacaoTipo = 0L;

	/**
	 * Defaults to false, so a unit becomes the base one only through setBase(true) or the full
	 * constructor.
	 */
	private Boolean base = Boolean.FALSE;

	private UnidadeMedidaR unidadeMedida;

	/**
	 * Reference back to the owning product, excluded from JSON in both directions; after
	 * deserialization it stays null until setProduto is called.
	 */
	@JsonIgnore
	private ProdutoDTO produto;

	private Short sequencia = 0;

	/**
	 * Purchase and sale default to allowed and transfer to not allowed; the shorter constructors
	 * keep these values.
	 */
	private Boolean tipoCompra = Boolean.TRUE;

	private Boolean tipoVenda = Boolean.TRUE;

	private Boolean tipoTransferencia = Boolean.FALSE;

	/**
	 * Starts as an empty list. The full constructor and the setter swap in the caller's list
	 * reference as is, so null is possible afterwards.
	 */
	private List<ProdutoUnidadeMedidaFatorDTO> produtoUnidadeMedidaFatores = new ArrayList<ProdutoUnidadeMedidaFatorDTO>();

	/**
	 * Construtor Padrão
	 */
	public ProdutoUnidadeMedidaDTO() {
		super();
	}

	public ProdutoUnidadeMedidaDTO(Long id) {
		super();
		setId(id);
	}

	public ProdutoUnidadeMedidaDTO(Long id, Long status, UnidadeMedidaR unidadeMedida) {
		super();
		setId(id);
		setStatus(status);
		this.unidadeMedida = unidadeMedida;
	}

	/**
	 * @param id
	 * @param inclusao
	 * @param edicao
	 * @param status
	 * @param uuid
	 * @param operacaoTipo
	 * @param base
	 * @param unidadeMedida
	 * @param produto
	 * @param sequencia
	 * @param tipoCompra
	 * @param tipoVenda
	 * @param tipoTransferencia
	 * @param produtoUnidadeMedidaFatores
	 */
	public ProdutoUnidadeMedidaDTO(Long id, Calendar inclusao, Calendar edicao, Long status, String uuid, Long operacaoTipo, Boolean base, UnidadeMedidaR unidadeMedida, ProdutoDTO produto, Short sequencia,
			Boolean tipoCompra, Boolean tipoVenda, Boolean tipoTransferencia, List<ProdutoUnidadeMedidaFatorDTO> produtoUnidadeMedidaFatores) {
		super();
		setId(id);
		setInclusao(inclusao);
		setEdicao(edicao);
		setStatus(status);
		this.uuid = uuid;
		this.operacaoTipo = operacaoTipo;
		this.base = base;
		this.unidadeMedida = unidadeMedida;
		this.produto = produto;
		this.sequencia = sequencia;
		this.tipoCompra = tipoCompra;
		this.tipoVenda = tipoVenda;
		this.tipoTransferencia = tipoTransferencia;
		this.produtoUnidadeMedidaFatores = produtoUnidadeMedidaFatores;
	}

	/**
	 * Get's & Set's
	 */

	@Override
	public String getUuid() {
		return uuid;
	}

	public Long getOperacaoTipo() {
		return operacaoTipo;
	}

	public Boolean getBase() {
		return base;
	}

	public UnidadeMedidaR getUnidadeMedida() {
		return unidadeMedida;
	}

	public ProdutoDTO getProduto() {
		return produto;
	}

	public Short getSequencia() {
		return sequencia;
	}

	public Boolean getTipoCompra() {
		return tipoCompra;
	}

	public Boolean getTipoVenda() {
		return tipoVenda;
	}

	public Boolean getTipoTransferencia() {
		return tipoTransferencia;
	}

	public List<ProdutoUnidadeMedidaFatorDTO> getProdutoUnidadeMedidaFatores() {
		return produtoUnidadeMedidaFatores;
	}

	@Override
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	@JsonIgnore
	public void setOperacaoTipo(Long operacaoTipo) {
		this.operacaoTipo = operacaoTipo;
	}

	public void setBase(Boolean base) {
		this.base = base;
	}

	public void setUnidadeMedida(UnidadeMedidaR unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}

	@JsonIgnore
	public void setProduto(ProdutoDTO produto) {
		this.produto = produto;
	}

	public void setSequencia(Short sequencia) {
		this.sequencia = sequencia;
	}

	public void setTipoCompra(Boolean tipoCompra) {
		this.tipoCompra = tipoCompra;
	}

	public void setTipoVenda(Boolean tipoVenda) {
		this.tipoVenda = tipoVenda;
	}

	public void setTipoTransferencia(Boolean tipoTransferencia) {
		this.tipoTransferencia = tipoTransferencia;
	}

	public void setProdutoUnidadeMedidaFatores(List<ProdutoUnidadeMedidaFatorDTO> produtoUnidadeMedidaFatores) {
		this.produtoUnidadeMedidaFatores = produtoUnidadeMedidaFatores;
	}

}
