/*
 * JPA entity, audited by Hibernate Envers into its own audit table, that ties one EntregaVendaItem
 * to one DespesaAdicional and records the amount for that pairing together with an optional code,
 * a note and the compoEDistribuicao flag. Both links are required by Bean Validation and by
 * non-null join columns. Neither link cascades, so both setters must be given managed entities
 * before the row is flushed.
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

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Ids come from the named database sequence. allocationSize 1 makes each insert take the next
 * sequence value instead of reserving a block in memory.
 */
@Entity
@Table(
        name = "entregavendaitem_despesaadicional",
        schema = "vendas",
        indexes = {
                @Index(name = "entregaitem_despesaadicional_pkey", columnList = "id", unique = true),
                @Index(name = "entregaitem_despesaadicional_despesaadicional_fkey", columnList = "despesaadicionalid"),
                @Index(name = "entregaitem_despesaadicional_entregavendaitem_fkey", columnList = "entregavendaitemid")
        })
@SequenceGenerator(name = "id", sequenceName = "vendas.entregavendaitem_despesaadicional_id_seq", allocationSize = 1, schema = "vendas")
@Audited
@AuditTable("vendas_entregavendaitem_despesaadicional")
public class EntregaVendaItemDespesaAdicional extends EntidadeBase<Long> {

    private static final long serialVersionUID = 2207869786114722569L;

    @Column
    private String codigo;
    // Required: Bean Validation rejects null and the column is non-null. DecimalBig carries the
    // message that the value must be greater than zero.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor deve ser Maior que 0.")
    @Column(name = "valor", nullable = false, precision = 2)
    private BigDecimal valor;
    // Starts as FALSE, so a new instance passes @NotNull without calling the setter. Passing null
    // to the setter later makes validation fail.
    @NotNull
    @Column(name = "compoedistribuicao")
    private Boolean compoEDistribuicao = Boolean.FALSE;
    @Column
    private String observacao;

    // Owning side of the link, since its join column holds the item id. Jackson leaves this field
    // out when serializing and fills it from the parent's managed reference of the same name when
    // deserializing, which keeps the item and its expenses from serializing each other in a loop.
    @NotNull
    @ManyToOne
    @JsonBackReference("entregavendaitem-entregavendaitemdespesaadicional")
    @JoinColumn(name = "entregavendaitemid", referencedColumnName = "id", nullable = false)
    private EntregaVendaItem entregaVendaItem;

    // Required link with no Jackson reference annotation, so Jackson treats it as an ordinary
    // property.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "despesaadicionalid", referencedColumnName = "id", nullable = false)
    private DespesaAdicional despesaAdicional;

    // No-argument constructor that JPA uses to instantiate rows loaded from the table.
    public EntregaVendaItemDespesaAdicional() {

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

    // Accepts null even though the field is @NotNull, so a null set here is caught only when the
    // entity is validated.
    public void setCompoEDistribuicao(Boolean compoEDistribuicao) {
        this.compoEDistribuicao = compoEDistribuicao;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public EntregaVendaItem getEntregaVendaItem() {
        return entregaVendaItem;
    }

    public void setEntregaVendaItem(EntregaVendaItem entregaVendaItem) {
        this.entregaVendaItem = entregaVendaItem;
    }

    public DespesaAdicional getDespesaAdicional() {
        return despesaAdicional;
    }

    public void setDespesaAdicional(DespesaAdicional despesaAdicional) {
        this.despesaAdicional = despesaAdicional;
    }
}
