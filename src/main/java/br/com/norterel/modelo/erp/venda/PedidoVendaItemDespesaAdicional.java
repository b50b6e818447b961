/*
 * Audited JPA entity (Hibernate Envers) that stores one row of
 * vendas.pedidovendaitem_despesaadicional, tying a PedidoVendaItem to a DespesaAdicional with an
 * amount, an optional code and note, and a Boolean flag. It holds no logic: every accessor reads
 * or writes one field directly. The rules live in the mapping and Bean Validation annotations,
 * which take effect when the entity is validated or flushed.
 */
package br.com.norterel.modelo.erp.venda;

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

import org.hibernate.envers.Audited;

/**
 * allocationSize = 1 makes the generator draw one value from
 * vendas.pedidovendaitem_despesaadicional_id_seq for each insert, and Envers writes every revision
 * to vendas_pedidovendaitem_despesaadicional.
 */
@Entity
@Table(name = "pedidovendaitem_despesaadicional", schema = "vendas", indexes = {
        @Index(name = "pedidovendaitem_despesaadicional_pkey", unique = true, columnList = "id"),
        @Index(name = "pedidovendaitem_despesaadicional_despesaadicional_fkey", columnList = "despesaadicionalid"),
        @Index(name = "pedidovendaitem_despesaadicional_pedidovendaitem_fkey", columnList = "pedidovendaitemid")})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.pedidovendaitem_despesaadicional_id_seq", allocationSize = 1)
@Audited
@org.hibernate.envers.AuditTable(value = "vendas_pedidovendaitem_despesaadicional")
public class PedidoVendaItemDespesaAdicional extends EntidadeBase<Long> {

    private static final long serialVersionUID = 1545745091258212702L;
    @Column
    private String codigo;

    // The amount is required, and the column also rejects null at the database; the DecimalBig
    // message says the value must be greater than zero.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor deve ser Maior que 0.")
    @Column(name = "valor", precision = 2, nullable = false)
    private BigDecimal valor;

    // Starts as FALSE on every new instance, so it is null only if a caller sets null, which
    // @NotNull then rejects; the column itself would accept null.
    @NotNull
    @Column(name = "compoedistribuicao")
    private Boolean compoEDistribuicao = Boolean.FALSE;

    @Column
    private String observacao;

    // This is the owning link to the item, since this row stores pedidovendaitemid. The
    // JsonBackReference name must equal that of the matching JsonManagedReference. Jackson leaves
    // this field out when writing JSON, which breaks the item-to-expense cycle, and refills it
    // from the item side when reading.
    @NotNull
    @ManyToOne
    @JsonBackReference("pedidovendaitem-pedidovendaitemdespesaadicional")
    @JoinColumn(name = "pedidovendaitemid", referencedColumnName = "id", nullable = false)
    private PedidoVendaItem pedidoVendaItem;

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

    public PedidoVendaItem getPedidoVendaItem() {
        return pedidoVendaItem;
    }

    public void setPedidoVendaItem(PedidoVendaItem pedidoVendaItem) {
        this.pedidoVendaItem = pedidoVendaItem;
    }

    public DespesaAdicional getDespesaAdicional() {
        return despesaAdicional;
    }

    public void setDespesaAdicional(DespesaAdicional despesaAdicional) {
        this.despesaAdicional = despesaAdicional;
    }
}
