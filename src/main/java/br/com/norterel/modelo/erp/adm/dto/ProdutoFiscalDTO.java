/*
 * Carries one product's data flattened together with the ids and names of the records tied to it:
 * its group, unit of measure, price table, the product-unit link with its conversion factor, the
 * price-table entry and several fiscal classifications. Every field is a boxed type, so any of
 * them can be null, and nothing here checks or derives a value. The wide constructor fills all
 * fields at once and hands id and nome to ModeloDTO. The accessor pairs each read or replace one
 * field, with no rules linking one field to another.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.math.BigDecimal;

public class ProdutoFiscalDTO extends ModeloDTO {

	/**
	 * Declared explicitly so the serialization identity does not change when fields are added or
	 * removed here.
	 */
	private static final long serialVersionUID = -3540715130484224560L;

	/**
	 * codigo and ativo belong to the product itself; ativo is a Boolean, so a caller must handle
	 * null as well as true and false.
	 */
	private String codigo;
	private Boolean ativo;	

	/**
	 * Only the group's name is kept, with no id, so the group cannot be looked up again from this
	 * object alone.
	 */
	private String produtoGrupoNome;

	/**
	 * Each of the following Id/Nome pairs is filled side by side by the constructor; nothing keeps
	 * an id and its name consistent when only one is changed through a setter.
	 */
	private Long unidadeMedidaId;
	private String unidadeMedidaNome;

	private Long tabelaPrecoId;
	private String tabelaPrecoNome;
    
	/**
	 * A second unit of measure, separate from unidadeMedidaId, kept together with the price table
	 * fields.
	 */
	private Long unidadeMedidaTabelaPrecoId;
	private String unidadeMedidaTabelaPrecoNome;

	/**
	 * Id of the product-unit link and its base flag, both nullable.
	 */
	private Long produtoUnidadeMedidaId;
	private Boolean produtoUnidadeMedidaBase;
	
	/**
	 * The price is a BigDecimal, so decimal amounts stay exact; a null here is distinct from a
	 * price of zero.
	 */
	private Long produtoTabelaDePrecoId;
	private BigDecimal produtoTabelaDePrecoPreco;

	/**
	 * The conversion factor is a Double, unlike the BigDecimal price, so values such as 0.1 are
	 * held as binary approximations; status is a Long and padrao a Boolean, and none of them is
	 * validated here.
	 */
	private Long produtoUnidadeMedidaFatorId;
	private Double produtoUnidadeMedidaFatorFator;
	private Long produtoUnidadeMedidaFatorStatus;
	private Boolean produtoUnidadeMedidaFatorPadrao;

	/**
	 * Tax group and fiscal classification pairs; the last pair keeps the name fiscalsimp as
	 * written, and its getters and setters follow the same spelling.
	 */
	private Long tributacaoGrupoId;
	private String tributacaoGrupoNome;
    
	private Long fiscalOrigemId;
	private String fiscalOrigemNome;

	private Long fiscalNcmId;
	private String fiscalNcmNome;

	private Long fiscalCestId;
	private String fiscalCestNome;

	private Long fiscalGeneroItemId;
	private String fiscalGeneroItemNome;

	private Long fiscalsimpId;
	private String fiscalsimpNome;
	
	/**
	 * Leaves every field null, for code that fills the object through setters.
	 */
	public ProdutoFiscalDTO() {
		super();
	}

	/**
	 * Takes 31 arguments in a fixed order that mirrors the field declarations. Many neighbours
	 * share a type (a Long followed by a String, or several Longs in a row), so swapped arguments
	 * still compile and land in the wrong field without any error. For example, passing
	 * fiscalCestId where fiscalNcmId is expected is accepted as is.
	 */
	public ProdutoFiscalDTO(Long id, String nome, String codigo, Boolean ativo, String produtoGrupoNome,
				Long unidadeMedidaId, String unidadeMedidaNome, Long tabelaPrecoId, String tabelaPrecoNome,
				Long unidadeMedidaTabelaPrecoId, String unidadeMedidaTabelaPrecoNome, Long produtoUnidadeMedidaId,
				Boolean produtoUnidadeMedidaBase, Long produtoTabelaDePrecoId, BigDecimal produtoTabelaDePrecoPreco,
				Long produtoUnidadeMedidaFatorId, Double produtoUnidadeMedidaFatorFator,
				Long produtoUnidadeMedidaFatorStatus, Boolean produtoUnidadeMedidaFatorPadrao,
				Long tributacaoGrupoId, String tributacaoGrupoNome,
			    Long fiscalOrigemId, String fiscalOrigemNome,	Long fiscalNcmId, String fiscalNcmNome,
			    Long fiscalCestId, String fiscalCestNome, Long fiscalGeneroItemId, String fiscalGeneroItemNome,
			    Long fiscalsimpId, String fiscalsimpNome) {
		// id and nome are not fields of this class; they go to ModeloDTO and are read through its
		// accessors.
		super(id, nome);
		this.codigo = codigo;
		this.ativo = ativo;
		this.produtoGrupoNome = produtoGrupoNome;
		this.unidadeMedidaId = unidadeMedidaId;
		this.unidadeMedidaNome = unidadeMedidaNome;
		this.tabelaPrecoId = tabelaPrecoId;
		this.tabelaPrecoNome = tabelaPrecoNome;
		this.unidadeMedidaTabelaPrecoId = unidadeMedidaTabelaPrecoId;
		this.unidadeMedidaTabelaPrecoNome = unidadeMedidaTabelaPrecoNome;
		this.produtoUnidadeMedidaId = produtoUnidadeMedidaId;
		this.produtoUnidadeMedidaBase = produtoUnidadeMedidaBase;
		this.produtoTabelaDePrecoId = produtoTabelaDePrecoId;
		this.produtoTabelaDePrecoPreco = produtoTabelaDePrecoPreco;
		this.produtoUnidadeMedidaFatorId = produtoUnidadeMedidaFatorId;
		this.produtoUnidadeMedidaFatorFator = produtoUnidadeMedidaFatorFator;
		this.produtoUnidadeMedidaFatorStatus = produtoUnidadeMedidaFatorStatus;
		this.produtoUnidadeMedidaFatorPadrao = produtoUnidadeMedidaFatorPadrao;
		this.tributacaoGrupoId = tributacaoGrupoId;
		this.tributacaoGrupoNome = tributacaoGrupoNome;
		this.fiscalOrigemId = fiscalOrigemId;
		this.fiscalOrigemNome = fiscalOrigemNome;
		this.fiscalNcmId = fiscalNcmId;
		this.fiscalNcmNome = fiscalNcmNome;
		this.fiscalCestId = fiscalCestId;
		this.fiscalCestNome = fiscalCestNome;
		this.fiscalGeneroItemId = fiscalGeneroItemId;
		this.fiscalGeneroItemNome = fiscalGeneroItemNome;
		this.fiscalsimpId = fiscalsimpId;
		this.fiscalsimpNome = fiscalsimpNome;
	}


    /**
     * The accessors below read or replace a single field each, with no null checks; getters return
     * null for anything that neither the constructor nor a setter has set.
     */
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

	public String getProdutoGrupoNome() {
		return produtoGrupoNome;
	}

	public void setProdutoGrupoNome(String produtoGrupoNome) {
		this.produtoGrupoNome = produtoGrupoNome;
	}

	public Long getUnidadeMedidaId() {
		return unidadeMedidaId;
	}

	public void setUnidadeMedidaId(Long unidadeMedidaId) {
		this.unidadeMedidaId = unidadeMedidaId;
	}

	public String getUnidadeMedidaNome() {
		return unidadeMedidaNome;
	}

	public void setUnidadeMedidaNome(String unidadeMedidaNome) {
		this.unidadeMedidaNome = unidadeMedidaNome;
	}

	public Long getTabelaPrecoId() {
		return tabelaPrecoId;
	}

	public void setTabelaPrecoId(Long tabelaPrecoId) {
		this.tabelaPrecoId = tabelaPrecoId;
	}

	public String getTabelaPrecoNome() {
		return tabelaPrecoNome;
	}

	public void setTabelaPrecoNome(String tabelaPrecoNome) {
		this.tabelaPrecoNome = tabelaPrecoNome;
	}

	public Long getUnidadeMedidaTabelaPrecoId() {
		return unidadeMedidaTabelaPrecoId;
	}

	public void setUnidadeMedidaTabelaPrecoId(Long unidadeMedidaTabelaPrecoId) {
		this.unidadeMedidaTabelaPrecoId = unidadeMedidaTabelaPrecoId;
	}

	public String getUnidadeMedidaTabelaPrecoNome() {
		return unidadeMedidaTabelaPrecoNome;
	}

	public void setUnidadeMedidaTabelaPrecoNome(String unidadeMedidaTabelaPrecoNome) {
		this.unidadeMedidaTabelaPrecoNome = unidadeMedidaTabelaPrecoNome;
	}

	public Long getProdutoUnidadeMedidaId() {
		return produtoUnidadeMedidaId;
	}

	public void setProdutoUnidadeMedidaId(Long produtoUnidadeMedidaId) {
		this.produtoUnidadeMedidaId = produtoUnidadeMedidaId;
	}

	public Boolean getProdutoUnidadeMedidaBase() {
		return produtoUnidadeMedidaBase;
	}

	public void setProdutoUnidadeMedidaBase(Boolean produtoUnidadeMedidaBase) {
		this.produtoUnidadeMedidaBase = produtoUnidadeMedidaBase;
	}

	public Long getProdutoTabelaDePrecoId() {
		return produtoTabelaDePrecoId;
	}

	public void setProdutoTabelaDePrecoId(Long produtoTabelaDePrecoId) {
		this.produtoTabelaDePrecoId = produtoTabelaDePrecoId;
	}

	/**
	 * Returns the stored BigDecimal itself; since BigDecimal is immutable, callers cannot change
	 * this object's price through it.
	 */
	public BigDecimal getProdutoTabelaDePrecoPreco() {
		return produtoTabelaDePrecoPreco;
	}

	public void setProdutoTabelaDePrecoPreco(BigDecimal produtoTabelaDePrecoPreco) {
		this.produtoTabelaDePrecoPreco = produtoTabelaDePrecoPreco;
	}

	public Long getProdutoUnidadeMedidaFatorId() {
		return produtoUnidadeMedidaFatorId;
	}

	public void setProdutoUnidadeMedidaFatorId(Long produtoUnidadeMedidaFatorId) {
		this.produtoUnidadeMedidaFatorId = produtoUnidadeMedidaFatorId;
	}

	/**
	 * Returns the boxed Double, so unboxing it into a double throws NullPointerException when the
	 * factor was never set.
	 */
	public Double getProdutoUnidadeMedidaFatorFator() {
		return produtoUnidadeMedidaFatorFator;
	}

	public void setProdutoUnidadeMedidaFatorFator(Double produtoUnidadeMedidaFatorFator) {
		this.produtoUnidadeMedidaFatorFator = produtoUnidadeMedidaFatorFator;
	}

	public Long getProdutoUnidadeMedidaFatorStatus() {
		return produtoUnidadeMedidaFatorStatus;
	}

	public void setProdutoUnidadeMedidaFatorStatus(Long produtoUnidadeMedidaFatorStatus) {
		this.produtoUnidadeMedidaFatorStatus = produtoUnidadeMedidaFatorStatus;
	}

	public Boolean getProdutoUnidadeMedidaFatorPadrao() {
		return produtoUnidadeMedidaFatorPadrao;
	}

	public void setProdutoUnidadeMedidaFatorPadrao(Boolean produtoUnidadeMedidaFatorPadrao) {
		this.produtoUnidadeMedidaFatorPadrao = produtoUnidadeMedidaFatorPadrao;
	}


	public Long getTributacaoGrupoId() {
		return tributacaoGrupoId;
	}

	public void setTributacaoGrupoId(Long tributacaoGrupoId) {
		this.tributacaoGrupoId = tributacaoGrupoId;
	}

	public String getTributacaoGrupoNome() {
		return tributacaoGrupoNome;
	}

	public void setTributacaoGrupoNome(String tributacaoGrupoNome) {
		this.tributacaoGrupoNome = tributacaoGrupoNome;
	}


	public Long getFiscalOrigemId() {
		return fiscalOrigemId;
	}

	public void setFiscalOrigemId(Long fiscalOrigemId) {
		this.fiscalOrigemId = fiscalOrigemId;
	}

	public String getFiscalOrigemNome() {
		return fiscalOrigemNome;
	}

	public void setFiscalOrigemNome(String fiscalOrigemNome) {
		this.fiscalOrigemNome = fiscalOrigemNome;
	}

    public Long getFiscalNcmId() {
        return fiscalNcmId;
    }

    public void setFiscalNcmId( Long fiscalNcmId ) {
        this.fiscalNcmId = fiscalNcmId;
    }

	public String getFiscalNcmNome() {
		return fiscalNcmNome;
	}

	public void setFiscalNcmNome(String fiscalNcmNome) {
		this.fiscalNcmNome = fiscalNcmNome;
	}

	public Long getFiscalCestId() {
		return fiscalCestId;
	}

	public void setFiscalCestId(Long fiscalCestId) {
		this.fiscalCestId = fiscalCestId;
	}

	public String getFiscalCestNome() {
		return fiscalCestNome;
	}

	public void setFiscalCestNome(String fiscalCestNome) {
		this.fiscalCestNome = fiscalCestNome;
	}

    public Long getFiscalGeneroItemId() {
        return fiscalGeneroItemId;
    }

    public void setFiscalGeneroItemId( Long fiscalGeneroItemId ) {
        this.fiscalGeneroItemId = fiscalGeneroItemId;
    }

    public String getFiscalGeneroItemNome() {
        return fiscalGeneroItemNome;
    }

	public void setFiscalGeneroItemNome(String fiscalGeneroItemNome) {
		this.fiscalGeneroItemNome = fiscalGeneroItemNome;
	}

	/**
	 * These accessors keep the lowercase simp spelling of the field, so bean-style property
	 * lookups must use fiscalsimpId and fiscalsimpNome.
	 */
	public Long getFiscalsimpId() {
		return fiscalsimpId;
	}

	public void setFiscalsimpId(Long fiscalsimpId) {
		this.fiscalsimpId = fiscalsimpId;
	}

	public String getFiscalsimpNome() {
		return fiscalsimpNome;
	}

	public void setFiscalsimpNome(String fiscalsimpNome) {
		this.fiscalsimpNome = fiscalsimpNome;
	}



}
