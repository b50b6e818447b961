/*
 * Maps one row of the distribution-rule list owned by NFEntradaContaGerencial. Each row holds a
 * valor, a percentual, an optional NFEntradaResultadoDimensaoResultadoDistribuicaoRegra and the
 * required parent line. It is persisted in
 * compras.nfentradacontagerencial_nfentradaresultadodistribuicaoregra and audited by Envers. The
 * parent's CascadeType.ALL list creates, merges and removes these rows together with their line.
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
 * The sequence, index and audit-table names are shortened in different ways from the table name.
 * Each string must stay exactly as the database object is named, because the sequence is queried
 * by that name for every insert.
 */
@Entity
@Table(indexes = {
    @Index(name = "nfentradacontagerencial_nfentradaresultdistribuicaoregra_pkey", columnList = "id", unique = true),
    @Index(name = "nfentradacontagerencial_nfentradaresultdistribuicao_nfedcg_fkey", columnList = "nfentradacontagerencialid"),
    @Index(name = "nfentradacontagerencialnfearedistregra_nfenredimredistreg_fkey", columnList = "nfentradaresultadodimensaoresultadodistribuicaoregraid")
}, schema = "compras", name = "nfentradacontagerencial_nfentradaresultadodistribuicaoregra")
@SequenceGenerator(name = "id", sequenceName = "compras.nfentradacontagerencial_nfentradaresultadodistribuicaore_id_seq", allocationSize = 1, schema = "compras")
@Audited
@AuditTable(value = "compras_nfentradacontagerencial_nfentradaresultadodistregra")
public class NFEntradaContaGerencialNFEntradaResultadoDistribuicaoRegra extends EntidadeBase<Long> {

    private static final long serialVersionUID = 5004694349003468642L;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // Optional, because the join column allows null.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "nfentradaresultadodimensaoresultadodistribuicaoregraid", referencedColumnName = "id")
    private NFEntradaResultadoDimensaoResultadoDistribuicaoRegra nfEntradaResultadoDimensaoResultadoDistribuicaoRegra;

    // Owns the nfentradacontagerencialid column behind the parent's mappedBy list, so leaving it
    // unset fails the non-null constraint. It is skipped in JSON output and restored from the
    // enclosing parent on input, as long as the reference name matches the parent's.
    @NotNull
    @ManyToOne
    @JsonBackReference("nfentrada-conta-gerencial-nfentrada-resultado-distribuicao-regra")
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

    public NFEntradaResultadoDimensaoResultadoDistribuicaoRegra getNfEntradaResultadoDimensaoResultadoDistribuicaoRegra() {
        return nfEntradaResultadoDimensaoResultadoDistribuicaoRegra;
    }

    public void setNfEntradaResultadoDimensaoResultadoDistribuicaoRegra(NFEntradaResultadoDimensaoResultadoDistribuicaoRegra nfEntradaResultadoDimensaoResultadoDistribuicaoRegra) {
        this.nfEntradaResultadoDimensaoResultadoDistribuicaoRegra = nfEntradaResultadoDimensaoResultadoDistribuicaoRegra;
    }
    
    public NFEntradaContaGerencial getNfEntradaContaGerencial() {
        return nfEntradaContaGerencial;
    }

    public void setNfEntradaContaGerencial(NFEntradaContaGerencial nfEntradaContaGerencial) {
        this.nfEntradaContaGerencial = nfEntradaContaGerencial;
    }
    
}
