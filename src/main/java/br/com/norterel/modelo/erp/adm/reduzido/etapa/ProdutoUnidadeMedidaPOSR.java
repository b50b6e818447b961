/*
 * Maps adm.produto_unidademedida as the middle level of the product tree. Each row belongs to one
 * ProdutoPOSR, names one UnidadeMedidaR, carries an operacaoTipo and a base flag, and owns a list
 * of ProdutoUnidadeMedidaFatorPOSR. Envers records changes in adm_produtounidademedida.
 * ProdutoUnidadeMedidaR maps the same table with eager, @NotNull links and no fator list.
 */
package br.com.norterel.modelo.erp.adm.reduzido.etapa;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.validation.Valid;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "produto_unidademedida", schema = "adm")
@Audited
@AuditTable(value = "adm_produtounidademedida")
public class ProdutoUnidadeMedidaPOSR extends EntidadeBase<Long> {

    private static final long serialVersionUID = 6464761584148369444L;

    /**
     * This column and base below are NOT NULL and start at 0 and FALSE, so new rows are valid for
     * both fields even when their setters are never called.
     */
    @Column(name = "operacaotipo", nullable = false)
    private Long operacaoTipo = 0L;

    @Column(nullable = false)
    private Boolean base = Boolean.FALSE;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "unidademedidaid", referencedColumnName = "id", nullable = false)
    private UnidadeMedidaR unidadeMedida;

    /**
     * Owning side of ProdutoPOSR.produtoUnidadeMedidas and back side of its Jackson reference. It
     * writes produtoid, is skipped when serialized, and is set from the product when product JSON
     * is read.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JsonBackReference(value = "produto-unidade-medida-pos")
    @JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
    private ProdutoPOSR produto;

    @Valid
    @OrderBy
    @JsonManagedReference(value = "produto-unidade-medida-fator-pos")
    @OneToMany(mappedBy = "produtoUnidadeMedida", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    private List<ProdutoUnidadeMedidaFatorPOSR> produtoUnidadeMedidaFatores;

    public Long getOperacaoTipo() {
        return operacaoTipo;
    }

    public Boolean getBase() {
        return base;
    }

    public UnidadeMedidaR getUnidadeMedida() {
        return unidadeMedida;
    }

    public ProdutoPOSR getProduto() {
        return produto;
    }

    public List<ProdutoUnidadeMedidaFatorPOSR> getProdutoUnidadeMedidaFatores() {
        return produtoUnidadeMedidaFatores;
    }

    public void setOperacaoTipo(Long operacaoTipo) {
        this.operacaoTipo = operacaoTipo;
    }

    public void setBase(Boolean base) {
        this.base = base;
    }

    public void setUnidadeMedida(UnidadeMedidaR unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public void setProduto(ProdutoPOSR produto) {
        this.produto = produto;
    }

    public void setProdutoUnidadeMedidaFatores(List<ProdutoUnidadeMedidaFatorPOSR> produtoUnidadeMedidaFatores) {
        this.produtoUnidadeMedidaFatores = produtoUnidadeMedidaFatores;
    }

    public ProdutoUnidadeMedidaPOSR() {
        super();
    }

    public ProdutoUnidadeMedidaPOSR(Long operacaoTipo, Boolean base, UnidadeMedidaR unidadeMedida, ProdutoPOSR produto,
            List<ProdutoUnidadeMedidaFatorPOSR> produtoUnidadeMedidaFatores) {
        super();
        this.operacaoTipo = operacaoTipo;
        this.base = base;
        this.unidadeMedida = unidadeMedida;
        this.produto = produto;
        this.produtoUnidadeMedidaFatores = produtoUnidadeMedidaFatores;
    }

}
