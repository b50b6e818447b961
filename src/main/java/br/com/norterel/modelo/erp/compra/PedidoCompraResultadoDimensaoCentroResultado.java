/*
 * Maps one row of compras.pedidocompraresultadodimensao_centroresultado, a value and a percentage
 * assigned to a CentroResultadoR within one PedidoCompraResultadoDimensao. This class owns the
 * pedidocompraresultadodimensaoid foreign key to its parent, and the parent's cascade saves,
 * merges and removes it. Envers audits it into
 * compras_pedidocompraresultadodimensao_centroresultado.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.erp.financeiro.reduzido.CentroResultadoR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;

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
@Table(name = "pedidocompraresultadodimensao_centroresultado", schema = "compras", indexes = {
		@Index(name = "pedidocompraresultadodimensao_centroresultado_pkey", columnList = "id", unique = true), @Index(
				name = "pedidocompraresultadodimensao_centroresult_pedcomres_fkey", columnList = "pedidocompraresultadodimensaoid"), @Index(
						name = "pedidocompraresultadodimensao_centroresult_centresult_fkey", columnList = "centroresultadoid") })
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.pedidocompraresultadodimensao_centroresultado_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "compras_pedidocompraresultadodimensao_centroresultado")
public class PedidoCompraResultadoDimensaoCentroResultado extends EntidadeBaseSituacaoMovimento {

	private static final long serialVersionUID = 2566019782621797013L;

	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal valor;

	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal percentual;

	// Optional link: neither validation nor the join column forbids null here.
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "centroresultadoid", referencedColumnName = "id")
	private CentroResultadoR centroResultado;

	// Owning side of the parent's centre list. Jackson leaves this field out when writing JSON and
	// fills it from the enclosing parent when reading, matched by the shared reference name. The
	// column is NOT NULL, so it must be set before insert.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "pedidocompra-resultado-dimensao-centro-resultado")
	@JoinColumn(name = "pedidocompraresultadodimensaoid", referencedColumnName = "id", nullable = false)
	private PedidoCompraResultadoDimensao pedidoCompraResultadoDimensao;

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(final BigDecimal valor) {
		this.valor = valor;
	}

	public BigDecimal getPercentual() {
		return percentual;
	}

	public void setPercentual(final BigDecimal percentual) {
		this.percentual = percentual;
	}

	public CentroResultadoR getCentroResultado() {
		return centroResultado;
	}

	public void setCentroResultado(final CentroResultadoR centroResultado) {
		this.centroResultado = centroResultado;
	}

	public PedidoCompraResultadoDimensao getPedidoCompraResultadoDimensao() {
		return pedidoCompraResultadoDimensao;
	}

	// Call this whenever the object is added to the parent's list, because the parent's mappedBy
	// collection does not write the foreign key itself.
	public void setPedidoCompraResultadoDimensao(final PedidoCompraResultadoDimensao pedidoCompraResultadoDimensao) {
		this.pedidoCompraResultadoDimensao = pedidoCompraResultadoDimensao;
	}

}
