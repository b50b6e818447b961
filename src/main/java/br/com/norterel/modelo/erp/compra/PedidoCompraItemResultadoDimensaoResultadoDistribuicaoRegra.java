/*
 * Maps one distribuição-regra split of a PedidoCompraItemResultadoDimensao to its own audited
 * table in the compras schema. Each split carries a required amount and percentage and an optional
 * ResultadoDistribuicaoRegra. Like the centro-resultado sibling, the back field owns the foreign
 * key and must point at the parent before the parent's cascade saves the row.
 */
package br.com.norterel.modelo.erp.compra;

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

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Ids come one at a time from the named sequence. The index strings must keep matching the join
 * column names below.
 */
@Entity
@Table(name = "pedidocompraitemresultadodimensao_resultadodistribuicregra", schema = "compras", indexes = {
    @Index(columnList = "id", unique = true, name = "pedidocompraitemresultadodimensao_resultadodistregra_pkey"),
    @Index(columnList = "pedidocompraitemresultadodimensaoid", name = "pedidocompraitemresultadodimensao_resudis_pecditemres_fkey"),
    @Index(columnList = "resultadodistribuicaoregraid", name = "pedidocompraitemresultadodimensao_resdistrg_resdistrg_fkey")})
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.pedidocompraitemresultadodimensao_resultadodistribuicreg_id_seq", allocationSize = 1)
@Audited
@AuditTable("compras_pedidocompraitemresultadodimensao_resultadistregra")
public class PedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = 2085686474236578047L;

    // valor and percentual are Double here, while the parent and the centro-resultado sibling hold
    // BigDecimal, so code that totals them together has to convert between the two types. Both are
    // required by validation and by the column.
    @NotNull
    @Column(nullable = false, precision = 2)
    private Double valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private Double percentual;

    // Optional: there is no @NotNull and the join column is nullable.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "resultadodistribuicaoregraid", referencedColumnName = "id")
    private ResultadoDistribuicaoRegra resultadoDistribuicaoRegra;

    // Jackson omits this field on output and restores it from the enclosing parent on input,
    // matched by the shared reference name. It is required before persisting.
    @NotNull
    @ManyToOne
    @JsonBackReference("pedidocompra-item-resultado-dimensao-resultado-distribuicao-regra")
    @JoinColumn(name = "pedidocompraitemresultadodimensaoid", referencedColumnName = "id", nullable = false)
    private PedidoCompraItemResultadoDimensao pedidoCompraItemResultadoDimensao;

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

    public PedidoCompraItemResultadoDimensao getPedidoCompraItemResultadoDimensao() {
        return pedidoCompraItemResultadoDimensao;
    }

    public void setPedidoCompraItemResultadoDimensao(PedidoCompraItemResultadoDimensao pedidoCompraItemResultadoDimensao) {
        this.pedidoCompraItemResultadoDimensao = pedidoCompraItemResultadoDimensao;
    }
}
