/*
 * Maps one row of fiscal.dfeparametrodownloadxml to an entity holding a single CPF or CNPJ string
 * and the DFeParametro it belongs to. Ids are drawn from fiscal.dfeparametrodownloadxml_id_seq one
 * at a time (allocationSize 1). Envers writes each change to fiscal_dfeparametrodownloadxml.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * CNPJ or CPF allowed to download the XML of the documents issued with this DF-e parameter (the
 * NF-e autXML group).
 */
@Entity
@Table(name = "dfeparametrodownloadxml", schema = "fiscal", indexes = {
		@Index(name = "dfeparametrodownloadxml_pkey", columnList = "id", unique = true),
		@Index(name = "dfeparametrodownloadxml_dfeparametro_fkey", columnList = "dfeparametroid") })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfeparametrodownloadxml_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_dfeparametrodownloadxml")
public class DFeParametroDownloadXML extends EntidadeBase<Long> {

	// Fixed so that serialized instances stay readable after recompiling, as long as the field
	// layout stays compatible.
	private static final long serialVersionUID = 2204783315509921473L;

	// One text column serves both document kinds; the entity checks neither length nor digits, so
	// formatting is up to whoever sets it.
	@Column(name = "cpfcnpj")
	private String cpfCnpj;

	// A parent is required twice over: Bean Validation rejects a null before persist, and the join
	// column is non-nullable. Jackson skips this back reference when writing JSON and fills it
	// from the managed reference of the same name when reading, which keeps serialization from
	// looping.
	@NotNull
	@ManyToOne
	@JsonBackReference("dfe-parametro-download-xml")
	@JoinColumn(name = "dfeparametroid", referencedColumnName = "id", nullable = false)
	private DFeParametro dfeParametro;

	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	public DFeParametro getDfeParametro() {
		return dfeParametro;
	}

	public void setDfeParametro(DFeParametro dfeParametro) {
		this.dfeParametro = dfeParametro;
	}

}
