/*
 * Maps one distribution-rule share of a NFEntradaItemResultadoDimensao in
 * compras.nfentradaitemresultadodimensao_resultadodistribuicaoregra, audited into
 * compras_nfentradaitemresultadodimensao_resultadodistregra. It is the owning child side of the
 * parent's distribution-rule list, which cascades persistence to it and validates it through
 * @Valid.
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
@Table(name = "nfentradaitemresultadodimensao_resultadodistribuicaoregra", indexes = {
        @Index(name = "nfentradaitemresultadodimensao_resultadodistregra_pkey", columnList = "id", unique = true),
        @Index(name = "nfentradaitemresultadodimensao_resultadodist_nfeditemresu_fkey", columnList = "nfentradaitemresultadodimensaoid"),
        @Index(name = "nfentradaitemresultadodimensao_resdistregra_resdistregra_fkey", columnList = "resultadodistribuicaoregraid")}, schema = "compras")
@SequenceGenerator(name = "id", sequenceName = "compras.nfentradaitemresultadodimensao_resultadodistribuicaoregr_id_seq", schema = "compras", allocationSize = 1)
@Audited
@AuditTable(value = "compras_nfentradaitemresultadodimensao_resultadodistregra")
public class NFEntradaItemResultadoDimensaoResultadoDistribuicaoRegra extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = -6511362356460364393L;

    // Held as Double, while the parent and the result-center rows use BigDecimal, so sums here
    // follow binary floating point: 0.1 + 0.2 gives 0.30000000000000004. Comparing it with a
    // BigDecimal total needs a conversion such as BigDecimal.valueOf.
    @NotNull
    @Column(nullable = false, precision = 2)
    private Double valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private Double percentual;

    // Optional: the rule may be absent, since there is no @NotNull and the join column accepts
    // null.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "resultadodistribuicaoregraid", referencedColumnName = "id")
    private ResultadoDistribuicaoRegra resultadoDistribuicaoRegra;

    // Required owner; the stored foreign key comes from this field, so it must name the parent
    // whose list contains this row. Jackson leaves it out of JSON output and restores it from the
    // enclosing parent on input, matching the two sides by their shared reference name.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "nfentradaitemresultadodimensaoid", referencedColumnName = "id", nullable = false)
    @JsonBackReference(value = "nfentrada-item-resultado-dimensao-resultado-distribuicao-regra")
    private NFEntradaItemResultadoDimensao nfEntradaItemResultadoDimensao;

    public Double getValor() { return this.valor; }

    public void setValor(Double valor) {  this.valor = valor; }

    public Double getPercentual() {  return this.percentual; }

    public void setPercentual(Double percentual) { this.percentual = percentual; }

    public ResultadoDistribuicaoRegra getResultadoDistribuicaoRegra() {
        return this.resultadoDistribuicaoRegra;
    }

    public void setResultadoDistribuicaoRegra(ResultadoDistribuicaoRegra resultadoDistribuicaoRegra) {
        this.resultadoDistribuicaoRegra = resultadoDistribuicaoRegra;
    }

    public NFEntradaItemResultadoDimensao getNfEntradaItemResultadoDimensao() {
        return this.nfEntradaItemResultadoDimensao;
    }

    public void setNfEntradaItemResultadoDimensao(NFEntradaItemResultadoDimensao nfEntradaItemResultadoDimensao) {
        this.nfEntradaItemResultadoDimensao = nfEntradaItemResultadoDimensao;
    }
}
