/*
 * Maps a row of financeiro.titulopagarresultadodimensao, tying one TituloPagar to a
 * ResultadoDimensao with an amount and a percentage. It owns two child lists that spread that
 * amount further: centro de resultado rows and distribution-rule rows. Both lists are loaded
 * eagerly and cascade every persistence operation from this entity, so persisting, merging or
 * removing it does the same to its children. Envers records each change in the audit table named
 * in @AuditTable. New ids come from a sequence that hands out one value per insert.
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
 * Classe responsável por representar a associação do titulo a pagar com resultado de dimensão
 * 
 */
@Entity
@Table(name = "titulopagarresultadodimensao", schema = "financeiro", indexes = { //
		@Index(name = "titulopagarresultadodimensao_pkey", columnList = "id", unique = true), //
		@Index(name = "titulopagarresultadodimensao_titulopagar_fkey", columnList = "titulopagarid"), //
		@Index(name = "titulopagarresultadodimensao_resultadodimensao_fkey", columnList = "resultadodimensaoid") })

@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.titulopagarresultadodimensao_id_seq", allocationSize = 1)

@Audited
@AuditTable(value = "financeiro_titulopagarresultadodimensao")
public class TituloPagarResultadoDimensao extends EntidadeBase<Long> {

	private static final long serialVersionUID = -2325119856127221602L;

	/* ---------------------------------------- Atributos ---------------------------------------- */

	@Column
	private String codigo;

	// Required both by Bean Validation and by the NOT NULL column, so a null amount is rejected at
	// validation, before any insert is attempted.
	@NotNull
	@Column(precision = 2, nullable = false)
	private BigDecimal valor;

	// Stored alongside valor with the same null rules; this class neither derives one from the
	// other nor checks that they agree.
	@NotNull
	@Column(precision = 2, nullable = false)
	private BigDecimal percentual;

	// Optional link: the join column is nullable and the field has no @NotNull, so a row can be
	// saved without a ResultadoDimensao.
	@OneToOne
	@JoinColumn(name = "resultadodimensaoid", referencedColumnName = "id")
	@MozaikoJoin
	private ResultadoDimensao resultadoDimensao;

	// Owning side of the link to the title: this join column is what ties the row to its
	// TituloPagar, and both validation and the schema require it.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "titulopagarid", referencedColumnName = "id", nullable = false)
	private TituloPagar tituloPagar;

	// The child's tituloPagarResultadoDimensao field holds the foreign key (mappedBy), so every
	// element added here must also point back to this object, or its non-null column and @NotNull
	// check fail. @Size(min = 1) turns an empty list into a validation error, and @Valid validates
	// each element. The Jackson reference name must match the child's @JsonBackReference.
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference(value = "titulopagar-resultado-dimensao-centro-resultado")
	@Size(min = 1, message = "Você deve inserir pelo menos {min} centro(s) de resultado(s)")
	@OneToMany(mappedBy = "tituloPagarResultadoDimensao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<TituloPagarResultadoDimensaoCentroResultado> tituloPagarResultadoDimensaoCentroResultados = new ArrayList<>();

	// Same rules as the centro de resultado list: at least one element, each validated and
	// pointing back here, and each saved and removed with this row. SUBSELECT loads the lists of
	// all parents fetched together in one extra query.
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference(value = "titulopagar-resultado-dimensao-resultado-distribuicao-regra")
	@Size(min = 1, message = "Você deve inserir pelo menos {min} distribuição(ões)")
	@OneToMany(mappedBy = "tituloPagarResultadoDimensao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<TituloPagarResultadoDimensaoResultadoDistribuicaoRegra> tituloPagarResultadoDimensaoResultadoDistribuicaoRegras = new ArrayList<>();

	/* ---------------------------------------- Getters & Setters ---------------------------------------- */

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

	public TituloPagar gettituloPagar() {
		return tituloPagar;
	}

	public void setTituloPagar(TituloPagar tituloPagar) {
		this.tituloPagar = tituloPagar;
	}

	public List<TituloPagarResultadoDimensaoCentroResultado> getTituloPagarResultadoDimensaoCentroResultados() {
		return tituloPagarResultadoDimensaoCentroResultados;
	}

	// Replaces the list object itself; Hibernate cascades whatever list is held here, and its
	// elements still need their back reference set.
	public void setTituloPagarResultadoDimensaoCentroResultados(
			List<TituloPagarResultadoDimensaoCentroResultado> tituloPagarResultadoDimensaoCentroResultados) {
		this.tituloPagarResultadoDimensaoCentroResultados = tituloPagarResultadoDimensaoCentroResultados;
	}

	public List<TituloPagarResultadoDimensaoResultadoDistribuicaoRegra> getTituloPagarResultadoDimensaoResultadoDistribuicaoRegras() {
		return tituloPagarResultadoDimensaoResultadoDistribuicaoRegras;
	}

	public void setTituloPagarResultadoDimensaoResultadoDistribuicaoRegras(
			List<TituloPagarResultadoDimensaoResultadoDistribuicaoRegra> tituloPagarResultadoDimensaoResultadoDistribuicaoRegras) {
		this.tituloPagarResultadoDimensaoResultadoDistribuicaoRegras = tituloPagarResultadoDimensaoResultadoDistribuicaoRegras;
	}

}
