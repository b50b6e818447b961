/*
 * Maps one conta gerencial line of a payable title: a valor and a percentual tied to a
 * ContaGerencialR and to its TituloPagar through the required titulopagarid column. Each line owns
 * two cascaded child lists, centro-resultado links and resultado-distribuicao-regra links. Both
 * point back to the line through titulopagarcontagerencialid and are written into its JSON, while
 * their back fields are left out. The parent title lists these lines without cascade, so a line
 * and its children are saved through this entity, not through the title.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaGerencialR;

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
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "titulopagarcontagerencial", schema = "financeiro", indexes = {
        @Index(name = "titulopagarcontagerencial_pkey", columnList = "id", unique = true),
        @Index(name = "titulopagarcontagerencial_titulopagar_fkey", columnList = "titulopagarid"),
        @Index(name = "titulopagarcontagerencial_contagerencial_fkey", columnList = "contagerencialid") })
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.titulopagarcontagerencial_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "financeiro_titulopagarcontagerencial")
public class TituloPagarContaGerencial extends EntidadeBaseSituacaoMovimento {

	private static final long serialVersionUID = -6473170573069883763L;

	// Optional text: there is no NotNull here, and the column accepts null.
	@Column
	private String codigo;

	// Valor and percentual are each required twice over: bean validation rejects null before the
	// write, and the column is declared NOT NULL.
	@NotNull
	@Column(precision = 2, nullable = false)
	private BigDecimal valor;

	@NotNull
	@Column(precision = 2, nullable = false)
	private BigDecimal percentual;

	// The join column is nullable, so a line may exist without a conta gerencial. There is no
	// cascade, so the referenced ContaGerencialR must already be saved.
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "contagerencialid", referencedColumnName = "id")
	private ContaGerencialR contaGerencial;

	// Owning side of TituloPagar.tituloPagarContaGerenciais. This field alone sets titulopagarid,
	// and it must be set before saving.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "titulopagarid", referencedColumnName = "id", nullable = false)
	private TituloPagar tituloPagar;

	// The children own the foreign key, so each one must have tituloPagarContaGerencial set to
	// this line; Jackson does this when it reads this list from JSON under the matching reference
	// name. No orphan removal is declared, so removing an element from the list does not delete
	// its row.
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference(value = "titulopagar-conta-gerencial-titulopagar-centro-resultado")
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "tituloPagarContaGerencial", fetch = FetchType.EAGER)
	private List<TituloPagarContaGerencialTituloPagarCentroResultado> tituloPagarContaGerencialTituloPagarCentroResultados = new ArrayList<>();

	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference(value = "titulopagar-conta-gerencial-titulopagar-resultado-distribuicao-regra")
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "tituloPagarContaGerencial", fetch = FetchType.EAGER)
	private List<TituloPagarContaGerencialTituloPagarResultadoDistribuicaoRegra> tituloPagarContaGerencialTituloPagarResultadoDistribuicaoRegras = new ArrayList<>();

	// Memory-only list that is empty after each load. It reuses the TituloPagarResultadoDimensao
	// type but has no database link to this line.
	@Transient
	private List<TituloPagarResultadoDimensao> tituloPagarContaGerencialResultadoDimensoes = new ArrayList<>();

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

	public ContaGerencialR getContaGerencial() {
		return contaGerencial;
	}

	public void setContaGerencial(ContaGerencialR contaGerencial) {
		this.contaGerencial = contaGerencial;
	}

	public TituloPagar getTituloPagar() {
		return tituloPagar;
	}

	public void setTituloPagar(TituloPagar tituloPagar) {
		this.tituloPagar = tituloPagar;
	}

	public List<TituloPagarContaGerencialTituloPagarCentroResultado> getTituloPagarContaGerencialTituloPagarCentroResultados() {
		return tituloPagarContaGerencialTituloPagarCentroResultados;
	}

	public void setTituloPagarContaGerencialTituloPagarCentroResultados(
			List<TituloPagarContaGerencialTituloPagarCentroResultado> tituloPagarContaGerencialTituloPagarCentroResultados) {
		this.tituloPagarContaGerencialTituloPagarCentroResultados = tituloPagarContaGerencialTituloPagarCentroResultados;
	}

	public List<TituloPagarContaGerencialTituloPagarResultadoDistribuicaoRegra> getTituloPagarContaGerencialTituloPagarResultadoDistribuicaoRegras() {
		return tituloPagarContaGerencialTituloPagarResultadoDistribuicaoRegras;
	}

	public void setTituloPagarContaGerencialTituloPagarResultadoDistribuicaoRegras(
			List<TituloPagarContaGerencialTituloPagarResultadoDistribuicaoRegra> tituloPagarContaGerencialTituloPagarResultadoDistribuicaoRegras) {
		this.tituloPagarContaGerencialTituloPagarResultadoDistribuicaoRegras = tituloPagarContaGerencialTituloPagarResultadoDistribuicaoRegras;
	}

	public List<TituloPagarResultadoDimensao> getTituloPagarContaGerencialResultadoDimensoes() {
		return tituloPagarContaGerencialResultadoDimensoes;
	}

	public void setTituloPagarContaGerencialResultadoDimensoes(List<TituloPagarResultadoDimensao> tituloPagarContaGerencialResultadoDimensoes) {
		this.tituloPagarContaGerencialResultadoDimensoes = tituloPagarContaGerencialResultadoDimensoes;
	}
}
