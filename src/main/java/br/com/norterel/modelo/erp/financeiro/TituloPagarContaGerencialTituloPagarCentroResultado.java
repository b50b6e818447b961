/*
 * Maps a link row between one TituloPagarContaGerencial line and one
 * TituloPagarResultadoDimensaoCentroResultado, carrying the valor and percentual assigned to that
 * pairing. The row is created and saved through the parent line's cascaded list. It is serialized
 * inside that list, with the parent field skipped so the JSON does not loop back. Envers records
 * its revisions in a separate audit table.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBase;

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
@Table(name = "titulopagarcontagerencial_titulopagarcentroresultado", schema = "financeiro", indexes = {
        @Index(name = "titulopagarcontagerencial_titulopagarcentroresultado_pkey", columnList = "id", unique = true),
        @Index(name = "titulopagarcontagerencial_titulopagarcentroresultd_tpcg_fkey", columnList = "titulopagarcontagerencialid"),
        @Index(name = "titulopagarcontagerencial_titulopagcentroresltd_tprdmcr_fkey", columnList = "titulopagarresultadodimensaocentroresultadoid") })
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.titulopagarcontagerencial_titulopagarcentroresultado_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "financeiro_titulopagarcontagerencial_titulopagarcentroresult")
public class TituloPagarContaGerencialTituloPagarCentroResultado extends EntidadeBase<Long> {

	private static final long serialVersionUID = 852798717181749999L;

	// Required both by bean validation and by the NOT NULL column; percentual below follows the
	// same rule.
	@NotNull
	@Column(precision = 2, nullable = false)
	private BigDecimal valor;

	@NotNull
	@Column(precision = 2, nullable = false)
	private BigDecimal percentual;

	// Nullable link with no cascade, so the referenced dimensao centro-resultado row must exist
	// before this one is saved. One-to-one fetches eagerly by default, so loading this row loads
	// that one too.
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "titulopagarresultadodimensaocentroresultadoid", referencedColumnName = "id")
	private TituloPagarResultadoDimensaoCentroResultado tituloPagarResultadoDimensaoCentroResultado;

	// Writes titulopagarcontagerencialid and must be set to the owning line before saving. The
	// reference name must equal the one on TituloPagarContaGerencial's list, or Jackson cannot
	// pair the two sides when reading JSON.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "titulopagar-conta-gerencial-titulopagar-centro-resultado")
	@JoinColumn(name = "titulopagarcontagerencialid", referencedColumnName = "id", nullable = false)
	private TituloPagarContaGerencial tituloPagarContaGerencial;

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

	public TituloPagarResultadoDimensaoCentroResultado getTituloPagarResultadoDimensaoCentroResultado() {
		return tituloPagarResultadoDimensaoCentroResultado;
	}

	public void setTituloPagarResultadoDimensaoCentroResultado(
			TituloPagarResultadoDimensaoCentroResultado tituloPagarResultadoDimensaoCentroResultado) {
		this.tituloPagarResultadoDimensaoCentroResultado = tituloPagarResultadoDimensaoCentroResultado;
	}

	public TituloPagarContaGerencial getTituloPagarContaGerencial() {
		return tituloPagarContaGerencial;
	}

	public void setTituloPagarContaGerencial(TituloPagarContaGerencial tituloPagarContaGerencial) {
		this.tituloPagarContaGerencial = tituloPagarContaGerencial;
	}
}
