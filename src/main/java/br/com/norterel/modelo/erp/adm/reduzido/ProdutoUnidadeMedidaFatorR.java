/*
 * Maps rows of adm.produtounidademedidafator to a numeric fator and a padrao flag, and has
 * Hibernate Envers record each change in adm_produtounidademedidafator. The constructors set the
 * id, and optionally fator and uuid, through the base class setters, so a row can be referenced or
 * partly filled without loading it. ProdutoUnidadeMedidaFatorPOSR maps the same table and adds the
 * parent link that this class leaves out.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "produtounidademedidafator", schema = "adm")
@Audited
@AuditTable(value = "adm_produtounidademedidafator")
@MozaikoAtributoPrincipal(value = "fator")
public class ProdutoUnidadeMedidaFatorR extends EntidadeBaseR {

    private static final long serialVersionUID = 2742804594492568144L;

    @Column
    private Double fator;

    /**
     * Starts as FALSE on every instance built here, so a new row writes false unless setPadrao is
     * called. The column is not declared NOT NULL, so setPadrao(null) is also accepted.
     */
    @Column
    private Boolean padrao = Boolean.FALSE;

    /**
     * Stored in neither the table nor the audit table. Nothing in this class derives it from
     * fator, so it holds whatever a caller last set.
     */
    @Transient
    private String fatorStr;

    public ProdutoUnidadeMedidaFatorR() {
        super();
    }

    public ProdutoUnidadeMedidaFatorR(Long id) {
        super();
        setId(id);
    }

    public ProdutoUnidadeMedidaFatorR(Long id, Double fator) {
        super();
        setId(id);
        this.fator = fator;
    }

    public ProdutoUnidadeMedidaFatorR(Long id, Double fator, String uuid) {
        super();
        setId(id);
        setUuid(uuid);
        this.fator = fator;
    }

    public Double getFator() {
        return fator;
    }

    public void setFator(Double fator) {
        this.fator = fator;
    }

    public Boolean getPadrao() {
        return padrao;
    }

    public void setPadrao(Boolean padrao) {
        this.padrao = padrao;
    }

    public String getFatorStr() {
        return fatorStr;
    }

    public void setFatorStr(String fatorStr) {
        this.fatorStr = fatorStr;
    }

}
