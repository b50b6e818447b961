/*
 * Maps the share of one NFSaidaItemContaGerencial split assigned to a single
 * NFSaidaItemResultadoDimensaoCentroResultado, stored with its own valor and percentual in the
 * audited table vendas.nfsaidaitemcontagerencial_nfsaidaitemcentroresultado. Rows live in the
 * parent's eager, cascaded list ordered by id, and each row holds the foreign key back to that
 * parent. JSON omits that back link, and Jackson restores it when the parent is read.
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
@Table(
        name = "nfsaidaitemcontagerencial_nfsaidaitemcentroresultado",
        schema = "vendas",
        indexes = {
                @Index(name = "nfsaidaitemcontagerencial_nfsaidaitemcentroresultado_pkey", columnList = "id", unique = true),
                @Index(name = "nfsaidaitemcontagerencial_nfsditemcentror_nfsditemcg_fkey", columnList = "nfsaidaitemcontagerencialid"),
                @Index(name = "nfsaidaitemcontagerencial_nfsditemcentror_nfsditemrdmcr_fkey", columnList = "nfsaidaitemresultadodimensaocentroresultadoid")
        }
)
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.nfsaidaitemcontagerencial_nfsaidaitemcentroresultado_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_nfsaidaitemcontagerencial_nfsaidaitemcentroresultado")
public class NFSaidaItemContaGerencialNFSaidaItemCentroResultado extends EntidadeBase<Long> {

    private static final long serialVersionUID = -8953977058245644534L;

    // valor and percentual are required at both validation and column level, so a null fails
    // before the insert.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // Optional target: neither @NotNull nor nullable=false is set, so the field may stay null. No
    // cascade is set, so any row assigned must already be persistent.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "nfsaidaitemresultadodimensaocentroresultadoid", referencedColumnName = "id")
    private NFSaidaItemResultadoDimensaoCentroResultado nfSaidaItemResultadoDimensaoCentroResultado;

    // Holds nfsaidaitemcontagerencialid. Because the parent's list is mappedBy this field, it must
    // be set for the row to be linked at all, and the column is NOT NULL. It is omitted from JSON
    // and filled by Jackson from the parent's list that uses the same reference name.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "nfsaida-item-conta-gerencial-nfsaida-item-centro-resultado")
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

    public NFSaidaItemResultadoDimensaoCentroResultado getNfSaidaItemResultadoDimensaoCentroResultado() {
        return nfSaidaItemResultadoDimensaoCentroResultado;
    }

    public void setNfSaidaItemResultadoDimensaoCentroResultado(NFSaidaItemResultadoDimensaoCentroResultado nfSaidaItemResultadoDimensaoCentroResultado) {
        this.nfSaidaItemResultadoDimensaoCentroResultado = nfSaidaItemResultadoDimensaoCentroResultado;
    }

    public NFSaidaItemContaGerencial getNfSaidaItemContaGerencial() {
        return nfSaidaItemContaGerencial;
    }

    // Sets only this side. The caller also adds the row to the parent's list so that the in-memory
    // graph matches what will be saved.
    public void setNfSaidaItemContaGerencial(NFSaidaItemContaGerencial nfSaidaItemContaGerencial) {
        this.nfSaidaItemContaGerencial = nfSaidaItemContaGerencial;
    }
}
