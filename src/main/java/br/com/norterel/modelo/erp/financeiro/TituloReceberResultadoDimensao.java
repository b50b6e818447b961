/*
 * Persists a receivable's share in one ResultadoDimensao: a valor and percentual plus two child
 * lists, the centro-resultado splits and the distribution-rule splits. The children hold the
 * foreign key back to this row, so each child must have its tituloReceberResultadoDimensao set
 * before it is saved. Cascade ALL persists, merges and removes the children together with this
 * entity, and @Valid runs validation through them. Envers audits the row in its own table.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBase;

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
 * The indexes are for schema generation. allocationSize 1 makes each insert take one value from
 * the named sequence, with no block of ids cached.
 */
@Entity
@Table(name = "tituloreceberresultadodimensao", schema = "financeiro", indexes = { 
		@Index(name = "tituloreceberresultadodimensao_pkey", columnList = "id", unique = true), //
		@Index(name = "tituloreceberresultadodimensao_tituloreceber_fkey", columnList = "tituloreceberid"), //
		@Index(name = "tituloreceberresultadodimensao_resultadodimensao_fkey", columnList = "resultadodimensaoid") //
})
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.tituloreceberresultadodimensao_id_seq", allocationSize = 1)
@Audited
@AuditTable("financeiro_tituloreceberresultadodimensao")
public class TituloReceberResultadoDimensao extends EntidadeBase<Long> {
	private static final long serialVersionUID = -7332651870249334693L;

	// codigo is the only nullable scalar here, because it has neither @NotNull nor nullable =
	// false.
	@Column
	private String codigo;

	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal valor;

	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal percentual;

	// Optional reference, since the join column is nullable. resultadodimensaoid is stored in this
	// table.
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "resultadodimensaoid", referencedColumnName = "id")
	private ResultadoDimensao resultadoDimensao;

	// Mandatory parent. Unlike the child entities, this field carries no Jackson back-reference
	// annotation.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "tituloreceberid", referencedColumnName = "id", nullable = false)
	private TituloReceber tituloReceber;

	// Inverse side of the child's tituloReceberResultadoDimensao field. Both lists load eagerly.
	// The SUBSELECT fetch loads the children of every loaded dimension in one extra query rather
	// than one query per parent, and a bare @OrderBy sorts them by primary key. An empty list
	// fails @Size(min = 1) with the centro-resultado message. On JSON input, the matching
	// back-reference name makes Jackson point each child at this parent.
	@Valid
	@OrderBy
	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference(value = "tituloreceber-resultado-dimensao-centro-resultado")
	@OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL, mappedBy = "tituloReceberResultadoDimensao")
	@Size(min = 1, message = "Você deve inserir pelo menos {min} centro(s) de resultado(s)")
	private List<TituloReceberResultadoDimensaoCentroResultado> tituloReceberResultadoDimensaoCentroResultados = new ArrayList<>();

	// Works the same way as the list above. An empty list fails validation with the distribuição
	// message, and Jackson reconnects each rule's parent through the shared reference name.
	@Valid
	@OrderBy
	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference(value = "tituloreceber-resultado-dimensao-resultado-distribuicao-regra")
	@OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL, mappedBy = "tituloReceberResultadoDimensao")
	@Size(min = 1, message = "Você deve inserir pelo menos {min} distribuição(ões)")
	private List<TituloReceberResultadoDimensaoResultadoDistribuicaoRegra> tituloReceberResultadoDimensaoResultadoDistribuicaoRegras = new ArrayList<>();

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public BigDecimal getPercentual() {
		return percentual;
	}

	public void setPercentual(BigDecimal percentual) {
		this.percentual = percentual;
	}

	public ResultadoDimensao getResultadoDimensao() {
		return resultadoDimensao;
	}

	public void setResultadoDimensao(ResultadoDimensao resultadoDimensao) {
		this.resultadoDimensao = resultadoDimensao;
	}

	public TituloReceber gettituloReceber() {
		return tituloReceber;
	}

	public void setTituloReceber(TituloReceber tituloReceber) {
		this.tituloReceber = tituloReceber;
	}

	public List<TituloReceberResultadoDimensaoCentroResultado> getTituloReceberResultadoDimensaoCentroResultados() {
		return tituloReceberResultadoDimensaoCentroResultados;
	}

	// Replaces the list reference itself. Each element's back-reference still has to point at this
	// entity for its foreign key to be written.
	public void setTituloReceberResultadoDimensaoCentroResultados(List<TituloReceberResultadoDimensaoCentroResultado> tituloReceberResultadoDimensaoCentroResultados) {
		this.tituloReceberResultadoDimensaoCentroResultados = tituloReceberResultadoDimensaoCentroResultados;
	}

	public List<TituloReceberResultadoDimensaoResultadoDistribuicaoRegra> getTituloReceberResultadoDimensaoResultadoDistribuicaoRegras() {
		return tituloReceberResultadoDimensaoResultadoDistribuicaoRegras;
	}

	public void setTituloReceberResultadoDimensaoResultadoDistribuicaoRegras(List<TituloReceberResultadoDimensaoResultadoDistribuicaoRegra> tituloReceberResultadoDimensaoResultadoDistribuicaoRegras) {
		this.tituloReceberResultadoDimensaoResultadoDistribuicaoRegras = tituloReceberResultadoDimensaoResultadoDistribuicaoRegras;
	}
}
