/*
 * Maps the same adm.estabelecimento_dfparametro table and audit table as
 * EstabelecimentoDFParametroR, but through EntidadeBaseR and with a padrao flag. It links a
 * DFParametro to an EstabelecimentoRCertificadoDFParametro. The two constructors differ only in
 * whether padrao and status are filled.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.erp.fiscal.DFParametro;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "estabelecimento_dfparametro", schema = "adm")
@Audited
@AuditTable(value = "adm_estabelecimento_dfparametro")
public class EstabelecimentoDFParametroRR extends EntidadeBaseR {

	private static final long serialVersionUID = -7721060932289143058L;

	/**
	 * padrao and status have no defaults, so both stay null after the no-argument or
	 * three-argument constructor.
	 */
	@Column
	private Boolean padrao;

	@Column
	private Long status;

	/**
	 * Mapped one-to-one over dfparametroid, whereas EstabelecimentoDFParametroR maps the same
	 * column as many-to-one.
	 */
	@OneToOne
	@JoinColumn(name = "dfparametroid", referencedColumnName = "id", nullable = false)
	private DFParametro dfParametro;

	/**
	 * Hidden from the JSON that is written. The back-reference name is shared with
	 * EstabelecimentoDFParametroR.
	 */
	@ManyToOne
	@JsonBackReference(value = "estabelecimento-df-parametro-reduzido")
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoRCertificadoDFParametro estabelecimento;

	public EstabelecimentoDFParametroRR() {
	}

	/**
	 * Sets the id through the base constructor and leaves uuid, padrao and status null.
	 */
	public EstabelecimentoDFParametroRR(Long id, DFParametro dfParametro,
			EstabelecimentoRCertificadoDFParametro estabelecimento) {
		super(id);
		this.dfParametro = dfParametro;
		this.estabelecimento = estabelecimento;
	}

	public EstabelecimentoDFParametroRR(Long id, Boolean padrao, Long status, DFParametro dfParametro,
			EstabelecimentoRCertificadoDFParametro estabelecimento) {
		super(id);
		this.padrao = padrao;
		this.status = status;
		this.dfParametro = dfParametro;
		this.estabelecimento = estabelecimento;
	}

	public Boolean getPadrao() {
		return padrao;
	}

	public void setPadrao(Boolean padrao) {
		this.padrao = padrao;
	}

	@Override
	public Long getStatus() {
		return status;
	}

	@Override
	public void setStatus(Long status) {
		this.status = status;
	}

	public DFParametro getDfParametro() {
		return dfParametro;
	}

	public void setDfParametro(DFParametro dfParametro) {
		this.dfParametro = dfParametro;
	}

	public EstabelecimentoRCertificadoDFParametro getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(EstabelecimentoRCertificadoDFParametro estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

}
