/*
 * Records an additional expense on a PedidoCompraItem. Each row links the item to a
 * DespesaAdicional and stores a valor, a compoEDistribuicao flag, and optional codigo and
 * observacao texts. Both links are required and owned here, and nothing cascades from this class
 * to either side. Envers audits each revision into the audit table.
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
 * The id index is unique, and both foreign-key columns are indexed. allocationSize = 1 makes each
 * insert draw one sequence value.
 */
@Entity
@Table(name = "pedidocompraitem_despesaadicional", schema = "compras", indexes = {
    @Index(name = "pedidocompraitem_despesaadicional_pkey", columnList = "id", unique = true),
    @Index(name = "pedidocompraitem_despesaadicional_despesaadicional_fkey", columnList = "despesaadicionalid"),
    @Index(name = "pedidocompraitem_despesaadicional_pedidocompraitem_fkey", columnList = "pedidocompraitemid")
})
@SequenceGenerator(name = "id", sequenceName = "compras.pedidocompraitem_despesaadicional_id_seq", schema = "compras", allocationSize = 1)
@Audited
@AuditTable(value = "compras_pedidocompraitem_despesaadicional")
public class PedidoCompraItemDespesaAdicional extends EntidadeBase<Long> {

    private static final long serialVersionUID = 7449208870217494309L;
    @Column
    private String codigo;
    // Null is rejected by @NotNull. The DecimalBig constraint carries the message that the value
    // must be greater than 0.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor deve ser Maior que 0.")
    @Column(name = "valor", precision = 2, nullable = false)
    private BigDecimal valor;
    // Starts as FALSE, so a new instance passes @NotNull unless null is set later. The column
    // mapping lacks nullable = false, so only Bean Validation enforces non-null.
    @NotNull
    @Column(name = "compoedistribuicao")
    private Boolean compoEDistribuicao = Boolean.FALSE;
    // Optional free text with no length or content checks.
    @Column
    private String observacao;
    //Relacionamento
    @NotNull
    @ManyToOne
    @JsonBackReference("pedidocompraitem-pedidocompraitemdespesaadicional")
    @JoinColumn(name = "pedidocompraitemid", referencedColumnName = "id", nullable = false)
    private PedidoCompraItem pedidoCompraItem;
    // Required and loaded eagerly by the ManyToOne default. Without cascade, the DespesaAdicional
    // must already be persisted when this row is flushed.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "despesaadicionalid", referencedColumnName = "id", nullable = false)
    private DespesaAdicional despesaAdicional;

    // No-arg constructor that JPA uses for instantiation.
    public PedidoCompraItemDespesaAdicional() {
    }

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

    // Accepts null, and validation then rejects it because of @NotNull.
    public void setCompoEDistribuicao(Boolean compoEDistribuicao) {
        this.compoEDistribuicao = compoEDistribuicao;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public PedidoCompraItem getPedidoCompraItem() {
        return pedidoCompraItem;
    }

    // The field set here is a Jackson back reference, so JSON output omits it. When reading,
    // Jackson sets it from an enclosing parent that declares a managed reference with the same
    // name.
    public void setPedidoCompraItem(PedidoCompraItem pedidoCompraItem) {
        this.pedidoCompraItem = pedidoCompraItem;
    }

    public DespesaAdicional getDespesaAdicional() {
        return despesaAdicional;
    }

    public void setDespesaAdicional(DespesaAdicional despesaAdicional) {
        this.despesaAdicional = despesaAdicional;
    }

}
