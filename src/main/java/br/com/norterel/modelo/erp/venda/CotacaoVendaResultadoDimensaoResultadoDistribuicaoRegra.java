/*
 * Stores one link between a CotacaoVendaResultadoDimensao and a ResultadoDistribuicaoRegra, with a
 * value and a percentage for that pairing, in the vendas schema. Each row must point to one parent
 * dimension through the cotacaoresultadodimensaoid foreign key, while the rule link has no
 * column-level requirement. JSON output leaves out the reference back to the parent dimension, so
 * serializing a dimension with its links does not loop.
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

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * With allocationSize 1, each new identifier takes exactly one value from its own sequence. Envers
 * writes every revision to vendas_cotacaoresultadodimensao_resultadodistribuicaoregra. The unique
 * indexes keep id and uuid distinct across rows.
 */
@Entity
@Table(
        name = "cotacaoresultadodimensao_resultadodistribuicaoregra",
        schema = "vendas",
        indexes = {
                @Index(name = "cotacaoresultadodimensao_resultadodistribuicaoregra_pkey", columnList = "id", unique = true),
                @Index(name = "cotacaoresultadodimensao_resultadodistribuicaoregra_uuid_u", columnList = "uuid", unique = true),
                @Index(name = "cotacaoresultadodimensao_resultadodistr_cotacaoresultad_fkey", columnList = "cotacaoresultadodimensaoid"),
                @Index(name = "cotacaoresultadodimensao_resultadodistregra_resudistreg_fkey", columnList = "resultadodistribuicaoregraid")
        }
)
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.cotacaoresultadodimensao_resultadodistribuicaoregra_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_cotacaoresultadodimensao_resultadodistribuicaoregra")
public class CotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = 1719939353864000534L;

    // NotNull rejects a missing value during bean validation, and nullable=false carries the same
    // rule into the column definition.
    @NotNull
    @Column(nullable = false, precision = 2)
    private Double valor;

    // Required in the same two ways as valor.
    @NotNull
    @Column(nullable = false, precision = 2)
    private Double percentual;

    // This side owns the resultadodistribuicaoregraid column. There is no nullable=false, so a row
    // can be stored without a rule.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "resultadodistribuicaoregraid", referencedColumnName = "id")
    private ResultadoDistribuicaoRegra resultadoDistribuicaoRegra;

    // JsonBackReference keeps this field out of serialized JSON. On deserialization it is filled
    // from the parent's managed reference that has the same name.
    @NotNull
    @ManyToOne
    @JsonBackReference("cotacao-resultado-dimensao-resultado-distribuicao-regra")
    @JoinColumn(name = "cotacaoresultadodimensaoid", referencedColumnName = "id", nullable = false)
    private CotacaoVendaResultadoDimensao cotacaoVendaResultadoDimensao;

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

    public CotacaoVendaResultadoDimensao getCotacaoVendaResultadoDimensao() {
        return cotacaoVendaResultadoDimensao;
    }

    public void setCotacaoVendaResultadoDimensao(CotacaoVendaResultadoDimensao cotacaoResultadoDimensao) {
        this.cotacaoVendaResultadoDimensao = cotacaoResultadoDimensao;
    }
}
