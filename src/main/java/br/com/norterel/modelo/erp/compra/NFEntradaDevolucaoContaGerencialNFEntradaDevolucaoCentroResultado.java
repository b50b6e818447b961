/*
 * Maps one row linking an NFEntradaDevolucaoContaGerencial to an
 * NFEntradaDevolucaoResultadoDimensaoCentroResultado, with the share as a value and a percentage.
 * This class holds the foreign key for the parent's centro resultado collection, so the parent
 * reference must be set before saving. Rows are normally saved through the parent's cascade. When
 * serialized to JSON, the parent is left out to avoid a cycle.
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
 * allocationSize 1 takes one sequence value per insert. The short index names are declared here
 * along with the columns they cover.
 */
@Entity
@Table(name = "nfentradadevolucaocontagerencial_nfentradadevolucaocentroresul", schema = "compras",
        indexes = {
            @Index(name = "nfentradadevolucaocontagerencial_edcrj_pkey", columnList = "id", unique = true),
            @Index(name = "nfentradadevolucaocontagerencial_edcr_nfedcg_fkey", columnList = "nfentradadevolucaocontagerencialid"),
            @Index(name = "nfentradadevolucaocontagerencial_edcr_nfedrdmcr_fkey", columnList = "nfentradadevolucaoresultadodimensaocentroresultadoid")
        })
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.nfentradadevolucaocontagerencial_nfentradadevolucaocentr_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "compra_nfentradadevolucaocontagerencial_nfentradadevcentrores")
public class NFEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado extends EntidadeBase<Long> {

    // Keep this constant unchanged, or previously serialized instances will fail to deserialize.
    private static final long serialVersionUID = -8546222900588635381L;

    // Required by bean validation and by the not-null column.
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal valor;

    // Only non-null is checked. This row's percentage is not compared against the parent's, so
    // nothing here stops shares from summing past 100.
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal percentual;

    // Optional link, since the join column has no not-null rule.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "nfentradadevolucaoresultadodimensaocentroresultadoid", referencedColumnName = "id")
    private NFEntradaDevolucaoResultadoDimensaoCentroResultado nfEntradaDevolucaoResultadoDimensaoCentroResultado;

    // Required, and it must be the same parent whose list holds this row. @JsonBackReference skips
    // this field when writing JSON; when reading, Jackson fills it from the enclosing parent,
    // matched by the shared reference name.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "nfentradadevolucao-conta-gerencial-nfentradadevolucao-centro-resultado")
    @JoinColumn(name = "nfentradadevolucaocontagerencialid", referencedColumnName = "id", nullable = false)
    private NFEntradaDevolucaoContaGerencial nfEntradaDevolucaoContaGerencial;

    // JPA needs this no-argument constructor to load rows.
    public NFEntradaDevolucaoContaGerencialNFEntradaDevolucaoCentroResultado() {
    }

    /**
     * @return the valor
     */
    public BigDecimal getValor() {
        return valor;
    }

    /**
     * @param valor the valor to set
     */
    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    /**
     * @return the percentual
     */
    public BigDecimal getPercentual() {
        return percentual;
    }

    /**
     * @param percentual the percentual to set
     */
    public void setPercentual(BigDecimal percentual) {
        this.percentual = percentual;
    }

    /**
     * @return the nfEntradaDevolucaoResultadoDimensaoCentroResultado
     */
    public NFEntradaDevolucaoResultadoDimensaoCentroResultado getNfEntradaDevolucaoResultadoDimensaoCentroResultado() {
        return nfEntradaDevolucaoResultadoDimensaoCentroResultado;
    }

    /**
     * @param nfEntradaDevolucaoResultadoDimensaoCentroResultado the
     * nfEntradaDevolucaoResultadoDimensaoCentroResultado to set
     */
    public void setNfEntradaDevolucaoResultadoDimensaoCentroResultado(NFEntradaDevolucaoResultadoDimensaoCentroResultado nfEntradaDevolucaoResultadoDimensaoCentroResultado) {
        this.nfEntradaDevolucaoResultadoDimensaoCentroResultado = nfEntradaDevolucaoResultadoDimensaoCentroResultado;
    }

    /**
     * @return the nfEntradaDevolucaoContaGerencial
     */
    public NFEntradaDevolucaoContaGerencial getNfEntradaDevolucaoContaGerencial() {
        return nfEntradaDevolucaoContaGerencial;
    }

    /**
     * @param nfEntradaDevolucaoContaGerencial the nfEntradaDevolucaoContaGerencial to set
     */
    public void setNfEntradaDevolucaoContaGerencial(NFEntradaDevolucaoContaGerencial nfEntradaDevolucaoContaGerencial) {
        // Setting a different parent here moves the foreign key. The parent's in-memory list is
        // not updated, so both sides must be changed together.
        this.nfEntradaDevolucaoContaGerencial = nfEntradaDevolucaoContaGerencial;
    }

}
