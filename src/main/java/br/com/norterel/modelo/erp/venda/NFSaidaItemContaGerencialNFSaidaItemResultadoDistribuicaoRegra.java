/*
 * Maps the share of one NFSaidaItemContaGerencial split assigned to a single
 * NFSaidaItemResultadoDimensaoResultadoDistribuicaoRegra, keeping a valor and percentual in the
 * audited table vendas.nfsaidaitemcontagerencial_nfsaidaitemresultdistregra. Rows belong to the
 * parent's second eager, cascaded list, which is ordered by primary key and fetched by subselect.
 * Each row owns the foreign key to its parent. Jackson serializes it under the parent and refills
 * the back link when reading.
 */
package br.com.norterel.modelo.erp.venda;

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
 * The table, sequence and audit table names are shortened forms and must match the database
 * exactly as written. allocationSize 1 takes ids from the sequence one at a time.
 */
@Entity
@Table(name = "nfsaidaitemcontagerencial_nfsaidaitemresultdistregra",
        schema = "vendas",
        indexes = {
                @Index(name = "nfsaidaitemcontagerencial_nfsaidaitemresultadodistregra_pkey", columnList = "id", unique = true),
                @Index(name = "nfsaidaitemcontagerencial_nfsditemresultadodt_nfsditemc_fkey", columnList = "nfsaidaitemcontagerencialid"),
                @Index(name = "nfsaidaitemcontagerencial_nfsditemresultdistre_nfsditmr_fkey", columnList = "nfsaidaitemresultadodimensaoresultadodistregraid")
        }
)
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.nfsaidaitemcontagerencial_nfsaidaitemresultdistregra_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_nfsaidaitemcontagerencial_nfsaidaitemresultdistregra")
public class NFSaidaItemContaGerencialNFSaidaItemResultadoDistribuicaoRegra extends EntidadeBase<Long> {

    private static final long serialVersionUID = 2034417692144600425L;

    // Required by @NotNull and by the NOT NULL column, so a missing valor or percentual is
    // rejected during validation.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // Optional link: the join column has no nullable=false and there is no @NotNull, so a row may
    // be saved without a rule. It is not cascaded, so an assigned rule must already be persistent.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "nfsaidaitemresultadodimensaoresultadodistregraid", referencedColumnName = "id")
    private NFSaidaItemResultadoDimensaoResultadoDistribuicaoRegra nfSaidaItemResultadoDimensaoResultadoDistribuicaoRegra;

    // This field alone writes nfsaidaitemcontagerencialid, since the parent's list is mappedBy it.
    // Leaving it null fails both @NotNull and the NOT NULL column even if the row sits in the
    // parent's list. JSON skips it, and Jackson sets it from the parent's reference of the same
    // name.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "nfsaida-item-conta-gerencial-nfsaida-item-resultado-distribuicao-regra")
    @JoinColumn(name = "nfsaidaitemcontagerencialid", referencedColumnName = "id", nullable = false)
    private NFSaidaItemContaGerencial nfSaidaItemContaGerencial;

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

    public NFSaidaItemResultadoDimensaoResultadoDistribuicaoRegra getNfSaidaItemResultadoDimensaoResultadoDistribuicaoRegra() {
        return nfSaidaItemResultadoDimensaoResultadoDistribuicaoRegra;
    }

    public void setNfSaidaItemResultadoDimensaoResultadoDistribuicaoRegra(NFSaidaItemResultadoDimensaoResultadoDistribuicaoRegra nfSaidaItemResultadoDimensaoResultadoDistribuicaoRegra) {
        this.nfSaidaItemResultadoDimensaoResultadoDistribuicaoRegra = nfSaidaItemResultadoDimensaoResultadoDistribuicaoRegra;
    }

    public NFSaidaItemContaGerencial getNfSaidaItemContaGerencial() {
        return nfSaidaItemContaGerencial;
    }

    // Sets only the child side. Add the row to the parent's list too, or a parent loaded earlier
    // in the same session will not show it until reloaded.
    public void setNfSaidaItemContaGerencial(NFSaidaItemContaGerencial nfSaidaItemContaGerencial) {
        this.nfSaidaItemContaGerencial = nfSaidaItemContaGerencial;
    }
}
