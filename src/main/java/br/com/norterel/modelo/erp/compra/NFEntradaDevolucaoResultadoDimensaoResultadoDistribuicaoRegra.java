/*
 * Child row of NFEntradaDevolucaoResultadoDimensao that links it to one ResultadoDistribuicaoRegra
 * with a valor and a percentual. It holds the foreign key to its parent and is saved and removed
 * through the parent's cascade. Envers records its revisions in
 * compra_nfentradadevolucaoresultadodimensao_resultadodistreg.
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
@Table(name = "nfentradadevolucaoresultadodimensao_resultadodistribuicaoregra", schema = "compras", indexes = {
        @Index(name = "nfentradadevolucaoresultadodimensao_rdr_pkey", columnList = "id", unique = true),
        @Index(name = "nfentradadevolucaoresultadodimensao_rdr_rdj_fkey", columnList = "nfentradadevolucaoresultadodimensaoid"),
        @Index(name = "nfentradadevolucaoresultadodimensao_rdr_rdr_fkey", columnList = "resultadodistribuicaoregraid")})
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.nfentradadevolucaoresultadodimensao_resultadodistribuica_id_seq", allocationSize = 1)
@Audited
@AuditTable("compra_nfentradadevolucaoresultadodimensao_resultadodistreg")
public class NFEntradaDevolucaoResultadoDimensaoResultadoDistribuicaoRegra extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = 3136669699247952542L;

    // valor and percentual are Double here, not BigDecimal as in the parent and the
    // centro-de-resultado rows, so arithmetic on them is binary floating point. For example, 0.1 +
    // 0.2 gives 0.30000000000000004. Convert them with BigDecimal.valueOf before comparing them
    // with the parent's amounts.
    @NotNull
    @Column(nullable = false, precision = 2)
    private Double valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private Double percentual;

    // This optional link is stored in this table's resultadodistribuicaoregraid column. No cascade
    // is declared, so the referenced rule must already be persistent when this row is flushed.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "resultadodistribuicaoregraid", referencedColumnName = "id")
    private ResultadoDistribuicaoRegra resultadoDistribuicaoRegra;

    // This required back reference owns the parent link. Jackson skips it on output and fills it
    // from the enclosing parent on input. Code that builds rows directly must call
    // setNfEntradaDevolucaoResultadoDimensao itself before the parent is saved.
    @NotNull
    @ManyToOne
    @JsonBackReference("nfentradadevolucao-resultado-dimensao-resultado-distribuicao-regra")
    @JoinColumn(name = "nfentradadevolucaoresultadodimensaoid", referencedColumnName = "id", nullable = false)
    private NFEntradaDevolucaoResultadoDimensao nfEntradaDevolucaoResultadoDimensao;

    public Double getValor() {
        return valor;
    }

    public void setValor(final Double valor) {
        this.valor = valor;
    }

    public Double getPercentual() {
        return percentual;
    }

    public void setPercentual(final Double percentual) {
        this.percentual = percentual;
    }

    public ResultadoDistribuicaoRegra getResultadoDistribuicaoRegra() {
        return resultadoDistribuicaoRegra;
    }

    public void setResultadoDistribuicaoRegra(final ResultadoDistribuicaoRegra resultadoDistribuicaoRegra) {
        this.resultadoDistribuicaoRegra = resultadoDistribuicaoRegra;
    }

    public NFEntradaDevolucaoResultadoDimensao getNfEntradaDevolucaoResultadoDimensao() {
        return nfEntradaDevolucaoResultadoDimensao;
    }

    public void setNfEntradaDevolucaoResultadoDimensao(final NFEntradaDevolucaoResultadoDimensao nfEntradaDevolucaoResultadoDimensao) {
        this.nfEntradaDevolucaoResultadoDimensao = nfEntradaDevolucaoResultadoDimensao;
    }
}
