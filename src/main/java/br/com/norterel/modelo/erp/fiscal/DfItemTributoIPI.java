/*
 * Maps the IPI data of one document item to fiscal.dfitemtributoipi: seal and producer data as
 * text, plus an optional decimal base, rate, value, unit quantity and unit value. It also holds a
 * required link to one DfItem and one EnquadramentoLegalIpi. isCalculaIPIPelaAliquota derives the
 * calculation mode from the stored rate, so which mode applies depends only on whether aliquota
 * was set. Changes are audited into fiscal_dfitemtributoipi.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.uniao.EnquadramentoLegalIpi;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "dfitemtributoipi", schema = "fiscal", indexes = {
        @Index(name = "dfitemtributoipi_pkey", unique = true, columnList = "id"),
        @Index(name = "dfitemtributoipi_dfitem_fkey", columnList = "dfitemid"),
        @Index(name = "dfitemtributoipi_enquadramentolegalipi_fkey", columnList = "enquadramentolegalipiid")
})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfitemtributoipi_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_dfitemtributoipi")
public class DfItemTributoIPI extends EntidadeBase<Long> {

	private static final long serialVersionUID = -295563122714742708L;

	// Required owning side. dfitemid is written from this field. Jackson omits it on output and
	// restores it from the dfitem-tributoipi managed reference.
	@NotNull
	@OneToOne
	@JsonBackReference("dfitem-tributoipi")
	@JoinColumn(name = "dfitemid", referencedColumnName = "id", nullable = false)
	private DfItem dfItem;

	// Free-text columns with no length or null constraint, stored exactly as set with no
	// formatting applied here.
	@Column(name = "classeenquadramento")
	private String classeEnquadramento;

	@Column(name = "cnpjproduto")
	private String cnpjProduto;

	@Column(name = "codigoselo")
	private String codigoSelo;

	// The seal quantity is kept as a String, unlike the Double unit quantity below, so any numeric
	// use has to parse it first.
	@Column(name = "quantidadeselo")
	private String quantidaDeSelo;

	// These five amounts are all optional. A null aliquota is what makes isCalculaIPIPelaAliquota
	// return false.
	@MozaikoDecimalPrecision
	@Column(name = "valorbc")
	private Double valorBC;

	@MozaikoDecimalPrecision
	@Column(name = "aliquota")
	private Double aliquota;

	@MozaikoDecimalPrecision
	@Column(name = "valor")
	private Double valor;

	@MozaikoDecimalPrecision
	@Column(name = "quantidadeunidade")
	private Double quantidaDeUnidade;

	@MozaikoDecimalPrecision
	@Column(name = "valorunidade")
	private Double valorUnidade;

	// Required many-to-one: many IPI rows can point at the same EnquadramentoLegalIpi through
	// enquadramentolegalipiid. No cascade is declared, so the referenced row has to exist already
	// when this one is saved.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "enquadramentolegalipiid", referencedColumnName = "id", nullable = false)
	private EnquadramentoLegalIpi enquadramentoLegalIPI;

	// @Transient keeps this flag out of the table and out of Envers auditing, so its value is not
	// kept across a reload.
	@Transient
	private boolean calculaIPIPelaAliquota;

	public DfItem getDfItem() {
		return dfItem;
	}

	public void setDfItem(DfItem dfItem) {
		this.dfItem = dfItem;
	}

	public String getClasseEnquadramento() {
		return classeEnquadramento;
	}

	public void setClasseEnquadramento(String classeEnquadramento) {
		this.classeEnquadramento = classeEnquadramento;
	}

	public String getCnpjProduto() {
		return cnpjProduto;
	}

	public void setCnpjProduto(String cnpjProduto) {
		this.cnpjProduto = cnpjProduto;
	}

	public String getCodigoSelo() {
		return codigoSelo;
	}

	public void setCodigoSelo(String codigoSelo) {
		this.codigoSelo = codigoSelo;
	}

	public String getQuantidaDeSelo() {
		return quantidaDeSelo;
	}

	public void setQuantidaDeSelo(String quantidaDeSelo) {
		this.quantidaDeSelo = quantidaDeSelo;
	}

	public Double getValorBC() {
		return valorBC;
	}

	public void setValorBC(Double valorBC) {
		this.valorBC = valorBC;
	}

	public Double getAliquota() {
		return aliquota;
	}

	public void setAliquota(Double aliquota) {
		this.aliquota = aliquota;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public Double getQuantidaDeUnidade() {
		return quantidaDeUnidade;
	}

	public void setQuantidaDeUnidade(Double quantidaDeUnidade) {
		this.quantidaDeUnidade = quantidaDeUnidade;
	}

	public Double getValorUnidade() {
		return valorUnidade;
	}

	public void setValorUnidade(Double valorUnidade) {
		this.valorUnidade = valorUnidade;
	}

	public EnquadramentoLegalIpi getEnquadramentoLegalIPI() {
		return enquadramentoLegalIPI;
	}

	public void setEnquadramentoLegalIPI(EnquadramentoLegalIpi enquadramentoLegalIPI) {
		this.enquadramentoLegalIPI = enquadramentoLegalIPI;
	}

	// Derived on every call from aliquota: an aliquota of 0.0 gives true, and only null gives
	// false. Because it follows the is-prefix bean convention, JSON serialization exposes it as a
	// property.
	public boolean isCalculaIPIPelaAliquota() {
		return Objects.nonNull(getAliquota());
	}

}
