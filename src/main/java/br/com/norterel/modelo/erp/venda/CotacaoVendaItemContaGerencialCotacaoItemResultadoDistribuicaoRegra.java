/*
 * Persists one share of value and percentage that a managerial-account entry of a quotation item
 * receives from a distribution rule of that item's result dimension. Each row hangs from a
 * CotacaoVendaItemContaGerencial parent and may point at one
 * CotacaoVendaItemResultadoDimensaoResultadoDistribuicaoRegra row, and Envers records every change
 * in the named audit table.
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

import lombok.Getter;
import lombok.Setter;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Sequence allocation size 1 makes each generated id a fresh call to the database sequence, with
 * no block of ids kept in memory.
 */
@Entity
@Table(indexes = {
        @Index(name = "cotacaoitemcontagerencial_cotacaoitemresultadodistregra_pkey", columnList = "id", unique = true),
        @Index(name = "cotacaoitemcontagerencial_ctsditemresultadodistregra_uuid_u", columnList = "uuid", unique = true),
        @Index(name = "cotacaoitemcontagerencial_ctsditemresultadodt_ctsditemc_fkey", columnList = "cotacaoitemcontagerencialid"),
        @Index(name = "cotacaoitemcontagerencial_ctsditemresultadodt_ctsditemc_fkey", columnList = "cotacaoitemresultadodimensaoresultadodistregraid")
}, schema = "vendas", name = "cotacaoitemcontagerencial_cotacaoitemresultdistregra")
@SequenceGenerator(name = "id", sequenceName = "vendas.cotacaoitemcontagerencial_cotacaoitemresultdistregra_id_seq", allocationSize = 1, schema = "vendas")
@Audited
@AuditTable(value = "vendas_cotacaoitemcontagerencial_cotacaoitemresultdistregra")
@Getter
@Setter
public class CotacaoVendaItemContaGerencialCotacaoItemResultadoDistribuicaoRegra extends EntidadeBase<Long> {
    private static final long serialVersionUID = 8540179963516032787L;

    // Required in two places: Bean Validation rejects null before the write, and the column is
    // declared NOT NULL.
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal valor;

    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal percentual;

    // Optional link: there is no @NotNull and the join column allows null, so a share may exist
    // without a rule.
    @MozaikoJoin
    @OneToOne
    @JoinColumn(name = "cotacaoitemresultadodimensaoresultadodistregraid", referencedColumnName = "id")
    private CotacaoVendaItemResultadoDimensaoResultadoDistribuicaoRegra cotacaoVendaItemResultadoDimensaoResultadoDistribuicaoRegra;

    // Jackson leaves this field out of JSON output and, when reading, fills it from the parent
    // that holds the managed reference of the same name.
    @NotNull
    @ManyToOne
    @JsonBackReference("cotacao-item-conta-gerencial-cotacao-item-resultado-distribuicao-regra")
    @JoinColumn(name = "cotacaoitemcontagerencialid", referencedColumnName = "id", nullable = false)
    private CotacaoVendaItemContaGerencial cotacaoVendaItemContaGerencial;
}
