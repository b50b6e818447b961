/*
 * Associates a CertificadoDigital with an EstabelecimentoRCertificadoDFParametro through a row of
 * adm.estabelecimento_certificadodigital, audited into adm_estabelecimento_certificadodigital.
 * Both join columns are declared non-null. The owning side is a back reference, so Jackson
 * serializes this object from the parent without looping back to it.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.erp.adm.CertificadoDigital;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "estabelecimento_certificadodigital", schema = "adm")
@Audited
@AuditTable(value = "adm_estabelecimento_certificadodigital")
public class EstabelecimentoCertificadoDigitalR extends EntidadeBaseR {

	private static final long serialVersionUID = 4858362127682448819L;

	@OneToOne
	@JoinColumn(name = "certificadodigitalid", referencedColumnName = "id", nullable = false)
	private CertificadoDigital certificadoDigital;

	/**
	 * Jackson omits this field when writing JSON. When it reads a parent whose managed reference
	 * has the same name, estabelecimento-certificado-digital-reduzido, it fills this field in.
	 */
	@ManyToOne
	@JsonBackReference(value = "estabelecimento-certificado-digital-reduzido")
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoRCertificadoDFParametro estabelecimento;

	public EstabelecimentoCertificadoDigitalR() {
	}

	public EstabelecimentoCertificadoDigitalR(Long id, CertificadoDigital certificadoDigital,
			EstabelecimentoRCertificadoDFParametro estabelecimento) {
		// super(id) sets only the id through the base constructor, and uuid stays unset.
		super(id);
		this.certificadoDigital = certificadoDigital;
		this.estabelecimento = estabelecimento;
	}

	public CertificadoDigital getCertificadoDigital() {
		return certificadoDigital;
	}

	public void setCertificadoDigital(CertificadoDigital certificadoDigital) {
		this.certificadoDigital = certificadoDigital;
	}

	public EstabelecimentoRCertificadoDFParametro getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(EstabelecimentoRCertificadoDFParametro estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

}
