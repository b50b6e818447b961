/*
 * Maps adm.produto_tabelapreco, the price of one ProdutoPOSR in one TabelaPrecoR, as a child row
 * of the product, and has Envers record changes in adm_produto_tabelapreco. Both links are lazy
 * and required, and the product link is the owning side that writes produtoid. fator and manual
 * are kept out of JSON, so they hold either their defaults or values set in code.
 */
package br.com.norterel.modelo.erp.adm.reduzido.etapa;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.TabelaPrecoR;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "produto_tabelapreco", schema = "adm")
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.produto_tabelapreco_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_produto_tabelapreco")
public class ProdutoTabelaPrecoPOSR extends EntidadeBase<Long> {

    private static final long serialVersionUID = 3223201600593499256L;

    @Column(precision = 2)
    @MozaikoDecimalPrecision
    private BigDecimal preco;

    /**
     * Hidden from JSON, and its setter is ignored as well, so a price read from JSON keeps 1.0
     * here. The column is NOT NULL.
     */
    @JsonIgnore
    @Column(nullable = false)
    private Double fator = 1D;

    @JsonIgnore
    @Column(nullable = false)
    private Boolean manual = Boolean.FALSE;

    /**
     * Back side of ProdutoPOSR.produtoTabelaPrecos. It is skipped when this price is serialized
     * and is set to the enclosing product when product JSON is read.
     */
    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    @JsonBackReference(value = "produto-tabela-preco-pos")
    @JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
    private ProdutoPOSR produto;

    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "tabelaprecoid", referencedColumnName = "id", nullable = false)
    private TabelaPrecoR tabelaPreco;

    public BigDecimal getPreco() {
        return preco;
    }

    public Double getFator() {
        return fator;
    }

    public Boolean getManual() {
        return manual;
    }

    @NotNull
    public ProdutoPOSR getProduto() {
        return produto;
    }

    @NotNull
    public TabelaPrecoR getTabelaPreco() {
        return tabelaPreco;
    }

    public void setPreco(BigDecimal preco) {
        this.preco = preco;
    }

    @JsonIgnore
    public void setFator(Double fator) {
        this.fator = fator;
    }

    @JsonIgnore
    public void setManual(Boolean manual) {
        this.manual = manual;
    }

    public void setProduto(@NotNull ProdutoPOSR produto) {
        this.produto = produto;
    }

    public void setTabelaPreco(@NotNull TabelaPrecoR tabelaPreco) {
        this.tabelaPreco = tabelaPreco;
    }

    public ProdutoTabelaPrecoPOSR() {
        super();
    }

    /**
     * Assigns every argument directly, so a null fator or manual replaces the 1.0 and FALSE
     * defaults.
     */
    public ProdutoTabelaPrecoPOSR(BigDecimal preco, Double fator, Boolean manual, @NotNull ProdutoPOSR produto,
            @NotNull TabelaPrecoR tabelaPreco) {
        super();
        this.preco = preco;
        this.fator = fator;
        this.manual = manual;
        this.produto = produto;
        this.tabelaPreco = tabelaPreco;
    }

}
