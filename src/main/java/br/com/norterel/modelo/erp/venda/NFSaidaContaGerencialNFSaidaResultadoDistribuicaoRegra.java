/*
 * A JPA entity, audited by Envers, for the
 * vendas.nfsaidacontagerencial_nfsaidaresultadodistribuicaoregra table, with a row per share of
 * one NFSaidaContaGerencial that is credited to one
 * NFSaidaResultadoDimensaoResultadoDistribuicaoRegra, holding its valor and percentual. It is the
 * owning side of the parent's second child list, so its foreign key comes only from
 * nfSaidaContaGerencial. The parent cascades every operation to it and loads it eagerly with a
 * subselect.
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

@Entity
@Table(name = "nfsaidacontagerencial_nfsaidaresultadodistribuicaoregra", schema = "vendas", indexes = {
        @Index(columnList = "id", name = "nfsaidacontagerencial_nfsaidaresultdistribuicaoregra_pkey", unique = true),
        @Index(columnList = "nfsaidacontagerencialid", name = "nfsaidacontagerencial_nfsaidaresultdistribuicao_nfsdcg_fkey"),
        @Index(columnList = "nfsaidaresultadodimensaoresultadodistribuicaoregraid", name = "nfsaidacontagerencialnfsaredistregra_nfsaredimredistreg_fkey")
})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.nfsaidacontagerencial_nfsaidaresultadodistribuicaoreg_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_nfsaidacontagerencial_nfsaidaresultadodistribuicaoregra")
public class NFSaidaContaGerencialNFSaidaResultadoDistribuicaoRegra extends EntidadeBase<Long> {
    private static final long serialVersionUID = 5004694349003468642L;

    // Both amounts are required at validation and at the column; their agreement with the parent's
    // valor and percentual is not checked in this class.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // Nullable link to the distribution rule; a row can be saved without it.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "nfsaidaresultadodimensaoresultadodistribuicaoregraid", referencedColumnName = "id")
    private NFSaidaResultadoDimensaoResultadoDistribuicaoRegra nfSaidaResultadoDimensaoResultadoDistribuicaoRegra;

    // Left out when writing JSON and filled on reading from the parent that lists it, matched by
    // the reference name. A row built in code must have this set before flush, or the NOT NULL
    // nfsaidacontagerencialid column makes the insert fail.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "nfsaida-conta-gerencial-nfsaida-resultado-distribuicao-regra")
    @JoinColumn(name = "nfsaidacontagerencialid", referencedColumnName = "id", nullable = false)
    private NFSaidaContaGerencial nfSaidaContaGerencial;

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

    public NFSaidaResultadoDimensaoResultadoDistribuicaoRegra getNfSaidaResultadoDimensaoResultadoDistribuicaoRegra() {
        return nfSaidaResultadoDimensaoResultadoDistribuicaoRegra;
    }

    public void setNfSaidaResultadoDimensaoResultadoDistribuicaoRegra(
            NFSaidaResultadoDimensaoResultadoDistribuicaoRegra nfSaidaResultadoDimensaoResultadoDistribuicaoRegra) {
        this.nfSaidaResultadoDimensaoResultadoDistribuicaoRegra = nfSaidaResultadoDimensaoResultadoDistribuicaoRegra;
    }

    public NFSaidaContaGerencial getNfSaidaContaGerencial() {
        return nfSaidaContaGerencial;
    }

    public void setNfSaidaContaGerencial(NFSaidaContaGerencial nfSaidaContaGerencial) {
        // Only changes this side; the parent's list is not updated, so both must be set when
        // linking in memory.
        this.nfSaidaContaGerencial = nfSaidaContaGerencial;
    }
}
