/*
 * Persists one additional expense recorded against an NFEntradaDevolucaoItem as an audited JPA
 * entity. Each row names a required DespesaAdicionalR and a validated amount, with an optional
 * code and note and a Boolean compoEDistribuicao flag. It points back at its parent item through a
 * non-null foreign key and a JSON back reference.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.DespesaAdicionalR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Ids come one per insert from the named compras sequence. Changes are recorded in the named audit
 * table.
 */
@Entity
@SequenceGenerator(sequenceName = "compras.nfentradadevolucaoitem_despesaadicional_id_seq", name = "id", allocationSize = 1, schema = "compras")
@Table(name = "nfentradadevolucaoitem_despesaadicional", schema = "compras", indexes = {
        @Index(name = "nfentradadevolucaoitem_despesaadicional_pkey", unique = true, columnList = "id"),
        @Index(name = "nfentradadevolucaoitem_despesaadicional_despesaadiciona_fkey", columnList = "despesaadicionalid"),
        @Index(name = "nfentradadevolucaoitem_despesaadicional_nfentradadevcit_fkey", columnList = "nfentradadevolucaoitemid")
})
@AuditTable(value = "compras_nfentradadevolucaoitem_despesaadicional")
@Audited
public class NFEntradaDevolucaoItemDespesaAdicional extends EntidadeBase<Long> {

    private static final long serialVersionUID = 3234110524112475860L;

    // Optional free text with no length or null check.
    @Column
    private String codigo;
    // Required amount. When the DecimalBig check fails, the violation carries the message stating
    // the value must be greater than 0, alongside the usual not-null check.
    @Column(name = "valor", precision = 2, nullable = false)
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor deve ser Maior que 0.")
    private BigDecimal valor;
    // Starts as Boolean.FALSE, so a new instance passes @NotNull without being set explicitly.
    // Passing null to the setter makes validation fail.
    @Column(name = "compoedistribuicao")
    @NotNull
    private Boolean compoEDistribuicao = Boolean.FALSE;
    // Optional note column with no constraints.
    @Column
    private String observacao;
    // Required parent link in a non-null column. Jackson omits it on output and sets it from the
    // enclosing parent on input, pairing by name with a managed reference on the parent side. It
    // must be assigned before saving.
    @ManyToOne
    @JoinColumn(name = "nfentradadevolucaoitemid", referencedColumnName = "id", nullable = false)
    @NotNull
    @JsonBackReference(value = "nfentradadevolucaoitem-nfentradadevolucaoitemdespesaadicional")
    private NFEntradaDevolucaoItem nfEntradaDevolucaoItem;

    // Required many-to-one, so several expense rows may share the same DespesaAdicionalR. It has
    // no JSON back reference, so it is written out in full when serialized.
    @ManyToOne
    @JoinColumn(name = "despesaadicionalid", referencedColumnName = "id", nullable = false)
    @NotNull
    private DespesaAdicionalR despesaAdicional;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public Boolean getCompoEDistribuicao() {
        return compoEDistribuicao;
    }

    // Accepts null, which is then caught by @NotNull at validation time rather than here.
    public void setCompoEDistribuicao(Boolean compoEDistribuicao) {
        this.compoEDistribuicao = compoEDistribuicao;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public NFEntradaDevolucaoItem getNfEntradaDevolucaoItem() {
        return nfEntradaDevolucaoItem;
    }

    public void setNfEntradaDevolucaoItem(NFEntradaDevolucaoItem nfEntradaDevolucaoItem) {
        this.nfEntradaDevolucaoItem = nfEntradaDevolucaoItem;
    }

    public DespesaAdicionalR getDespesaAdicional() {
        return despesaAdicional;
    }

    public void setDespesaAdicional(DespesaAdicionalR despesaAdicional) {
        this.despesaAdicional = despesaAdicional;
    }
}
