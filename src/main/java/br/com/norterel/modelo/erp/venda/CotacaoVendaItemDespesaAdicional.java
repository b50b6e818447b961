/*
 * Maps an additional expense charged on a quotation item: a required amount, an optional code and
 * note, a flag for whether it enters the distribution, and required links to the item and to the
 * expense type. Envers audits every change in its own table.
 */
package br.com.norterel.modelo.erp.venda;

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

import lombok.Getter;
import lombok.Setter;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(indexes = {
        @Index(name = "cotacaoitem_despesaadicional_pkey", columnList = "id", unique = true),
        @Index(name = "cotacaoitem_despesaadicional_uuid_u", columnList = "uuid", unique = true),
        @Index(name = "cotacaoitem_despesaadicional_despesaadicional_fkey", columnList = "despesaadicionalid"),
        @Index(name = "cotacaoitem_despesaadicional_cotacaoitem_fkey", columnList = "cotacaoitemid")
}, schema = "vendas", name = "cotacaoitem_despesaadicional")
@SequenceGenerator(name = "id", sequenceName = "vendas.cotacaoitem_despesaadicional_id_seq", allocationSize = 1, schema = "vendas")
@Audited
@AuditTable(value = "vendas_cotacaoitem_despesaadicional")
@Getter
@Setter
public class CotacaoVendaItemDespesaAdicional extends EntidadeBase<Long> {
    private static final long serialVersionUID = -7851023324601408657L;

    @Column
    private String codigo;

    // Must be non-null, and the DecimalBig constraint's message states that the amount must be
    // greater than 0.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor deve ser Maior que 0.")
    @Column(name = "valor", precision = 2, nullable = false)
    private BigDecimal valor;

    // Starts as FALSE, so a new instance passes @NotNull without an explicit set; only a setter
    // call with null makes validation fail.
    @NotNull
    @Column(name = "compoedistribuicao")
    private Boolean compoEDistribuicao = Boolean.FALSE;

    @Column
    private String observacao;

    // Back reference: omitted from JSON output and, when reading, filled from the item that holds
    // the matching managed reference.
    @NotNull
    @ManyToOne
    @JsonBackReference("cotacaoitem-cotacaoitemdespesaadicional")
    @JoinColumn(name = "cotacaoitemid", referencedColumnName = "id", nullable = false)
    private CotacaoVendaItem cotacaoVendaItem;

    // The expense type is held through DespesaAdicionalR, and with no Jackson reference annotation
    // it is written into JSON.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "despesaadicionalid", referencedColumnName = "id", nullable = false)
    private DespesaAdicionalR despesaAdicional;
}
