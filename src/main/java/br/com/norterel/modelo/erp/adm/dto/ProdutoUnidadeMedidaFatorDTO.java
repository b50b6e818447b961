/*
 * Holds one conversion factor of a product unit of measure: a numeric factor with an optional text
 * form, a code, active and default flags, the target unit and a link back to its owning
 * ProdutoUnidadeMedidaDTO. The search constructors fill only an id and a few values, leaving the
 * rest at their initializers, while the full constructor fills everything. With NON_EMPTY
 * inclusion, Jackson leaves nulls and empty strings out of the JSON output, and the owner link is
 * never written or read.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.EntidadeBaseDTO;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Calendar;

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class ProdutoUnidadeMedidaFatorDTO extends EntidadeBaseDTO<Long> {

	private static final long serialVersionUID = 2221800147523927762L;

	private String uuid;

	private String codigo;

	private Double fator = 0D;

	/**
	 * Text form of the factor, set only by the search constructor that takes fatorStr and by
	 * setFatorStr. Nothing in this class derives it from fator or the other way round, so the two
	 * can differ.
	 */
	private String fatorStr;

	/**
	 * A fresh instance is active and not the default factor. Constructors that take no padrao keep
	 * false: new ProdutoUnidadeMedidaFatorDTO(1L, 2.5) gives fator 2.5, padrao false, ativo true.
	 */
	private Boolean ativo = Boolean.TRUE;

	private Boolean padrao = Boolean.FALSE;

	private UnidadeMedidaR unidadeMedida;

	@JsonIgnore
	private ProdutoUnidadeMedidaDTO produtoUnidadeMedida;

	/**
	 * Construtor Para Buscas
	 *
	 * @param id
	 * @param fator
	 */
	public ProdutoUnidadeMedidaFatorDTO(Long id, Double fator) {
		super();
		setId(id);
		this.fator = fator;
	}

	/**
	 * Construtor Para Buscas
	 *
	 * @param id
	 * @param fator
	 * @param padrao
	 */
	public ProdutoUnidadeMedidaFatorDTO(Long id, Double fator, Boolean padrao) {
		super();
		setId(id);
		this.fator = fator;
		this.padrao = padrao;
	}

	/**
	 * Construtor Para Buscas
	 *
	 * @param id
	 * @param fator
	 * @param fatorStr
	 * @param padrao
	 */
	public ProdutoUnidadeMedidaFatorDTO(Long id, Double fator, String fatorStr, Boolean padrao) {
		super();
		setId(id);
		this.fator = fator;
		this.fatorStr = fatorStr;
		this.padrao = padrao;
	}

	/**
	 * Construtor Para Buscas
	 *
	 * @param id
	 * @param uuid
	 * @param fator
	 * @param unidadeMedidaUuid
	 */
	public ProdutoUnidadeMedidaFatorDTO(Long id, String uuid, Double fator, String unidadeMedidaUuid) {
		super();
		setId(id);
		this.uuid = uuid;
		this.fator = fator;
		// Only the unit's uuid is known here, so a new UnidadeMedidaR is built with null as its
		// other constructor argument.
		this.unidadeMedida = new UnidadeMedidaR(null, unidadeMedidaUuid);
	}

	/**
	 * @param id
	 * @param inclusao
	 * @param edicao
	 * @param status
	 * @param uuid
	 * @param codigo
	 * @param fator
	 * @param ativo
	 * @param padrao
	 * @param unidadeMedida
	 * @param produtoUnidadeMedida
	 */
	public ProdutoUnidadeMedidaFatorDTO(Long id, Calendar inclusao, Calendar edicao, Long status, String uuid, String codigo, Double fator, Boolean ativo, Boolean padrao, UnidadeMedidaR unidadeMedida,
			ProdutoUnidadeMedidaDTO produtoUnidadeMedida) {
		super();
		setId(id);
		setInclusao(inclusao);
		setEdicao(edicao);
		setStatus(status);
		this.uuid = uuid;
		this.codigo = codigo;
		this.fator = fator;
		this.ativo = ativo;
		this.padrao = padrao;
		this.unidadeMedida = unidadeMedida;
		this.produtoUnidadeMedida = produtoUnidadeMedida;
	}

	/**
	 * Get's & Set's
	 */

	@Override
	public String getUuid() {
		return uuid;
	}

	public String getCodigo() {
		return codigo;
	}

	public Double getFator() {
		return fator;
	}

	public String getFatorStr() {
		return fatorStr;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public Boolean getPadrao() {
		return padrao;
	}

	public UnidadeMedidaR getUnidadeMedida() {
		return unidadeMedida;
	}

	public ProdutoUnidadeMedidaDTO getProdutoUnidadeMedida() {
		return produtoUnidadeMedida;
	}

	@Override
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public void setFator(Double fator) {
		this.fator = fator;
	}

	public void setFatorStr(String fatorStr) {
		this.fatorStr = fatorStr;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public void setPadrao(Boolean padrao) {
		this.padrao = padrao;
	}

	public void setUnidadeMedida(UnidadeMedidaR unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}

	@JsonIgnore
	public void setProdutoUnidadeMedida(ProdutoUnidadeMedidaDTO produtoUnidadeMedida) {
		this.produtoUnidadeMedida = produtoUnidadeMedida;
	}

	public ProdutoUnidadeMedidaFatorDTO() {
		super();
	}

}
