/*
 * Persists one link between an NFEntradaDevolucaoItemContaGerencial and an
 * NFEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegra, with its own amount and
 * percentage, as an audited JPA entity. It is the element type of the parent's distribution-rule
 * collection, which cascades saves and removals down to it and loads it eagerly. The field
 * pointing back at the parent is the owning side of that relation, so only it decides which parent
 * row is stored.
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
 * Ids come one per insert from the named compras sequence. The table, index and audit table names
 * differ from the class name and must match the database objects exactly.
 */
@Entity
@SequenceGenerator(sequenceName = "compras.nfentradadevolucaoitemcontagerencial_nfentradadevitemres_id_seq", name = "id", allocationSize = 1, schema = "compras")
@Table(name = "nfentradadevolucaoitemcontagerencial_nfentradadevitemresdisreg", schema = "compras", indexes = {
        @Index(name = "nfentradadevolucaoitemcontagerencial_nedird_pkey", unique = true, columnList = "id"),
        @Index(name = "nfentradadevolucaoitemcontagerencial_nedird_nfeditemc_fkey", columnList = "nfentradadevolucaoitemcontagerencialid"),
        @Index(name = "nfentradadevolucaoitemcontagerencial_nedird_nfeditemr_fkey", columnList = "nfentradadevolucaoitemresultadodimensaoresultadodistregraid")
})
@AuditTable(value = "compra_nfentradadevolucaoitemcontagerencial_nfentdeviteresdisre")
@Audited
public class NFEntradaDevolucaoItemContaGerencialNFEntradaDevolucaoItemResultadoDistribuicaoRegra extends EntidadeBase<Long> {

    private static final long serialVersionUID = -4825917504776997766L;
    // Required by the not-null column and by Bean Validation. No check here ties this value to the
    // parent's own valor.
    @Column(nullable = false, precision = 2)
    @NotNull
    private BigDecimal valor;
    // Same double requirement as valor, with no range check on the percentage.
    @Column(nullable = false, precision = 2)
    @NotNull
    private BigDecimal percentual;

    // Optional link, since the join column allows null and no @NotNull is declared.
    @OneToOne
    @JoinColumn(name = "nfentradadevolucaoitemresultadodimensaoresultadodistregraid", referencedColumnName = "id")
    @MozaikoJoin
    private NFEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegra nfEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegra;

    // Holds the non-null foreign key behind the parent's mappedBy list. Jackson skips this field
    // when writing and fills it from the enclosing parent when reading. Its reference name must
    // stay identical to the managed reference on NFEntradaDevolucaoItemContaGerencial.
    @ManyToOne
    @JoinColumn(name = "nfentradadevolucaoitemcontagerencialid", referencedColumnName = "id", nullable = false)
    @NotNull
    @JsonBackReference(value = "nfentradadevolucao-item-conta-gerencial-nfentradadevolucao-item-resultado-distribuicao-regra")
    private NFEntradaDevolucaoItemContaGerencial nfEntradaDevolucaoItemContaGerencial;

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

    public NFEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegra getNfEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegra() {
        return nfEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegra;
    }

    public void setNfEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegra(NFEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegra nfEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegra) {
        this.nfEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegra = nfEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegra;
    }

    public NFEntradaDevolucaoItemContaGerencial getNfEntradaDevolucaoItemContaGerencial() {
        return nfEntradaDevolucaoItemContaGerencial;
    }

    // Call this whenever the object is added to the parent's list, otherwise the null parent fails
    // validation and the insert.
    public void setNfEntradaDevolucaoItemContaGerencial(NFEntradaDevolucaoItemContaGerencial nfEntradaDevolucaoItemContaGerencial) {
        this.nfEntradaDevolucaoItemContaGerencial = nfEntradaDevolucaoItemContaGerencial;
    }
}
