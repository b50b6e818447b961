/*
 * Stores the PIS row for one document item in fiscal.dfitemtributopis. Base, rate, product
 * quantity and product rate come from DfItemTributoPisCofins and land in this table's columns.
 * This class adds the tax value and the one-to-one link to the item. Envers audits it into
 * fiscal_dfitemtributopis.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;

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
@Table(name = "dfitemtributopis", schema = "fiscal", indexes = {
        @Index(name = "dfitemtributopis_pkey", unique = true, columnList = "id"),
        @Index(name = "dfitemtributopis_dfitem_fkey", columnList = "dfitemid")
})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfitemtributopis_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_dfitemtributopis")
public class DfItemTributoPIS extends DfItemTributoPisCofins {

	private static final long serialVersionUID = -4642254653255010563L;

	// Optional, unlike the required link below; a null here passes validation.
	@MozaikoDecimalPrecision
	@Column(name = "valor")
	private Double valor;

	// Owning side: dfitemid is written from this field. Jackson omits it on output and refills it
	// from the dfitem-tributopis managed reference.
	@NotNull
	@OneToOne
	@JsonBackReference("dfitem-tributopis")
	@JoinColumn(name = "dfitemid", referencedColumnName = "id", nullable = false)
	private DfItem dfItem;

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public DfItem getDfItem() {
		return dfItem;
	}

	public void setDfItem(DfItem dfItem) {
		this.dfItem = dfItem;
	}

}
