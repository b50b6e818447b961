/*
 * Holds one split of a RecebimentoCompraContaGerencial row: a required valor and percentual linked
 * to an optional RecebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra, in an audited
 * table. Rows are saved, loaded and deleted only through the parent's cascaded list, which fetches
 * them eagerly by subselect. The recebimentoCompraContaGerencial field owns the foreign key and is
 * excluded from JSON output.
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
 * Envers records each change in compras_recebimentocompracontagerencial_recebcomresultdistregra.
 * With allocationSize 1, each insert takes one sequence value. Separate indexes cover lookups by
 * parent row and by rule reference.
 */
@Entity()
@Table(name = "recebimentocompracontagerencial_recebcompraresultadodistriregra", schema = "compras", indexes = {
        @Index(name = "recebimentocompracontagerencial_recebimentcomresultdistreg_pkey", columnList = "id", unique = true),
        @Index(name = "recebimentocompracontagerencial_recebicomresultdirg_recdcg_fkey", columnList = "recebimentocompracontagerencialid"),
        @Index(name = "recebimentocompracontagerencial_recaredtrg_recnrediredistg_fkey", columnList = "recebimentocompraresultadodimensaoresultadodistribuicaoregraid")
})
@SequenceGenerator(name = "id", sequenceName = "compras.recebimentocompracontagerencial_recebcompraresultadodist_id_seq", schema = "compras", allocationSize = 1)
@Audited
@AuditTable(value = "compras_recebimentocompracontagerencial_recebcomresultdistregra")
public class RecebimentoCompraContaGerencialRecebimentoCompraResultadoDistribuicaoRegra extends EntidadeBase<Long> {

    private static final long serialVersionUID = -4610798973332927338L;

    // Both amount fields are required by validation and by NOT NULL columns, and nothing here
    // checks one against the other.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // The join column may be null, so a split can exist without a rule reference.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "recebimentocompraresultadodimensaoresultadodistribuicaoregraid", referencedColumnName = "id")
    private RecebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra recebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra;

    // Jackson skips this field when writing and fills it only while reading it nested inside its
    // parent, under the name shared with the parent's managed reference. A standalone child read
    // from JSON comes back null here and fails NotNull.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "recebimentocompra-conta-gerencial-recebimentocompra-resultado-distribuicao-regra")
    @JoinColumn(name = "recebimentocompracontagerencialid", referencedColumnName = "id", nullable = false)
    private RecebimentoCompraContaGerencial recebimentoCompraContaGerencial;

    public BigDecimal getValor() {
        return this.valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public BigDecimal getPercentual() {
        return this.percentual;
    }

    public void setPercentual(BigDecimal percentual) {
        this.percentual = percentual;
    }

    public RecebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra getRecebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra() {
        return recebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra;
    }

    public void setRecebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra(RecebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra recebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra) {
        this.recebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra = recebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra;
    }

    public RecebimentoCompraContaGerencial getRecebimentoCompraContaGerencial() {
        return recebimentoCompraContaGerencial;
    }

    // Must be called with the owning row before that row is saved, since the parent list is
    // mappedBy and does not write the key.
    public void setRecebimentoCompraContaGerencial(RecebimentoCompraContaGerencial recebimentoCompraContaGerencial) {
        this.recebimentoCompraContaGerencial = recebimentoCompraContaGerencial;
    }

}
