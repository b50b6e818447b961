/*
 * Maps the fuel data of one document item DfItem: three percentages, a starting value, codif and a
 * quantity at temperature. It also owns two child records, DfItemEncerrante and
 * DfItemCombustivelCide, which hold the foreign keys back to it. Both children are loaded eagerly
 * with it and persisted, merged and removed through cascade. In JSON both children are written
 * nested under this record, and the link back to the item is omitted.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@javax.persistence.Table(name = "dfitemcombustivel", schema = "fiscal", indexes = {
		@Index(name = "dfitemcombustivel_pkey", columnList = "id", unique = true),
		@Index(name = "dfitemcombustivel_dfitem_fkey", columnList = "dfitemid")
} )
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfitemcombustivel_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfitemcombustivel")
public class DfItemCombustivel extends EntidadeBase<Long> {

	private static final long serialVersionUID = -400615481636176113L;

	// Stored as Double with only a non-null check. No range or sum rule is applied across the
	// three percentages.
	@NotNull
	@Column(name = "percentualglp")
	private Double percentualGLP;

	@NotNull
	@Column(name = "percentualgasnaturalnacional")
	private Double percentualGasNaturalNacional;

	@NotNull
	@Column(name = "percentualgasnaturalimportado")
	private Double percentualGasNaturalImportado;

	@NotNull
	@Column(name = "valordepartida")
	private Double valorDePartida;

	// An integer code that must be present. Its accessors appear at the end of the class.
	@NotNull
	@Column(name = "codif")
	private Integer codif;

	@NotNull
	@Column(name = "quantidadetemperatura")
	private Double quantidaDeTemperatura;

	// Uses the value shorthand of @JsonBackReference, which has the same effect as value =
	// "dfitem-combustivel".
	@OneToOne
	@JsonBackReference("dfitem-combustivel")
	@JoinColumn(name = "dfitemid", referencedColumnName = "id", nullable = false)
	@NotNull
	private DfItem dfItem;

	// Inverse side: the foreign key lives in DfItemEncerrante.dfItemCombustivel, and that field
	// must point back here or the child row is written without its owner. @NotNull makes
	// validation reject a fuel record that has no encerrante.
	@OneToOne(mappedBy = "dfItemCombustivel", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@JsonManagedReference(value = "dfitem-encerrante")
	@NotNull
	private DfItemEncerrante dfItemEncerrante;

	// Same pattern as the encerrante. This side is mapped by the child's dfItemCombustivel field
	// and fetched in the same load, and validation requires it to be present.
	@OneToOne(mappedBy = "dfItemCombustivel", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@JsonManagedReference(value = "dfitemcombustivel-dfitemcombustivelcide")
	@NotNull
	private DfItemCombustivelCide dfItemCombustivelCide;

	public Double getPercentualGLP() {
		return percentualGLP;
	}

	public void setPercentualGLP(Double aPercentualGLP) {
		percentualGLP = aPercentualGLP;
	}

	public Double getPercentualGasNaturalNacional() {
		return percentualGasNaturalNacional;
	}

	public void setPercentualGasNaturalNacional(
			Double aPercentualGasNaturalNacional) {
		percentualGasNaturalNacional = aPercentualGasNaturalNacional;
	}

	public Double getPercentualGasNaturalImportado() {
		return percentualGasNaturalImportado;
	}

	public void setPercentualGasNaturalImportado(
			Double aPercentualGasNaturalImportado) {
		percentualGasNaturalImportado = aPercentualGasNaturalImportado;
	}

	public Double getValorDePartida() {
		return valorDePartida;
	}

	public void setValorDePartida(Double aValorDePartida) {
		valorDePartida = aValorDePartida;
	}

	public Double getQuantidaDeTemperatura() {
		return quantidaDeTemperatura;
	}

	public void setQuantidaDeTemperatura(Double aQuantidaDeTemperatura) {
		quantidaDeTemperatura = aQuantidaDeTemperatura;
	}

	public DfItem getDfItem() {
		return dfItem;
	}

	public void setDfItem(DfItem aDfItem) {
		dfItem = aDfItem;
	}

	public DfItemEncerrante getDfItemEncerrante() {
		return dfItemEncerrante;
	}

	public void setDfItemEncerrante(DfItemEncerrante aDfItemEncerrante) {
		dfItemEncerrante = aDfItemEncerrante;
	}

	public DfItemCombustivelCide getDfItemCombustivelCide() {
		return dfItemCombustivelCide;
	}

	public void setDfItemCombustivelCide(
			DfItemCombustivelCide aDfItemCombustivelCide) {
		dfItemCombustivelCide = aDfItemCombustivelCide;
	}

	public Integer getCodif() {
		return codif;
	}

	public void setCodif(Integer codif) {
		this.codif = codif;
	}

}
