/*
 * A JPA entity, audited by Envers, for the vendas.nfsaidacontagerencial_nfsaidacentroresultado
 * table, with a row per share of one NFSaidaContaGerencial that goes to one
 * NFSaidaResultadoDimensaoCentroResultado, holding its valor and percentual. It sits on the owning
 * side of the parent's list: its nfsaidacontagerencialid column is written from
 * nfSaidaContaGerencial, and the parent's CascadeType.ALL persists and removes it along with the
 * parent.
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
@Table(name = "nfsaidacontagerencial_nfsaidacentroresultado", schema = "vendas", indexes = {
        @Index(columnList = "id", name = "nfsaidacontagerencial_nfsaidacentroresultado_pkey", unique = true),
        @Index(columnList = "nfsaidacontagerencialid", name = "nfsaidacontagerencial_nfsaidacentroresultado_nfsdcg_fkey"),
        @Index(columnList = "nfsaidaresultadodimensaocentroresultadoid", name = "nfsaidacontagerencial_nfsaidacentroresultado_nfsdrdmcr_fkey")
})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.nfsaidacontagerencial_nfsaidacentroresultado_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_nfsaidacontagerencial_nfsaidacentroresultado")
public class NFSaidaContaGerencialNFSaidaCentroResultado extends EntidadeBase<Long> {
    private static final long serialVersionUID = -2834782330336723493L;

    // valor and percentual are both required by validation and by the column; nothing here derives
    // one from the other, so callers must keep them consistent.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // Optional link: the field has no @NotNull and the column allows null.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "nfsaidaresultadodimensaocentroresultadoid", referencedColumnName = "id")
    private NFSaidaResultadoDimensaoCentroResultado nfSaidaResultadoDimensaoCentroResultado;

    // The back reference is left out of JSON output to break the cycle with the parent's list, and
    // on reading JSON Jackson fills it from the enclosing parent through the matching name. It
    // must be set before flush, since the parent's list does not write this column.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "nfsaida-conta-gerencial-nfsaida-centro-resultado")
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

    public NFSaidaResultadoDimensaoCentroResultado getNfSaidaResultadoDimensaoCentroResultado() {
        return nfSaidaResultadoDimensaoCentroResultado;
    }

    public void setNfSaidaResultadoDimensaoCentroResultado(
            NFSaidaResultadoDimensaoCentroResultado nfSaidaResultadoDimensaoCentroResultado) {
        this.nfSaidaResultadoDimensaoCentroResultado = nfSaidaResultadoDimensaoCentroResultado;
    }

    public NFSaidaContaGerencial getNfSaidaContaGerencial() {
        return nfSaidaContaGerencial;
    }

    public void setNfSaidaContaGerencial(NFSaidaContaGerencial nfSaidaContaGerencial) {
        // Setting this alone does not add the row to the parent's in-memory list; callers building
        // a graph in code must do both.
        this.nfSaidaContaGerencial = nfSaidaContaGerencial;
    }
}
