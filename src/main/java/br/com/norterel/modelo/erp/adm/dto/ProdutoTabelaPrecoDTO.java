/*
 * Links a product, a price table and a product unit of measure to a price, with a conversion
 * factor and a manual flag, on top of the id, timestamps, status and uuid kept by EntidadeBaseDTO.
 * The two full constructors fill the inherited fields through their setters before assigning the
 * local ones. The product link is kept out of JSON by Jackson, so a deserialized instance arrives
 * with produto null until setProduto is called.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.dto.EntidadeBaseDTO;
import br.com.norterel.modelo.comum.dto.ModeloDTO;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;
import java.util.Calendar;

import javax.validation.constraints.Digits;

/**
 * Informações de relacionamento da Tabela de Preço e Unidade de Medida do
 * produto.
 */
public class ProdutoTabelaPrecoDTO extends EntidadeBaseDTO<Long> {

    private static final long serialVersionUID = 4697751235668156338L;
    private Double fator;
    private Boolean manual;
    @MozaikoDecimalPrecision
    @Digits(integer = 17, fraction = 2)
    private BigDecimal preco;
    /**
     * Typed as ModeloDTO, so the setter accepts any ModeloDTO while both constructors take a
     * TabelaPrecoDTO. Code reading it back gets only the ModeloDTO type and must cast to reach
     * TabelaPrecoDTO members.
     */
    private ModeloDTO tabelaPreco;
    private ProdutoUnidadeMedidaDTO produtoUnidadeMedida;
    @JsonIgnore
    private ProdutoDTO produto;

    public ProdutoTabelaPrecoDTO() {
        super();
    }

    /**
     * Leaves fator and manual null; use the eleven-argument constructor when those are known.
     */
    public ProdutoTabelaPrecoDTO(Long id, Calendar inclusao, Calendar edicao, Long status, String uuid, BigDecimal preco,
            TabelaPrecoDTO tabelaPreco, ProdutoUnidadeMedidaDTO produtoUnidadeMedida, ProdutoDTO produto) {
        setId(id);
        setInclusao(inclusao);
        setEdicao(edicao);
        setStatus(status);
        setUuid(uuid);

        this.preco = preco;
        this.tabelaPreco = tabelaPreco;
        this.produtoUnidadeMedida = produtoUnidadeMedida;
        this.produto = produto;
    }

    public ProdutoTabelaPrecoDTO(Long id, Calendar inclusao, Calendar edicao, Long status, String uuid, Double fator,
            Boolean manual, BigDecimal preco, TabelaPrecoDTO tabelaPreco, ProdutoUnidadeMedidaDTO produtoUnidadeMedida,
            ProdutoDTO produto) {
        setId(id);
        setInclusao(inclusao);
        setEdicao(edicao);
        setStatus(status);
        setUuid(uuid);

        this.fator = fator;
        this.manual = manual;
        this.preco = preco;
        this.tabelaPreco = tabelaPreco;
        this.produtoUnidadeMedida = produtoUnidadeMedida;
        this.produto = produto;
    }

    /**
     * @return the fator
     */
    public Double getFator() {
        return fator;
    }

    /**
     * @param fator
     *            the fator to set
     */
    public void setFator(Double fator) {
        this.fator = fator;
    }

    /**
     * @return the manual
     */
    public Boolean getManual() {
        return manual;
    }

    /**
     * @param manual
     *            the manual to set
     */
    public void setManual(Boolean manual) {
        this.manual = manual;
    }

    /**
     * @return the preco
     */
    public BigDecimal getPreco() {
        return preco;
    }

    /**
     * @param preco
     *            the preco to set
     */
    public void setPreco(BigDecimal preco) {
        this.preco = preco;
    }

    /**
     * @return the tabelaPreco
     */
    public ModeloDTO getTabelaPreco() {
        return tabelaPreco;
    }

    /**
     * @param tabelaPreco
     *            the tabelaPreco to set
     */
    public void setTabelaPreco(ModeloDTO tabelaPreco) {
        this.tabelaPreco = tabelaPreco;
    }

    /**
     * @return the produtoUnidadeMedida
     */
    public ProdutoUnidadeMedidaDTO getProdutoUnidadeMedida() {
        return produtoUnidadeMedida;
    }

    /**
     * @param produtoUnidadeMedida
     *            the produtoUnidadeMedida to set
     */
    public void setProdutoUnidadeMedida(ProdutoUnidadeMedidaDTO produtoUnidadeMedida) {
        this.produtoUnidadeMedida = produtoUnidadeMedida;
    }

    /**
     * @return the produto
     */
    public ProdutoDTO getProduto() {
        return produto;
    }

    /**
     * @param produto
     *            the produto to set
     */
    public void setProduto(ProdutoDTO produto) {
        this.produto = produto;
    }

}
