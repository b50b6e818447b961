/*
 * Maps one entry of vendas.pedidovendaresultadodimensao_resultadodistribuicaoregra, which ties a
 * PedidoVendaResultadoDimensao to a ResultadoDistribuicaoRegra with a value and a percentage. The
 * entry sits in the parent's distribution-rule list. That list cascades persistence and validation
 * to it, while this class holds the foreign key.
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

@Entity
@Table(name = "pedidovendaresultadodimensao_resultadodistribuicaoregra", schema = "vendas",
    indexes = {
        @Index(name = "pedidovendaresultadodimensao_resultadodistribuicaoregra_pkey", columnList = "id", unique = true),
        @Index(name = "pedidovendaresultadodimensao_resultadodistr_pedvendaresu_fkey", columnList = "pedidovendaresultadodimensaoid"),
        @Index(name = "pedidovendaresultadodimensao_resultadodistreg_resudistreg_fkey", columnList = "resultadodistribuicaoregraid")
    }
)
@SequenceGenerator(name = "id", sequenceName = "vendas.pedidovendaresultadodimensao_resultadodistribuicaoregra_id_seq", schema = "vendas", allocationSize = 1)
@Audited
@AuditTable("vendas_pedidovendaresultadodimensao_resultadodistribuicaoregra")
public class PedidoVendaResultadoDimensaoResultadoDistribuicaoRegra extends EntidadeBaseSituacaoMovimento {
	private static final long serialVersionUID = 624643248402624027L;

	// Unlike the BigDecimal amounts in the other classes, valor and percentual are Double, so
	// arithmetic on them is binary floating point: 0.1 + 0.2 gives 0.30000000000000004. Both are
	// required.
	@NotNull
	@Column(nullable = false, precision = 2)
	private Double valor;
	
	@NotNull
	@Column(nullable = false, precision = 2)
	private Double percentual;
	
	// The foreign key resultadodistribuicaoregraid is stored in this table, and with no NotNull it
	// may be null.
	@OneToOne
    @MozaikoJoin
	@JoinColumn(name = "resultadodistribuicaoregraid", referencedColumnName = "id")
	private ResultadoDistribuicaoRegra resultadoDistribuicaoRegra;
	
    // This is the owning side of the parent link and the back half of the Jackson pair named
    // pedidovenda-resultado-dimensao-resultado-distribuicao-regra. It is left out of JSON output
    // and set from the parent's list when the parent is deserialized.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "pedidovenda-resultado-dimensao-resultado-distribuicao-regra")
    @JoinColumn(name = "pedidovendaresultadodimensaoid", referencedColumnName = "id", nullable = false)
    private PedidoVendaResultadoDimensao pedidoVendaResultadoDimensao;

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

    public PedidoVendaResultadoDimensao getPedidoVendaResultadoDimensao() {
        return pedidoVendaResultadoDimensao;
    }

    // Set this when the entry joins the parent's list. The foreign key comes from this field, and
    // a null here fails NotNull.
    public void setPedidoVendaResultadoDimensao(PedidoVendaResultadoDimensao pedidoVendaResultadoDimensao) {
        this.pedidoVendaResultadoDimensao = pedidoVendaResultadoDimensao;
    }
}
