/*
 * Maps one row of the centre-result list owned by NFEntradaContaGerencial, holding its own valor
 * and percentual, an optional NFEntradaResultadoDimensaoCentroResultado, and the required parent
 * line. Data lives in compras.nfentradacontagerencial_nfentradacentroresultado, with Envers
 * history in the matching compras_ audit table. Rows are normally written through the parent's
 * cascaded list rather than saved on their own.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The sequence is drawn one value per insert. The index on nfentradacontagerencialid serves the
 * parent's subselect load, which filters by that column.
 */
@Entity
@Table(indexes = {
    @Index(name = "nfentradacontagerencial_nfentradacentroresultado_pkey", columnList = "id", unique = true),
    @Index(name = "nfentradacontagerencial_nfentradacentroresultado_nfedcg_fkey", columnList = "nfentradacontagerencialid"),
    @Index(name = "nfentradacontagerencial_nfentradacentroresultado_nfedrdmcr_fkey", columnList = "nfentradaresultadodimensaocentroresultadoid")
}, schema = "compras", name = "nfentradacontagerencial_nfentradacentroresultado")
@SequenceGenerator(name = "id", sequenceName = "compras.nfentradacontagerencial_nfentradacentroresultado_id_seq", allocationSize = 1, schema = "compras")
@Audited
@AuditTable(value = "compras_nfentradacontagerencial_nfentradacentroresultado")
public class NFEntradaContaGerencialNFEntradaCentroResultado extends EntidadeBase<Long> {

    private static final long serialVersionUID = -2834782330336723493L;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // Optional, because the join column allows null.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "nfentradaresultadodimensaocentroresultadoid", referencedColumnName = "id")
    private NFEntradaResultadoDimensaoCentroResultado nfEntradaResultadoDimensaoCentroResultado;

    // Carries the foreign key that the parent's mappedBy list depends on, so it must be set to the
    // parent before flushing. @JsonBackReference leaves it out of JSON output. When reading,
    // Jackson fills it from the enclosing parent, but only while its name equals the parent's
    // @JsonManagedReference.
    @NotNull
    @ManyToOne
    @JsonBackReference("nfentrada-conta-gerencial-nfentrada-centro-resultado")
    @JoinColumn(name = "nfentradacontagerencialid", referencedColumnName = "id", nullable = false)
    private NFEntradaContaGerencial nfEntradaContaGerencial;

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public BigDecimal getPercentual() {
        return percentual;
    }

    public void setPercentual(BigDecimal percentual) {
        this.percentual = percentual;
    }

    public NFEntradaResultadoDimensaoCentroResultado getNfEntradaResultadoDimensaoCentroResultado() {
        return nfEntradaResultadoDimensaoCentroResultado;
    }

    public void setNfEntradaResultadoDimensaoCentroResultado(NFEntradaResultadoDimensaoCentroResultado nfEntradaResultadoDimensaoCentroResultado) {
        this.nfEntradaResultadoDimensaoCentroResultado = nfEntradaResultadoDimensaoCentroResultado;
    }

    public NFEntradaContaGerencial getNfEntradaContaGerencial() {
        return nfEntradaContaGerencial;
    }

    public void setNfEntradaContaGerencial(NFEntradaContaGerencial nfEntradaContaGerencial) {
        this.nfEntradaContaGerencial = nfEntradaContaGerencial;
    }
    
}
