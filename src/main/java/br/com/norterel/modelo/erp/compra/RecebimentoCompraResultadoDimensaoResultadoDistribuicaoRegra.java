/*
 * Maps one row of compras.recebimentocompraresultadodimensao_resultadodistribuicaoregra, which is
 * an amount and a percentage tied to a ResultadoDistribuicaoRegra under one
 * RecebimentoCompraResultadoDimensao. It sits beside the result-center rows under the same parent
 * and follows the same ownership. This class holds the foreign key, the parent's list is the
 * inverse side, and Jackson omits the parent link on output and restores it from the enclosing
 * object on input.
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
 * Envers copies each change to this row into the audit table named here, and allocationSize 1
 * takes one sequence value for each new row.
 */
@Entity
@Table(name = "recebimentocompraresultadodimensao_resultadodistribuicaoregra",
        schema = "compras",
        indexes = {
                @Index(name = "recebimentocompraresultadodimensao_resultadodistribuireg_pkey", columnList = "id", unique = true),
                @Index(name = "recebimentocompraresultadodimensao_resultdistr_recomraresu_fkey", columnList = "recebimentocompraresultadodimensaoid"),
                @Index(name = "recebimentocompraresultadodimensao_resudistreg_resudistreg_fkey", columnList = "resultadodistribuicaoregraid")})
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.recebimentocompraresultadodimensao_resultadodistribuicao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "compras_recebimentocompraresultadodimensao_resultadodistregra")
public class RecebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = -3875748939810843586L;

    // Held as Double, unlike the BigDecimal amounts of the parent and of the result-center rows,
    // so sums or comparisons across them need a conversion and carry binary rounding. For example,
    // 0.1 plus 0.2 as doubles gives 0.30000000000000004.
    @NotNull
    @Column(nullable = false, precision = 2)
    private Double valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private Double percentual;

    // Optional, because the join column allows null and nothing validates it.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "resultadodistribuicaoregraid", referencedColumnName = "id")
    private ResultadoDistribuicaoRegra resultadoDistribuicaoRegra;

    // Required owning side of the parent link, and its reference name must match the managed
    // reference on the parent's distribution-rule list.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "recebimentocompra-resultado-dimensao-resultado-distribuicao-regra")
    @JoinColumn(name = "recebimentocompraresultadodimensaoid", referencedColumnName = "id", nullable = false)
    private RecebimentoCompraResultadoDimensao recebimentoCompraResultadoDimensao;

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

    public RecebimentoCompraResultadoDimensao getRecebimentoCompraResultadoDimensao() {
        return recebimentoCompraResultadoDimensao;
    }

    public void setRecebimentoCompraResultadoDimensao(RecebimentoCompraResultadoDimensao recebimentoCompraResultadoDimensao) {
        this.recebimentoCompraResultadoDimensao = recebimentoCompraResultadoDimensao;
    }
}
