/*
 * Persists one share of a NFEntradaResultadoDimensao tied to a ResultadoDistribuicaoRegra, with
 * its own amount and percentage, in compras.nfentradaresultadodimensao_resultadodistribuicaoregra.
 * Envers audits every change into the table named in @AuditTable. The parent's list cascades all
 * operations to these rows and must hold at least one of them. This class writes the foreign key
 * back to the parent.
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
@Table(
		name = "nfentradaresultadodimensao_resultadodistribuicaoregra", 
		schema = "compras", 
		indexes = {
				@Index(name = "nfentradaresultadodimensao_resultadodistribuicaoregra_pkey", columnList = "id", unique = true),
				@Index(name = "nfentradaresultadodimensao_resultadodistr_nfentradaresultad_fke", columnList = "nfentradaresultadodimensaoid"),
				@Index(name = "nfentradaresultadodimensao_resultadodistregra_resudistreg_fkey", columnList = "resultadodistribuicaoregraid")
		}
)
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.nfentradaresultadodimensao_resultadodistribuicaoregra_id_seq", allocationSize = 1)
@Audited
@AuditTable("compras_nfentradaresultadodimensao_resultadodistribuicaoregra")
public class NFEntradaResultadoDimensaoResultadoDistribuicaoRegra extends EntidadeBaseSituacaoMovimento
{
	private static final long serialVersionUID = 7294768772922786581L;

	// valor and percentual are Double here, while the parent uses BigDecimal, so combining them
	// with the parent's amounts needs an explicit conversion. A null in either fails validation
	// and the NOT NULL column.
	@NotNull
	@Column(nullable = false, precision = 2)
	private Double valor;

	@NotNull
	@Column(nullable = false, precision = 2)
	private Double percentual; 

	// This is an optional foreign key; a null leaves the share without a
	// ResultadoDistribuicaoRegra.
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "resultadodistribuicaoregraid", referencedColumnName = "id")
	private ResultadoDistribuicaoRegra resultadoDistribuicaoRegra;

	// This field is the owning side for the parent's list, so it must be set to the parent
	// instance before the flush. Jackson skips it on output and links it back when the child is
	// parsed inside the parent's JSON.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "nfentrada-resultado-dimensao-resultado-distribuicao-regra")
	@JoinColumn(name = "nfentradaresultadodimensaoid", referencedColumnName = "id", nullable = false)
	private NFEntradaResultadoDimensao nfEntradaResultadoDimensao;

	public NFEntradaResultadoDimensaoResultadoDistribuicaoRegra()
	{
		super();
	}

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
	public ResultadoDistribuicaoRegra getResultadoDistribuicaoRegra()
	{
		return resultadoDistribuicaoRegra;
	}
	public void setResultadoDistribuicaoRegra(ResultadoDistribuicaoRegra resultadoDistribuicaoRegra)
	{
		this.resultadoDistribuicaoRegra = resultadoDistribuicaoRegra;
	}
	public NFEntradaResultadoDimensao getNfEntradaResultadoDimensao()
	{
		return nfEntradaResultadoDimensao;
	}
	public void setNfEntradaResultadoDimensao(NFEntradaResultadoDimensao nfEntradaResultadoDimensao)
	{
		this.nfEntradaResultadoDimensao = nfEntradaResultadoDimensao;
	} 
}
