/*
 * Persists, in compras.nfentradaresultadodimensao, a row holding an amount and a percentage for an
 * optional ResultadoDimensao under one required NFEntrada. Envers writes every change to
 * compras_nfentradaresultadodimensao. Each row owns two child lists,
 * NFEntradaResultadoDimensaoCentroResultado and
 * NFEntradaResultadoDimensaoResultadoDistribuicaoRegra. Saving this entity cascades every JPA
 * operation to both lists. Each child holds the foreign key back to this row, so its
 * nfEntradaResultadoDimensao must point at this instance before the flush.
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

/**
 * The indexes matter only when Hibernate generates or validates the schema. At runtime, queries
 * use whatever indexes exist in the database.
 */
@Entity
@Table(
		name = "nfentradaresultadodimensao", 
		schema = "compras", 
		indexes = {
				@Index(name = "nfentradaresultadodimensao_pkey", columnList = "id", unique = true),
				@Index(name = "nfentradaresultadodimensao_nfentrada_fkey", columnList = "nfentradaid"),
				@Index(name = "nfentradaresultadodimensao_resultadodimensao_fkey", columnList = "resultadodimensaoid")
		}
)
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.nfentradaresultadodimensao_id_seq", allocationSize = 1)
@Audited
@AuditTable("compras_nfentradaresultadodimensao")
public class NFEntradaResultadoDimensao extends EntidadeBase<Long>
{
	private static final long serialVersionUID = 6416131477828189286L;

	@Column
	private String codigo;

	// Both valor and percentual are required by Bean Validation and by a NOT NULL column, so a
	// null in either is rejected before the row is stored.
	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal valor;

	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal percentual; 

	// This is an optional foreign key owned by this side; a null leaves the row without a
	// ResultadoDimensao.
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "resultadodimensaoid", referencedColumnName = "id")
	private ResultadoDimensao resultadoDimensao;

	// This is the owning side of the NFEntrada link, and nfentradaid is written from this field.
	// It must be set before persisting, or @NotNull rejects the entity.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "nfentradaid", referencedColumnName = "id", nullable = false)
	private NFEntrada nfEntrada;

	// @Valid validates each child, and @Size(min = 1) rejects an empty list with the given
	// message. The list starts empty, so at least one child must be added before validation runs;
	// a null list passes @Size. @OrderBy without a column sorts by primary key. SUBSELECT loads
	// the children of all parents from one query in a single extra statement. The managed
	// reference pairs with the child's back reference of the same name: JSON output nests the
	// children, and parsing links each child back to this row.
	@Valid
	@OrderBy
	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference(value = "nfentrada-resultado-dimensao-centro-resultado")
	@Size(min = 1, message = "Você deve inserir pelo menos {min} centro(s) de resultado(s)")	
	@OneToMany(mappedBy = "nfEntradaResultadoDimensao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<NFEntradaResultadoDimensaoCentroResultado> nfEntradaResultadoDimensaoCentroResultado = new ArrayList<NFEntradaResultadoDimensaoCentroResultado>();

	// This list loads, cascades and validates exactly like the result-center list above, and it
	// must also hold at least one element.
	@Valid
	@OrderBy
	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference(value = "nfentrada-resultado-dimensao-resultado-distribuicao-regra")
	@Size(min = 1, message = "Você deve inserir pelo menos {min} distribuição(ões)")
	@OneToMany(mappedBy = "nfEntradaResultadoDimensao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<NFEntradaResultadoDimensaoResultadoDistribuicaoRegra> nfEntradaResultadoDimensaoResultadoDistribuicaoRegra = new ArrayList<NFEntradaResultadoDimensaoResultadoDistribuicaoRegra>();
	
	public NFEntradaResultadoDimensao()
	{
		super();
	}

	public String getCodigo()
	{
		return codigo;
	}

	public void setCodigo(String codigo)
	{
		this.codigo = codigo;
	}

	public BigDecimal getValor()
	{
		return valor;
	}

	public void setValor(BigDecimal valor)
	{
		this.valor = valor;
	}

	public BigDecimal getPercentual()
	{
		return percentual;
	}

	public void setPercentual(BigDecimal percentual)
	{
		this.percentual = percentual;
	}

	public ResultadoDimensao getResultadoDimensao()
	{
		return resultadoDimensao;
	}

	public void setResultadoDimensao(ResultadoDimensao resultadoDimensao)
	{
		this.resultadoDimensao = resultadoDimensao;
	}

	public NFEntrada getnfEntrada()
	{
		return nfEntrada;
	}

	public void setNfEntrada(NFEntrada nfEntrada)
	{
		this.nfEntrada = nfEntrada;
	}

	public List<NFEntradaResultadoDimensaoCentroResultado> getnfEntradaResultadoDimensaoCentroResultado()
	{
		return nfEntradaResultadoDimensaoCentroResultado;
	}

	// This swaps the list reference without touching its elements, so each element must already
	// point back to this instance.
	public void setnfEntradaResultadoDimensaoCentroResultado(List<NFEntradaResultadoDimensaoCentroResultado> nfEntradaResultadoDimensaoCentroResultado)
	{
		this.nfEntradaResultadoDimensaoCentroResultado = nfEntradaResultadoDimensaoCentroResultado;
	}

	public List<NFEntradaResultadoDimensaoResultadoDistribuicaoRegra> getnfEntradaResultadoDimensaoResultadoDistribuicaoRegra()
	{
		return nfEntradaResultadoDimensaoResultadoDistribuicaoRegra;
	}

	public void setnfEntradaResultadoDimensaoResultadoDistribuicaoRegra(List<NFEntradaResultadoDimensaoResultadoDistribuicaoRegra> nfEntradaResultadoDimensaoResultadoDistribuicaoRegra)
	{
		this.nfEntradaResultadoDimensaoResultadoDistribuicaoRegra = nfEntradaResultadoDimensaoResultadoDistribuicaoRegra;
	}
}
