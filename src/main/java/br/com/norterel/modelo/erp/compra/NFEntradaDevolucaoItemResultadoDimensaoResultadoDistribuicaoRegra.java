/*
 * Maps, as a JPA entity audited by Envers, the value and percentage of a
 * NFEntradaDevolucaoItemResultadoDimensao assigned to an optional ResultadoDistribuicaoRegra. It
 * has the same shape as the centro-resultado child: this row holds the foreign key of the parent's
 * cascaded rule list. Jackson leaves the parent link out of JSON output and sets it from the
 * parent when JSON is read.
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

@Entity
@Table(name = "nfentradadevolucaoitemresultadodimensao_resultadodistribregra", schema = "compras"
        , indexes = {
        @Index(name = "nfentradadevolucaoitemresultadodimensao_rdr_pkey", columnList = "id", unique = true)
        , @Index(name = "nfentradadevolucaoitemresultadodimensao_rdr_nfeditemres_fkey", columnList = "nfentradadevolucaoitemresultadodimensaoid")
        , @Index(name = "nfentradadevolucaoitemresultadodimensao_rdr_resdistregr_fkey", columnList = "resultadodistribuicaoregraid")
})
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.nfentradadevolucaoitemresultadodimensao_resultadodistrib_id_seq", allocationSize = 1)
@Audited
@AuditTable("compra_nfentradadevolucaoitemresultadodimensao_resultadodistreg")
public class NFEntradaDevolucaoItemResultadoDimensaoResultadoDistribuicaoRegra extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = 931665245577012108L;

    // Unlike the BigDecimal amounts in the parent and its other child, valor here is a Double, so
    // it carries binary floating-point rounding: 0.1 + 0.2 summed as doubles gives
    // 0.30000000000000004.
    @NotNull
    @Column(nullable = false, precision = 2)
    private Double valor;

    // Required; nothing here makes the percentuals of sibling rows add up to any total.
    @NotNull
    @Column(nullable = false, precision = 2)
    private Double percentual;

    // Optional, with a nullable join column, so a row may carry no rule.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "resultadodistribuicaoregraid", referencedColumnName = "id")
    private ResultadoDistribuicaoRegra resultadoDistribuicaoRegra;

    // Required owning link to the parent. The column is NOT NULL, so set it before saving even
    // when the row already sits in the parent's list.
    @NotNull
    @ManyToOne
    @JsonBackReference("nfentradadevolucao-item-resultado-dimensao-resultado-distribuicao-regra")
    @JoinColumn(name = "nfentradadevolucaoitemresultadodimensaoid", referencedColumnName = "id", nullable = false)
    private NFEntradaDevolucaoItemResultadoDimensao nfEntradaDevolucaoItemResultadoDimensao;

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

    public NFEntradaDevolucaoItemResultadoDimensao getNfEntradaDevolucaoItemResultadoDimensao() {
        return nfEntradaDevolucaoItemResultadoDimensao;
    }

    // Assigns only this field; it does not add the row to the parent's list.
    public void setNfEntradaDevolucaoItemResultadoDimensao(NFEntradaDevolucaoItemResultadoDimensao nfEntradaDevolucaoItemResultadoDimensao) {
        this.nfEntradaDevolucaoItemResultadoDimensao = nfEntradaDevolucaoItemResultadoDimensao;
    }
}
