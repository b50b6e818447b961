/*
 * Audited JPA entity for one distribution-rule entry under a PedidoVendaItemResultadoDimensao,
 * pairing an optional ResultadoDistribuicaoRegra with a value and a percentual. It is the child
 * end of the parent's pedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegras list and follows
 * the same back-link contract as the centro de resultado child. Unlike that child, its amounts are
 * Double rather than BigDecimal.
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

import org.hibernate.envers.Audited;

/**
 * The Envers audit table uses the shortened name
 * vendas_pedidovendaitemresultadodimensao_resultadodistregra, which differs from the entity table
 * name. The id sequence is read one value per insert.
 */
@Entity
@Table(name = "pedidovendaitemresultadodimensao_resultadodistribuicaoregra", schema = "vendas",
        indexes = {
                @Index(name = "pedidovendaitemresultadodimensao_resultadodistregra_pkey", unique = true, columnList = "id"),
                @Index(name = "pedidovendaitemresultadodimensao_resultdist_pevditemresu_fkey", columnList = "pedidovendaitemresultadodimensaoid"),
                @Index(name = "pedidovendaitemresultadodimensao_resdistregra_resdisegra_fkey", columnList = "resultadodistribuicaoregraid")
        })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.pedidovendaitemresultadodimensao_resultadodistribuicaore_id_seq", allocationSize = 1)
@Audited
@org.hibernate.envers.AuditTable(value = "vendas_pedidovendaitemresultadodimensao_resultadodistregra")
public class PedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = -467150280765881305L;

    // These amounts are Double, unlike the BigDecimal amounts of the sibling entities. Both are
    // required by validation and by their not-null columns.
    @NotNull
    @Column(nullable = false, precision = 2)
    private Double valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private Double percentual;

    // The rule is optional: neither validation nor the join column requires a
    // ResultadoDistribuicaoRegra.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "resultadodistribuicaoregraid", referencedColumnName = "id")
    private ResultadoDistribuicaoRegra resultadoDistribuicaoRegra;

    // Must be set to the owning parent before saving, because this not-null column links the row
    // to it. The back reference name must equal the managed reference on the parent's list;
    // Jackson omits this field on output and restores it on input.
    @NotNull
    @ManyToOne
    @JsonBackReference("pedidovenda-item-resultado-dimensao-resultado-distribuicao-regra")
    @JoinColumn(name = "pedidovendaitemresultadodimensaoid", referencedColumnName = "id", nullable = false)
    private PedidoVendaItemResultadoDimensao pedidoVendaItemResultadoDimensao;

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public Double getPercentual() {
        return percentual;
    }

    public void setPercentual(Double percentual) {
        this.percentual = percentual;
    }

    public ResultadoDistribuicaoRegra getResultadoDistribuicaoRegra() {
        return resultadoDistribuicaoRegra;
    }

    public void setResultadoDistribuicaoRegra(ResultadoDistribuicaoRegra resultadoDistribuicaoRegra) {
        this.resultadoDistribuicaoRegra = resultadoDistribuicaoRegra;
    }

    public PedidoVendaItemResultadoDimensao getPedidoVendaItemResultadoDimensao() {
        return pedidoVendaItemResultadoDimensao;
    }

    public void setPedidoVendaItemResultadoDimensao(PedidoVendaItemResultadoDimensao pedidoVendaItemResultadoDimensao) {
        this.pedidoVendaItemResultadoDimensao = pedidoVendaItemResultadoDimensao;
    }
}
