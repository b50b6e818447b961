/*
 * Maps one row of compras.pedidocompraresultadodimensao_resultadodistribuicaoregra, a value and a
 * percentage for a ResultadoDistribuicaoRegra under one PedidoCompraResultadoDimensao. It follows
 * the same pattern as the centre child: this class owns the foreign key to the parent, and the
 * parent's cascade saves and removes it. Envers audits it into
 * compras_pedidocompraresultadodimensao_resultadodistregra.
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
@Table(name = "pedidocompraresultadodimensao_resultadodistribuicaoregra", schema = "compras", indexes = {
		@Index(name = "pedidocompraresultadodimensao_resultadodistribuireg_pkey", columnList = "id", unique = true), @Index(
				name = "pedidocompraresultadodimensao_resultdistr_pedcomraresu_fkey", columnList = "pedidocompraresultadodimensaoid"), @Index(
						name = "pedidocompraresultadodimensao_resudistreg_resudistreg_fkey", columnList = "resultadodistribuicaoregraid") })
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.pedidocompraresultadodimensao_resultadodistribuicaoregra_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "compras_pedidocompraresultadodimensao_resultadodistregra")
public class PedidoCompraResultadoDimensaoResultadoDistribuicaoRegra extends EntidadeBaseSituacaoMovimento {

	private static final long serialVersionUID = -7766722727853612068L;

	// Held as Double, unlike the BigDecimal amounts of the parent and sibling rows, so moving
	// values between them needs an explicit conversion; validation rejects null.
	@NotNull
	@Column(nullable = false, precision = 2)
	private Double valor;

	@NotNull
	@Column(nullable = false, precision = 2)
	private Double percentual;

	// May be null, because no validation or NOT NULL constraint applies to this join.
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "resultadodistribuicaoregraid", referencedColumnName = "id")
	private ResultadoDistribuicaoRegra resultadoDistribuicaoRegra;

	// Owning side of the parent's distribution list. Jackson omits it on output and restores it on
	// input through the managed reference with the same name. The NOT NULL column requires it
	// before insert.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "pedidocompra-resultado-dimensao-resultado-distribuicao-regra")
	@JoinColumn(name = "pedidocompraresultadodimensaoid", referencedColumnName = "id", nullable = false)
	private PedidoCompraResultadoDimensao pedidoCompraResultadoDimensao;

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

	public PedidoCompraResultadoDimensao getPedidoCompraResultadoDimensao() {
		return pedidoCompraResultadoDimensao;
	}

	// Must be called when the object is added to the parent's list, because that collection is
	// mapped by this field and does not write the key itself.
	public void setPedidoCompraResultadoDimensao(final PedidoCompraResultadoDimensao pedidoCompraResultadoDimensao) {
		this.pedidoCompraResultadoDimensao = pedidoCompraResultadoDimensao;
	}

}
