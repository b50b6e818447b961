/*
 * Maps financeiro.titulopagarresultadodimensao_centroresultado: one row for each centro de
 * resultado that receives part of a TituloPagarResultadoDimensao, with its own amount and
 * percentage. It sits on the child side of the parent's cascaded, eagerly loaded list. Its
 * tituloPagarResultadoDimensao field holds the foreign key, so the parent's list is only stored
 * correctly when each element points back to its parent. Envers audits it in its own table.
 */
package br.com.norterel.modelo.erp.financeiro;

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

/**
 * Classe responsável por representar o centro de resultado do título a pagar resultado
 *
 */
@Entity
@Table(name = "titulopagarresultadodimensao_centroresultado", schema = "financeiro", indexes = { //
		@Index(name = "titulopagarresultadodimensao_centroresultado_pkey", columnList = "id", unique = true), //
		@Index(name = "titulopagarresultadodimensao_centroresultado_titulpgrsl_fkey", columnList = "titulopagarresultadodimensaoid"), //
		@Index(name = "titulopagarresultadodimensao_centroresultado_centrorult_fkey", columnList = "centroresultadoid") })

@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.titulopagarresultadodimensao_centroresultado_id_seq", allocationSize = 1)

@Audited
@AuditTable(value = "financeiro_titulopagarresultadodimensao_centroresultado")
public class TituloPagarResultadoDimensaoCentroResultado extends EntidadeBaseSituacaoMovimento {

	private static final long serialVersionUID = 448277794406318407L;

	/* ---------------------------------------- Atributos ---------------------------------------- */

	@NotNull
	@Column(precision = 2, nullable = false)
	private BigDecimal valor;

	// Required like valor; the class stores the two values independently and does not compare them
	// with sibling rows.
	@NotNull
	@Column(precision = 2, nullable = false)
	private BigDecimal percentual;

	// Points to a CentroResultadoR; the join column is nullable and has no @NotNull, so validation
	// does not demand a centro.
	@OneToOne
	@JoinColumn(name = "centroresultadoid", referencedColumnName = "id")
	@MozaikoJoin
	private CentroResultadoR centroResultado;

	// Holds the foreign key that the parent's list is mapped by. @JsonBackReference leaves this
	// field out of JSON output. On input, Jackson fills it with the parent that contains the
	// element, which keeps the @NotNull check satisfied for deserialized children.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "titulopagar-resultado-dimensao-centro-resultado")
	@JoinColumn(name = "titulopagarresultadodimensaoid", referencedColumnName = "id", nullable = false)
	private TituloPagarResultadoDimensao tituloPagarResultadoDimensao;

	/* ---------------------------------------- Getters & Setters ---------------------------------------- */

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

	public CentroResultadoR getCentroResultado() {
		return centroResultado;
	}

	public void setCentroResultado(CentroResultadoR centroResultado) {
		this.centroResultado = centroResultado;
	}

	public TituloPagarResultadoDimensao getTituloPagarResultadoDimensao() {
		return tituloPagarResultadoDimensao;
	}

	// Any element added to the parent's list in Java code needs this call with that parent,
	// because Hibernate writes the foreign key from this field, not from the parent's collection.
	public void setTituloPagarResultadoDimensao(TituloPagarResultadoDimensao tituloPagarResultadoDimensao) {
		this.tituloPagarResultadoDimensao = tituloPagarResultadoDimensao;
	}

}
