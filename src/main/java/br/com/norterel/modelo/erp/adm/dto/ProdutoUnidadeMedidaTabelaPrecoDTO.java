/*
 * Carries one product row that combines a unit of measure, a price table, a conversion factor and
 * a price. It extends ProdutoDTO, and every constructor first sets the inherited product data (id,
 * name, code, active flag, and usually the group name). It then copies whatever subset of its own
 * fields that overload receives. Fields marked @JsonIgnore stay off the JSON form. Only preco,
 * base, the two lists, status and the inherited data cross that boundary, while the ignored fields
 * are for server-side use.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.Digits;

public class ProdutoUnidadeMedidaTabelaPrecoDTO extends ProdutoDTO {

    private static final long serialVersionUID = 638075961991565932L;

    @JsonIgnore
    @Digits(integer = 17, fraction = 3)
    private BigDecimal estoque;

    @JsonIgnore
    private Long unidadeMedidaId;

    @JsonIgnore
    private String unidadeMedidaNome;
    
    @JsonIgnore
    private String unidadeMedidaSigla;
    
    @JsonIgnore
    private Long tabelaPrecoId;
    
    @JsonIgnore
    private String tabelaPrecoNome;
    
    @JsonIgnore
    private Long produtoUnidadeMedidaFatorId;
    
    /**
     * Stored as a Double, unlike preco and estoque, so it carries binary floating-point rounding
     * rather than exact decimals.
     */
    @JsonIgnore
    private Double unidadeMedidaFator;
    
    @JsonIgnore
    private Boolean produtoUnidadeMedidaFatorPadrao;
    
    /**
     * Unlike the fields above, this one is serialized, and it has the same 17-integer, 3-fraction
     * digit limit as estoque.
     */
    @MozaikoDecimalPrecision
    @Digits(integer = 17, fraction = 3)
    private BigDecimal preco;
    
    private Boolean base;
    
    /**
     * Starts as an empty list, but constructors and the setter replace it with the caller's
     * reference, so a null argument leaves it null rather than empty.
     */
    private List<UnidadeMedidaDTO> unidadeMedidas = new ArrayList<>();
    
    private List<TabelaPrecoDTO> tabelaPrecos = new ArrayList<>();
    
    private Long status;

	public ProdutoUnidadeMedidaTabelaPrecoDTO() {
    }   

    /**
     * Passes null as the group name to the parent constructor.
     */
    public ProdutoUnidadeMedidaTabelaPrecoDTO(Long id, String nome, String codigo, Boolean ativo) {
        super(id, nome, codigo, ativo, null);
    }    

    /**
     * Sets only id and nome on the parent, so codigo, ativo and the group name stay at the
     * parent's defaults.
     */
    public ProdutoUnidadeMedidaTabelaPrecoDTO(Long id, String nome, BigDecimal estoque) {
        super(id, nome);
        this.estoque = estoque;
    }

    public ProdutoUnidadeMedidaTabelaPrecoDTO(Long id, String nome) {
		super(id, nome);
	}

	public ProdutoUnidadeMedidaTabelaPrecoDTO(Long id) {
		super(id);
	}

	public ProdutoUnidadeMedidaTabelaPrecoDTO(Long id, String nome, String codigo, Boolean ativo, String produtoGrupoNome) {
        super(id, nome, codigo, ativo, produtoGrupoNome);
    }

    /**
     * Takes the given lists as they are, so later changes the caller makes to those lists show
     * through this DTO.
     */
    public ProdutoUnidadeMedidaTabelaPrecoDTO(Long id, String nome, String codigo,
            String produtoGrupoNome, BigDecimal preco, Boolean ativo, List<UnidadeMedidaDTO> unidadeMedidas,
            List<TabelaPrecoDTO> tabelaPrecos) {
        super(id, nome, codigo, ativo, produtoGrupoNome);
        this.preco = preco;
        this.unidadeMedidas = unidadeMedidas;
        this.tabelaPrecos = tabelaPrecos;

    }

    public ProdutoUnidadeMedidaTabelaPrecoDTO(Long id, String nome, String codigo, Boolean ativo,
            String produtoGrupoNome, List<UnidadeMedidaDTO> unidadeMedidas) {
        super(id, nome, codigo, ativo, produtoGrupoNome);
        this.unidadeMedidas = unidadeMedidas;
    }

    /**
     * Fills the stock and unit fields, but leaves the price table fields, preco, the factor and
     * status unset.
     */
    public ProdutoUnidadeMedidaTabelaPrecoDTO(Long id, String nome, String codigo, Boolean ativo, BigDecimal estoque,
            Long produtoGrupoId, String produtoGrupoNome, Long unidadeMedidaId, String unidadeMedidaNome, Boolean base,
            List<UnidadeMedidaDTO> unidadeMedidas) {
        super(id, nome, codigo, ativo, produtoGrupoNome);
        this.estoque = estoque;
        this.unidadeMedidaId = unidadeMedidaId;
        this.unidadeMedidaNome = unidadeMedidaNome;
        this.base = base;
        this.unidadeMedidas = unidadeMedidas;
    }


    /**
     * Sets estoque but not preco, while the later overloads set preco but not estoque.
     */
    public ProdutoUnidadeMedidaTabelaPrecoDTO(Long id, String nome, String codigo, Boolean ativo, String produtoGrupoNome,
			BigDecimal estoque, Long unidadeMedidaId, String unidadeMedidaNome, Long tabelaPrecoId, String tabelaPrecoNome, Boolean base, List<UnidadeMedidaDTO> unidadeMedidas,
			List<TabelaPrecoDTO> tabelaPrecos, Long produtoUnidadeMedidaFatorId, Double unidadeMedidaFator, Long status) {
		super(id, nome, codigo, ativo, produtoGrupoNome);
		this.estoque = estoque;
		this.unidadeMedidaId = unidadeMedidaId;
		this.unidadeMedidaNome = unidadeMedidaNome;
		this.tabelaPrecoId = tabelaPrecoId;
		this.tabelaPrecoNome = tabelaPrecoNome;
		this.base = base;
		this.unidadeMedidas = unidadeMedidas;
		this.tabelaPrecos = tabelaPrecos;
		this.produtoUnidadeMedidaFatorId = produtoUnidadeMedidaFatorId;
		this.unidadeMedidaFator = unidadeMedidaFator;
		this.status = status;
	}
    
    /**
     * The inherited data is set by the parent constructor before any local field is assigned.
     */
    public ProdutoUnidadeMedidaTabelaPrecoDTO(Long id, String nome, String codigo, Boolean ativo, String produtoGrupoNome,
			 Long statusProdutoUnidade, Long unidadeMedidaId, String unidadeMedidaNome,
			Long tabelaPrecoId, String tabelaPrecoNome, Boolean base, BigDecimal preco,
			Long produtoUnidadeMedidaFatorId, Double unidadeMedidaFator, Long status, Boolean produtoUnidadeMedidaFatorPadrao) {
		super(id, nome, codigo, ativo, produtoGrupoNome);
		this.status = statusProdutoUnidade;
		this.unidadeMedidaId = unidadeMedidaId;
		this.unidadeMedidaNome = unidadeMedidaNome;
		this.tabelaPrecoId = tabelaPrecoId;
		this.tabelaPrecoNome = tabelaPrecoNome;
		this.base = base;
		this.preco = preco;
		this.produtoUnidadeMedidaFatorId = produtoUnidadeMedidaFatorId;
		this.unidadeMedidaFator = unidadeMedidaFator;
		this.status = status;
		this.produtoUnidadeMedidaFatorPadrao = produtoUnidadeMedidaFatorPadrao;
	}
    
    /**
     * Has no explicit super call, so the parent's no-argument constructor runs first. It then sets
     * id, nome, codigo and ativo through inherited setters, and no group name is set.
     */
    public ProdutoUnidadeMedidaTabelaPrecoDTO(Long id, String nome, String codigo, Boolean ativo,
			Long statusProdutoUnidade, Long unidadeMedidaId, String unidadeMedidaNome,
			Boolean base, Long produtoUnidadeMedidaFatorId, Double unidadeMedidaFator, Boolean produtoUnidadeMedidaFatorPadrao) {
		super.setId(id);
		super.setNome(nome);
		super.setCodigo(codigo);
		super.setAtivo(ativo);
		this.status = statusProdutoUnidade;
		this.unidadeMedidaId = unidadeMedidaId;
		this.unidadeMedidaNome = unidadeMedidaNome;
		this.base = base;
		this.produtoUnidadeMedidaFatorId = produtoUnidadeMedidaFatorId;
		this.unidadeMedidaFator = unidadeMedidaFator;
		this.produtoUnidadeMedidaFatorPadrao = produtoUnidadeMedidaFatorPadrao;
	}
    
    /**
     * Same assignments as the overload two above, plus unidadeMedidaSigla, which no other
     * constructor sets.
     */
    public ProdutoUnidadeMedidaTabelaPrecoDTO(Long id, String nome, String codigo, Boolean ativo, String produtoGrupoNome,
			Long statusProdutoUnidade, Long unidadeMedidaId, String unidadeMedidaNome, String unidadeMedidaSigla,
			Long tabelaPrecoId, String tabelaPrecoNome, Boolean base, BigDecimal preco,
			Long produtoUnidadeMedidaFatorId, Double unidadeMedidaFator, Long status, Boolean produtoUnidadeMedidaFatorPadrao) {
		super(id, nome, codigo, ativo, produtoGrupoNome);
		this.status = statusProdutoUnidade;
		this.unidadeMedidaId = unidadeMedidaId;
		this.unidadeMedidaNome = unidadeMedidaNome;
		this.unidadeMedidaSigla = unidadeMedidaSigla;
		this.tabelaPrecoId = tabelaPrecoId;
		this.tabelaPrecoNome = tabelaPrecoNome;
		this.base = base;
		this.preco = preco;
		this.produtoUnidadeMedidaFatorId = produtoUnidadeMedidaFatorId;
		this.unidadeMedidaFator = unidadeMedidaFator;
		this.status = status;
		this.produtoUnidadeMedidaFatorPadrao = produtoUnidadeMedidaFatorPadrao;
	}

	public BigDecimal getEstoque() {
        return estoque;
    }

    public void setEstoque(BigDecimal estoque) {
        this.estoque = estoque;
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

	public String getUnidadeMedidaSigla() {
		return unidadeMedidaSigla;
	}

	public void setUnidadeMedidaSigla(String unidadeMedidaSigla) {
		this.unidadeMedidaSigla = unidadeMedidaSigla;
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

	public Long getProdutoUnidadeMedidaFatorId() {
		return produtoUnidadeMedidaFatorId;
	}

	public void setProdutoUnidadeMedidaFatorId(Long produtoUnidadeMedidaFatorId) {
		this.produtoUnidadeMedidaFatorId = produtoUnidadeMedidaFatorId;
	}

	public Double getUnidadeMedidaFator() {
		return unidadeMedidaFator;
	}

	public void setUnidadeMedidaFator(Double unidadeMedidaFator) {
		this.unidadeMedidaFator = unidadeMedidaFator;
	}

	public Boolean getBase() {
        return base;
    }

    public void setBase(Boolean base) {
        this.base = base;
    }

	public BigDecimal getPreco() {
		return preco;
	}

	public void setPreco(BigDecimal preco) {
		this.preco = preco;
	}

	/**
	 * Returns the stored list itself, so callers that add to it modify this DTO.
	 */
	public List<UnidadeMedidaDTO> getUnidadeMedidas() {
		return unidadeMedidas;
	}

	public void setUnidadeMedidas(List<UnidadeMedidaDTO> unidadeMedidas) {
		this.unidadeMedidas = unidadeMedidas;
	}

	public List<TabelaPrecoDTO> getTabelaPrecos() {
		return tabelaPrecos;
	}

	public void setTabelaPrecos(List<TabelaPrecoDTO> tabelaPrecos) {
		this.tabelaPrecos = tabelaPrecos;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public Boolean getProdutoUnidadeMedidaFatorPadrao() {
		return produtoUnidadeMedidaFatorPadrao;
	}

	public void setProdutoUnidadeMedidaFatorPadrao(Boolean produtoUnidadeMedidaFatorPadrao) {
		this.produtoUnidadeMedidaFatorPadrao = produtoUnidadeMedidaFatorPadrao;
	}
	




}
