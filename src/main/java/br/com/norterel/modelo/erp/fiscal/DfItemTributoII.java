/*
 * Persists one row of fiscal.dfitemtributoii per document item: four required decimal amounts
 * (base, value, IOF value and customs expense value) linked one-to-one to a DfItem. Nothing is
 * computed here. Callers fill the fields through the setters, and Envers records each change in
 * the fiscal_dfitemtributoii audit table.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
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
@Table(name = "dfitemtributoii", schema = "fiscal", indexes = {
        @Index(name = "dfitemtributoii_pkey", unique = true, columnList = "id"),
        @Index(name = "dfitemtributoii_dfitem_fkey", columnList = "dfitemid")
})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfitemtributoii_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_dfitemtributoii")
public class DfItemTributoII extends EntidadeBase<Long> {

	private static final long serialVersionUID = 8663203939156611662L;

	// Required owning side of the one-to-one. The dfitemid column is written from this field.
	// Jackson leaves it out when serializing, which keeps an item-to-tax-to-item cycle out of the
	// JSON. On reading, it is filled from the managed reference named dfitem-tributoii.
	@NotNull
	@OneToOne
	@JsonBackReference("dfitem-tributoii")
	@JoinColumn(name = "dfitemid", referencedColumnName = "id", nullable = false)
	private DfItem dfItem;

	// All four amounts are @NotNull, so a row with any of them unset fails Bean Validation. An
	// absent amount has to be stored as 0.0 rather than null.
	@NotNull
	@MozaikoDecimalPrecision
	@Column(name = "valorbc")
	private Double valorBC;

	@NotNull
	@MozaikoDecimalPrecision
	@Column(name = "valor")
	private Double valor;

	@NotNull
	@MozaikoDecimalPrecision
	@Column(name = "valoriof")
	private Double valorIOF;

	@NotNull
	@MozaikoDecimalPrecision
	@Column(name = "valordespesaaduaneira")
	private Double valorDespesaAduaneira;

	public DfItem getDfItem() {
		return dfItem;
	}

	public void setDfItem(DfItem dfItem) {
		this.dfItem = dfItem;
	}

	public Double getValorBC() {
		return valorBC;
	}

	public void setValorBC(Double valorBC) {
		this.valorBC = valorBC;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public Double getValorIOF() {
		return valorIOF;
	}

	public void setValorIOF(Double valorIOF) {
		this.valorIOF = valorIOF;
	}

	public Double getValorDespesaAduaneira() {
		return valorDespesaAduaneira;
	}

	public void setValorDespesaAduaneira(Double valorDespesaAduaneira) {
		this.valorDespesaAduaneira = valorDespesaAduaneira;
	}

}
