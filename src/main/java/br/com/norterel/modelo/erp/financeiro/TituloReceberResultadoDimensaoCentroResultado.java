/*
 * Persists one centro-resultado split of a TituloReceberResultadoDimensao, holding its own valor
 * and percentual and an optional CentroResultadoR. It is the owning side of the one-to-many
 * declared on the dimension entity, so the dimension's cascade saves these rows, but only the
 * parent set here reaches the foreign-key column. Envers audits each change in a separate table.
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
 * The indexes cover the primary key, the parent column and the centro-resultado column.
 * allocationSize 1 means one sequence value per new row.
 */
@Entity
@Table(name = "tituloreceberresultadodimensao_centroresultado", schema = "financeiro", indexes = {
		@Index(name = "tituloreceberresultadodimensao_centroresultado_pkey", columnList = "id", unique = true), //
		@Index(name = "tituloreceberresultadodimensao_centroresultado_titrcesl_fkey", columnList = "tituloreceberresultadodimensaoid"), //
		@Index(name = "tituloreceberresultadodimensao_centroresultado_centresl_fkey", columnList = "centroresultadoid") })
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.tituloreceberresultadodimensao_centroresultado_id_seq", allocationSize = 1)
@Audited
@AuditTable("financeiro_tituloreceberresultadodimensao_centroresultado")
public class TituloReceberResultadoDimensaoCentroResultado extends EntidadeBaseSituacaoMovimento {
	private static final long serialVersionUID = 8510038918301098723L;

	// Both amounts are mandatory at validation time and in the database column definition.
	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal valor;

	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal percentual;

	// Nullable reference, so a split can be stored without a CentroResultadoR, and its column
	// lives in this table.
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "centroresultadoid", referencedColumnName = "id")
	private CentroResultadoR centroResultado;

	// Owning side of the parent's list. Jackson omits it on output and fills it from the parent
	// list with the same reference name on input. A null value fails @NotNull and the NOT NULL
	// column.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "tituloreceber-resultado-dimensao-centro-resultado")
	@JoinColumn(name = "tituloreceberresultadodimensaoid", referencedColumnName = "id", nullable = false)
	private TituloReceberResultadoDimensao tituloReceberResultadoDimensao;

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

	public TituloReceberResultadoDimensao getTituloReceberResultadoDimensao() {
		return tituloReceberResultadoDimensao;
	}

	// Must be called for every element added to the parent's list, because the parent's collection
	// is the inverse side and does not write tituloreceberresultadodimensaoid itself.
	public void setTituloReceberResultadoDimensao(TituloReceberResultadoDimensao tituloReceberResultadoDimensao) {
		this.tituloReceberResultadoDimensao = tituloReceberResultadoDimensao;
	}
}
