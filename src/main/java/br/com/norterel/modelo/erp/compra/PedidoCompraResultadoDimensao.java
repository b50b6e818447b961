/*
 * Maps one row of compras.pedidocompraresultadodimensao, which links a PedidoCompra to a
 * ResultadoDimensao with a value and a percentage. It also holds two child lists:
 * PedidoCompraResultadoDimensaoCentroResultado rows and
 * PedidoCompraResultadoDimensaoResultadoDistribuicaoRegra rows. The children own the foreign key
 * back to this row, so the caller must link both sides, and persist, merge and remove on this
 * entity cascade to every child. Jackson writes the lists from here and restores each child's back
 * reference when reading. Envers records revisions into compras_pedidocompraresultadodimensao.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.financeiro.ResultadoDimensao;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "pedidocompraresultadodimensao", schema = "compras", indexes = {
		@Index(name = "pedidocompraresultadodimensao_pkey", columnList = "id", unique = true),
		@Index(name = "pedidocompraresultadodimensao_pedidocompra_fkey", columnList = "pedidocompraid"),
		@Index(name = "pedidocompraresultadodimensao_resultadodimensao_fkey", columnList = "resultadodimensaoid") })
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.pedidocompraresultadodimensao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "compras_pedidocompraresultadodimensao")
public class PedidoCompraResultadoDimensao extends EntidadeBase<Long> {

	private static final long serialVersionUID = 4560175187782356719L;

	@Column
	private String codigo;

	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal valor;

	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal percentual;

	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "resultadodimensaoid", referencedColumnName = "id")
	private ResultadoDimensao resultadoDimensao;

	// Required both by bean validation and by the NOT NULL join column; this many-to-one side
	// writes pedidocompraid.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "pedidocompraid", referencedColumnName = "id", nullable = false)
	private PedidoCompra pedidoCompra;

	// @OrderBy with no property sorts the loaded list by the child's primary key. SUBSELECT loads
	// this list for every parent returned by one query in a single extra query instead of a join,
	// so the two eager lists are never joined into one result set. @Size min 1 fails validation on
	// an empty list, with {min} shown as 1 in the message.
	@Valid
	@OrderBy
	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference(value = "pedidocompra-resultado-dimensao-centro-resultado")
	@Size(min = 1, message = "Você deve inserir pelo menos {min} centro(s) de resultado(s)")
	@OneToMany(mappedBy = "pedidoCompraResultadoDimensao", cascade = { CascadeType.ALL }, fetch = FetchType.EAGER)
	private List<PedidoCompraResultadoDimensaoCentroResultado> pedidoCompraResultadoDimensaoCentroResultados;

	// Same fetch, cascade and size rules as the list above, but with no @OrderBy, so the mapping
	// fixes no element order after loading. Because mappedBy points at the child's field, an
	// element added here without its pedidoCompraResultadoDimensao set is not linked, and the
	// child's NOT NULL join column rejects it on insert.
	@Valid
	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference(value = "pedidocompra-resultado-dimensao-resultado-distribuicao-regra")
	@Size(min = 1, message = "Você deve inserir pelo menos {min} distribuição(ões)")
	@OneToMany(mappedBy = "pedidoCompraResultadoDimensao", cascade = { CascadeType.ALL }, fetch = FetchType.EAGER)
	private List<PedidoCompraResultadoDimensaoResultadoDistribuicaoRegra> pedidoCompraResultadoDimensaoResultadoDistribuicaoRegras;

	// Both lists start empty rather than null so callers can add to them at once; a new instance
	// fails both @Size checks until each list has at least one element.
	public PedidoCompraResultadoDimensao() {
		super();
		this.pedidoCompraResultadoDimensaoCentroResultados = new ArrayList<>();
		this.pedidoCompraResultadoDimensaoResultadoDistribuicaoRegras = new ArrayList<>();
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(final String codigo) {
		this.codigo = codigo;
	}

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

	public ResultadoDimensao getResultadoDimensao() {
		return resultadoDimensao;
	}

	public void setResultadoDimensao(final ResultadoDimensao resultadoDimensao) {
		this.resultadoDimensao = resultadoDimensao;
	}

	public void setPedidoCompra(final PedidoCompra pedidoCompra) {
		this.pedidoCompra = pedidoCompra;
	}

	public PedidoCompra getPedidoCompra() {
		return pedidoCompra;
	}

	public List<PedidoCompraResultadoDimensaoCentroResultado> getPedidoCompraResultadoDimensaoCentroResultados() {
		return pedidoCompraResultadoDimensaoCentroResultados;
	}

	// Replaces the list reference itself, and each new child must still point back at this
	// instance. The cascade has no orphan removal, so children left out of the new list are not
	// deleted by this call alone.
	public void setPedidoCompraResultadoDimensaoCentroResultados(
			final List<PedidoCompraResultadoDimensaoCentroResultado> pedidoCompraResultadoDimensaoCentroResultados) {
		this.pedidoCompraResultadoDimensaoCentroResultados = pedidoCompraResultadoDimensaoCentroResultados;
	}

	public List<PedidoCompraResultadoDimensaoResultadoDistribuicaoRegra> getPedidoCompraResultadoDimensaoResultadoDistribuicaoRegras() {
		return pedidoCompraResultadoDimensaoResultadoDistribuicaoRegras;
	}

	public void setPedidoCompraResultadoDimensaoResultadoDistribuicaoRegras(
			final List<PedidoCompraResultadoDimensaoResultadoDistribuicaoRegra> pedidoCompraResultadoDimensaoResultadoDistribuicaoRegras) {
		this.pedidoCompraResultadoDimensaoResultadoDistribuicaoRegras = pedidoCompraResultadoDimensaoResultadoDistribuicaoRegras;
	}

}
