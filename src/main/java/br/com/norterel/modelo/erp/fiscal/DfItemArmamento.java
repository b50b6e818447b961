/*
 * Maps weapon details for one document item DfItem as an audited row in fiscal.dfitemarmamento: an
 * integer type, two serial numbers and a description. It is linked one-to-one to the item through
 * the required dfitemid column, and JSON places it under that item.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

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

@Entity
@javax.persistence.Table(name = "dfitemarmamento", schema = "fiscal", indexes = {
		@Index(name = "dfitemarmamento_pkey", columnList = "id", unique = true),
		@Index(name = "dfitemarmamento_dfitem_fkey", columnList = "dfitemid")
} )
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfitemarmamento_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfitemarmamento")
public class DfItemArmamento extends EntidadeBase<Long> {

	private static final long serialVersionUID = -6532426856606499677L;

	// Kept as an integer with no range check, so any non-null value passes validation.
	@NotNull
	@Column(name = "tipodearma")
	private Integer tipoDeArma;

	@NotNull
	@Column(name = "numerodeserie")
	private String numeroDeSerie;

	// A second serial number kept apart from numeroDeSerie. Both are required.
	@NotNull
	@Column(name = "numerodeseriedocano")
	private String numeroDeSerieDoCano;

	@NotNull
	@Column(name = "descricao")
	private String descricao;

	// Jackson leaves this out on output and sets it from the item's "dfitem-armamento" managed
	// reference on input.
	@OneToOne
	@JsonBackReference(value = "dfitem-armamento")
	@JoinColumn(name = "dfitemid", referencedColumnName = "id", nullable = false)
	@NotNull
	private DfItem dfItem;

	public Integer getTipoDeArma() {
		return tipoDeArma;
	}

	public void setTipoDeArma(Integer aTipoDeArma) {
		tipoDeArma = aTipoDeArma;
	}

	public String getNumeroDeSerie() {
		return numeroDeSerie;
	}

	public void setNumeroDeSerie(String aNumeroDeSerie) {
		numeroDeSerie = aNumeroDeSerie;
	}

	public String getNumeroDeSerieDoCano() {
		return numeroDeSerieDoCano;
	}

	public void setNumeroDeSerieDoCano(String aNumeroDeSerieDoCano) {
		numeroDeSerieDoCano = aNumeroDeSerieDoCano;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String aDescricao) {
		descricao = aDescricao;
	}

	public DfItem getDfItem() {
		return dfItem;
	}

	public void setDfItem(DfItem aDfItem) {
		dfItem = aDfItem;
	}

}
