/*
 * Maps one row linking an NFEntradaDevolucaoContaGerencial to an
 * NFEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra, with a value and a percentage.
 * This class holds the foreign key for the parent's distribuição regra collection, so the parent
 * reference must be set before saving. Rows usually persist through the parent's cascade. When
 * serialized to JSON, the parent is left out.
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
 * allocationSize 1 takes a fresh sequence value for each insert. The long column names are indexed
 * under the abbreviated index names given.
 */
@Entity
@Table(name = "nfentradadevolucaocontagerencial_nfentradadevresultadodisreg", schema = "compras",
        indexes = {
            @Index(name = "nfentradadevolucaocontagerencial_edrdr_pkey", columnList = "id", unique = true),
            @Index(name = "nfentradadevolucaocontagerencial_nfedcg_fkey", columnList = "nfentradadevolucaocontagerencialid"),
            @Index(name = "nfentradadevolucaocontagerencial_edrdr_nfenredimrdstreg_fkey", columnList = "nfentradadevolucaoresultadodimensaoresultadodistribuicaoregraid")
        })
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.nfentradadevolucaocontagerencial_nfentradadevresultadodi_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "compra_nfentradadevolucaocontagerencial_nfentdevresdisregra")
public class NFEntradaDevolucaoContaGerencialNFEntradaDevolucaoResultadoDistribuicaoRegra extends EntidadeBase<Long> {

    // Keep this constant unchanged, or previously serialized instances will fail to deserialize.
    private static final long serialVersionUID = 668077454291873330L;

    // Required by bean validation and by the not-null column.
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal valor;

    // Only non-null is checked here. No range is enforced, and nothing checks it against the
    // parent's percentage.
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal percentual;

    // Optional link to the distribution rule row, since its join column is not declared not-null.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "nfentradadevolucaoresultadodimensaoresultadodistribuicaoregraid", referencedColumnName = "id")
    private NFEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra nfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra;

    // Required parent. The reference name must equal the @JsonManagedReference value on the
    // parent's list, or Jackson cannot pair the two when reading JSON.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "nfentradadevolucao-conta-gerencial-nfentradadevolucao-resultado-distribuicao-regra")
    @JoinColumn(name = "nfentradadevolucaocontagerencialid", referencedColumnName = "id", nullable = false)
    private NFEntradaDevolucaoContaGerencial nfEntradaDevolucaoContaGerencial;

    // JPA needs this no-argument constructor to instantiate loaded rows.
    public NFEntradaDevolucaoContaGerencialNFEntradaDevolucaoResultadoDistribuicaoRegra() {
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
     * @return the nfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra
     */
    public NFEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra getNfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra() {
        return nfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra;
    }

    /**
     * @param nfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra
     */
    public void setNfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra(NFEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra nfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra) {
        // Replaces only the link; the referenced row is not saved through this field, because no
        // cascade is declared on it.
        this.nfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra = nfEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra;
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
        // Changing the parent here moves the foreign key, but it does not remove this row from the
        // old parent's in-memory list.
        this.nfEntradaDevolucaoContaGerencial = nfEntradaDevolucaoContaGerencial;
    }

}
