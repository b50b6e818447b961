/*
 * Maps one distribution-rule share of a quotation item's result dimension, with its value and
 * percentage. Rows are children in the distribution list of CotacaoVendaItemResultadoDimensao, and
 * rows of CotacaoVendaItemContaGerencialCotacaoItemResultadoDistribuicaoRegra may point at them
 * one-to-one.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.erp.financeiro.ResultadoDistribuicaoRegra;

import com.fasterxml.jackson.annotation.JsonBackReference;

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

@Entity
@Table(indexes = {
        @Index(name = "cotacaoitemresultadodimensao_resultadodistregra_pkey", columnList = "id", unique = true),
        @Index(name = "cotacaoitemresultadodimensao_resultadodistribuicaoreg_uuid_u", columnList = "uuid", unique = true),
        @Index(name = "cotacaoitemresultadodimensao_resdistregra_resdistregra_fkey", columnList = "resultadodistribuicaoregraid"),
        @Index(name = "cotacaoitemresultadodimensao_resultadodist_ctsditemresu_fkey", columnList = "cotacaoitemresultadodimensaoid")
}, schema = "vendas", name = "cotacaoitemresultadodimensao_resultadodistribuicaoregra")
@SequenceGenerator(name = "id", sequenceName = "vendas.cotacaoitemresultadodimensao_resultadodistribuicaoregra_id_seq", allocationSize = 1, schema = "vendas")
@Audited
@AuditTable(value = "vendas_cotacaoitemresultadodimensao_resultadodistribuicaoregra")
@Getter
@Setter
public class CotacaoVendaItemResultadoDimensaoResultadoDistribuicaoRegra extends EntidadeBaseSituacaoMovimento {
    private static final long serialVersionUID = 2929943418212179429L;

    // Held as Double, unlike the BigDecimal amounts of the sibling rows, so sums use binary
    // floating point: 0.1 + 0.2 gives 0.30000000000000004, not 0.3.
    @NotNull
    @Column(precision = 2, nullable = false)
    private Double valor;

    // Same non-null rule and Double type as valor.
    @NotNull
    @Column(precision = 2, nullable = false)
    private Double percentual;

    // Optional link to the rule: there is no @NotNull, and the join column allows null.
    @MozaikoJoin
    @OneToOne
    @JoinColumn(name = "resultadodistribuicaoregraid", referencedColumnName = "id")
    private ResultadoDistribuicaoRegra resultadoDistribuicaoRegra;

    // Sets the foreign key for the parent's list. It must point at the owning dimension before
    // saving, because both validation and the column reject null. It is omitted from JSON output.
    @NotNull
    @ManyToOne
    @JsonBackReference("cotacao-item-resultado-dimensao-resultado-distribuicao-regra")
    @JoinColumn(name = "cotacaoitemresultadodimensaoid", referencedColumnName = "id", nullable = false)
    private CotacaoVendaItemResultadoDimensao cotacaoVendaItemResultadoDimensao;
}
