/*
 * Maps adm.produtounidademedidafator as a child of ProdutoUnidadeMedidaPOSR: a fator value, a
 * padrao flag, and a lazy parent link that writes produtounidademedidaid. Envers records changes
 * in adm_produtounidademedidafator. ProdutoUnidadeMedidaFatorR maps the same table without the
 * parent link.
 */
package br.com.norterel.modelo.erp.adm.reduzido.etapa;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.modelo.comum.EntidadeBaseR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "produtounidademedidafator", schema = "adm")
@Audited
@AuditTable(value = "adm_produtounidademedidafator")
@MozaikoAtributoPrincipal(value = "fator")
public class ProdutoUnidadeMedidaFatorPOSR extends EntidadeBaseR {

    private static final long serialVersionUID = 2742804594492568144L;

    @Column
    private Double fator;

    @Column
    private Boolean padrao = Boolean.FALSE;

    /**
     * Owning side of the parent's fatores list and back side of its Jackson reference, so it is
     * skipped when serialized and filled from the parent when read. The join column is declared
     * NOT NULL, so set the parent before the row is written; adding this object to the parent's
     * list alone does not fill the column.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JsonBackReference(value = "produto-unidade-medida-fator-pos")
    @JoinColumn(name = "produtounidademedidaid", referencedColumnName = "id", nullable = false)
    private ProdutoUnidadeMedidaPOSR produtoUnidadeMedida;

    public Double getFator() {
        return fator;
    }

    public Boolean getPadrao() {
        return padrao;
    }

    public ProdutoUnidadeMedidaPOSR getProdutoUnidadeMedida() {
        return produtoUnidadeMedida;
    }

    public void setFator(Double fator) {
        this.fator = fator;
    }

    public void setPadrao(Boolean padrao) {
        this.padrao = padrao;
    }

    public void setProdutoUnidadeMedida(ProdutoUnidadeMedidaPOSR produtoUnidadeMedida) {
        this.produtoUnidadeMedida = produtoUnidadeMedida;
    }

    public ProdutoUnidadeMedidaFatorPOSR() {
        super();
    }

    /**
     * Stores padrao exactly as given, so a null replaces the FALSE default.
     */
    public ProdutoUnidadeMedidaFatorPOSR(Double fator, Boolean padrao, ProdutoUnidadeMedidaPOSR produtoUnidadeMedida) {
        super();
        this.fator = fator;
        this.padrao = padrao;
        this.produtoUnidadeMedida = produtoUnidadeMedida;
    }

}
