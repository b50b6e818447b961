/*
 * Records that an establishment uses a CertificadoDigitalR over a period, stored in
 * adm.estabelecimento_certificadodigital and audited by Envers. The inicio timestamp is required
 * and conclusao is optional, so a row without conclusao has no recorded end. It is the owning side
 * of Estabelecimento's estabelecimentoCertificadoDigitais list and pairs with that list's managed
 * reference for JSON.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.CertificadoDigitalR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "estabelecimento_certificadodigital", schema = "adm", indexes = {
		@Index(name = "estabelecimento_certificadodigital_pkey", columnList = "id", unique = true),
		@Index(name = "estabelecimento_certificadodigital_estabelecimento_fkey", columnList = "estabelecimentoid"),
		@Index(name = "estabelecimento_certificadodigitala_certificadodigital_fkey", columnList = "certificadodigitalid") })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.estabelecimento_certificadodigital_id_seq", allocationSize = 1)
@Audited
@AuditTable("adm_estabelecimento_certificadodigital")
public class EstabelecimentoCertificadoDigital extends EntidadeBase<Long> {

	private static final long serialVersionUID = 7036565858966748516L;

	@Column
	private String codigo;

	// Writes estabelecimentoid for the parent's list. Jackson skips it when writing the link and
	// restores it when the link is read inside its parent.
	@ManyToOne
	@JsonBackReference("estabelecimento-certificado-digital")
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private Estabelecimento estabelecimento;

	@ManyToOne
	@JoinColumn(name = "certificadodigitalid", referencedColumnName = "id", nullable = false)
	private CertificadoDigitalR certificadoDigital;

	// Required both by validation and by the schema. TIMESTAMP keeps the time of day as well as
	// the date.
	@NotNull
	@MozaikoData
	@Column(nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar inicio;

	// Nullable; stays empty while the period has no end.
	@Column
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar conclusao;

	//#region getter and setter
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Estabelecimento getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(Estabelecimento estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public CertificadoDigitalR getCertificadoDigital() {
		return certificadoDigital;
	}

	public void setCertificadoDigital(CertificadoDigitalR certificadoDigital) {
		this.certificadoDigital = certificadoDigital;
	}

	// Returns the stored Calendar itself. Because Calendar is mutable, changing the returned
	// object changes this entity's value, which the persistence context may then write on flush.
	public Calendar getInicio() {
		return inicio;
	}

	public void setInicio(Calendar inicio) {
		this.inicio = inicio;
	}

	public Calendar getConclusao() {
		return conclusao;
	}

	public void setConclusao(Calendar conclusao) {
		this.conclusao = conclusao;
	}
	//#endregion

}
