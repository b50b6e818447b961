/*
 * Persists a required DespesaAdicional attached to a required RecebimentoCompraItem, with a
 * required value, a compoEDistribuicao flag, and optional code and observation text. This entity
 * holds the foreign key to the item. Jackson treats that link as a back reference, so it is absent
 * from JSON output and restored when the item is read. Envers audits every change.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.DespesaAdicional;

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
 * The sequence is read once per insert because the allocation size is 1. Both foreign key columns
 * are indexed alongside the unique key.
 */
@Entity
@Table(name = "recebimentocompraitem_despesaadicional", schema = "compras", indexes = {
        @Index(name = "recebimentocompraitem_despesaadicional_pkey", columnList = "id", unique = true),
        @Index(name = "recebimentocompraitem_despesaadicional_despesaadicional_fkey", columnList = "despesaadicionalid"),
        @Index(name = "recebimentocompraitem_despesaadicional_recebimentcompit_fkey", columnList = "recebimentocompraitemid")})
@SequenceGenerator(name = "id", schema = "compras", allocationSize = 1, sequenceName = "compras.recebimentocompraitem_despesaadicional_id_seq")
@Audited
@AuditTable(value = "compras_recebimentocompraitem_despesaadicional")
public class RecebimentoCompraItemDespesaAdicional extends EntidadeBase<Long> {

    private static final long serialVersionUID = 3349660345004831665L;

    // Optional, unconstrained text.
    @Column
    private String codigo;
    // Required. The DecimalBig message says the value must be greater than 0; the check itself is
    // done by that validator, not in this class.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor deve ser Maior que 0.")
    @Column(name = "valor", precision = 2, nullable = false)
    private BigDecimal valor;

    // Defaults to FALSE, so a new instance passes @NotNull without calling the setter. Passing
    // null to the setter makes validation fail.
    @NotNull
    @Column(name = "compoedistribuicao")
    private Boolean compoEDistribuicao = Boolean.FALSE;

    // Optional free text with no length or format rule declared here.
    @Column
    private String observacao;

    // Owning side of the item link, so it must be set before saving. It is skipped when writing
    // JSON and filled only when the item's managed reference is read, so code building instances
    // directly must call the setter.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "recebimentocompraitemid", referencedColumnName = "id", nullable = false)
    @JsonBackReference("recebimentocompraitem-recebimentocompraitemdespesaadicional")
    private RecebimentoCompraItem recebimentoCompraItem;

    // Required and not cascaded, so the DespesaAdicional must already be persisted. Unlike the
    // item link, it carries no back-reference annotation and so appears in JSON output.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "despesaadicionalid", referencedColumnName = "id", nullable = false)
    private DespesaAdicional despesaAdicional;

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

    public void setCompoEDistribuicao(Boolean compoEDistribuicao) {
        this.compoEDistribuicao = compoEDistribuicao;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public RecebimentoCompraItem getRecebimentoCompraItem() {
        return recebimentoCompraItem;
    }

    public void setRecebimentoCompraItem(RecebimentoCompraItem recebimentoCompraItem) {
        this.recebimentoCompraItem = recebimentoCompraItem;
    }

    public DespesaAdicional getDespesaAdicional() {
        return despesaAdicional;
    }

    public void setDespesaAdicional(DespesaAdicional despesaAdicional) {
        this.despesaAdicional = despesaAdicional;
    }
}
