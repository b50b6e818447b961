/*
 * Holds, for one document item, federal importer and national, state and municipal
 * percentage-and-amount pairs plus a version and a source string, stored as one row of
 * fiscal.dfitemlei12741 and tied one-to-one to a DfItem. Every field is marked @NotNull, so bean
 * validation rejects the entity if any of the ten values or the item link is unset. Envers records
 * each change as a revision in fiscal_dfitemlei12741. The item reference is hidden from Jackson
 * output so serializing an item and its children does not loop.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The id column gets a unique index and dfitemid a plain one, so lookups by item use an index.
 * With allocationSize 1 no block of ids is reserved ahead, so every new row draws the next value
 * straight from fiscal.dfitemlei12741_id_seq.
 */
@Entity
@Table(name = "dfitemlei12741", schema = "fiscal", indexes = {
        @Index(name = "dfitemlei12741_pkey", unique = true, columnList = "id"),
        @Index(name = "dfitemlei12741_dfitem_fkey", columnList = "dfitemid")})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfitemlei12741_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfitemlei12741")
public class DfItemLei12741 extends EntidadeBase<Long> {

	private static final long serialVersionUID = 4013669090751346272L;

	// BigDecimal keeps the exact decimal scale read from the column, so percentages and amounts
	// are not rounded the way the Double fields of the tribute entities can be.
	@NotNull
	@Column(name = "federalimportadorpercentual")
	private BigDecimal percentualImportadorFederal;

	@NotNull
	@Column(name = "federalimportadorvalor")
	private BigDecimal valorImportadorFederal;

	// Percentage half of the national federal pair whose amount is valorNacionalFederal.
	@NotNull
	@Column(name = "federalnacionalpercentual")
	private BigDecimal percentualNacionalPercentual;

	@NotNull
	@Column(name = "federalnacionalvalor")
	private BigDecimal valorNacionalFederal;

	@NotNull
	@Column(name = "estadualpercentual")
	private BigDecimal percentualEstadual;

	@NotNull
	@Column(name = "estadualvalor")
	private BigDecimal valorEstadual;

	@NotNull
	@Column(name = "municipalpercentual")
	private BigDecimal percentualMunicipal;

	@NotNull
	@Column(name = "municipalvalor")
	private BigDecimal valorMunicipal;

	// @NotNull only rejects null, so an empty string passes validation; no length or format rule
	// is applied here.
	@NotNull
	@Column
	private String versao;

	@NotNull
	@Column
	private String fonte;

	// Owning side of the link, so the dfitemid column is written from this field.
	// JsonBackReference named dfitem-dfitemlei12741 leaves it out when serializing and fills it
	// from the managed reference of the same name when deserializing.
	@NotNull
	@OneToOne
	@JsonBackReference(value = "dfitem-dfitemlei12741")
	@JoinColumn(name = "dfitemid", referencedColumnName = "id", nullable = false)
	private DfItem dfItem;

	public DfItem getDfItem() {
		return dfItem;
	}

	// Assigns only this side; nothing on the given DfItem is changed, so the caller must set the
	// item's reference to this object as well.
	public void setDfItem(DfItem dfItem) {
		this.dfItem = dfItem;
	}

	public BigDecimal getPercentualImportadorFederal() {
		return percentualImportadorFederal;
	}

	public void setPercentualImportadorFederal(BigDecimal percentualImportadorFederal) {
		this.percentualImportadorFederal = percentualImportadorFederal;
	}

	public BigDecimal getValorImportadorFederal() {
		return valorImportadorFederal;
	}

	public void setValorImportadorFederal(BigDecimal valorImportadorFederal) {
		this.valorImportadorFederal = valorImportadorFederal;
	}

	public BigDecimal getPercentualNacionalPercentual() {
		return percentualNacionalPercentual;
	}

	public void setPercentualNacionalPercentual(
			BigDecimal percentualNacionalPercentual) {
		this.percentualNacionalPercentual = percentualNacionalPercentual;
	}

	public BigDecimal getValorNacionalFederal() {
		return valorNacionalFederal;
	}

	public void setValorNacionalFederal(BigDecimal valorNacionalFederal) {
		this.valorNacionalFederal = valorNacionalFederal;
	}

	public BigDecimal getPercentualEstadual() {
		return percentualEstadual;
	}

	public void setPercentualEstadual(BigDecimal percentualEstadual) {
		this.percentualEstadual = percentualEstadual;
	}

	public BigDecimal getValorEstadual() {
		return valorEstadual;
	}

	public void setValorEstadual(BigDecimal valorEstadual) {
		this.valorEstadual = valorEstadual;
	}

	public BigDecimal getPercentualMunicipal() {
		return percentualMunicipal;
	}

	public void setPercentualMunicipal(BigDecimal percentualMunicipal) {
		this.percentualMunicipal = percentualMunicipal;
	}

	public BigDecimal getValorMunicipal() {
		return valorMunicipal;
	}

	public void setValorMunicipal(BigDecimal valorMunicipal) {
		this.valorMunicipal = valorMunicipal;
	}

	public String getVersao() {
		return versao;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}

	public String getFonte() {
		return fonte;
	}

	public void setFonte(String fonte) {
		this.fonte = fonte;
	}
}
