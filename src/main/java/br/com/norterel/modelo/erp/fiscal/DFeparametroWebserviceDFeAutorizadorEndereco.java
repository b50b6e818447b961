/*
 * Persists a time-bounded link between a DFeParametro and one WebServiceDFeAutorizadorEndereco,
 * with an optional integer type code for the address. Each row carries an inicio that is fixed
 * once inserted and an optional conclusao, and Envers keeps every revision in the fiscal audit
 * table. Both foreign keys are indexed and NOT NULL, so a row needs both parents set before it is
 * flushed.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.uniao.WebServiceDFeAutorizadorEndereco;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "dfeparametro_webservicedfeautorizadorendereco", schema = "fiscal", indexes = {
		@Index(name = "dfeparametro_webservicedfeautorizadorendereco_pkey", columnList = "id", unique = true),
		@Index(name = "dfeparametro_webservicedfeautorizadorendereco_dfeparametro_fkey", columnList = "dfeparametroid"),
		@Index(name = "dfeparametro_webservicedfeautorizadorendereco_fkey", columnList = "webservicedfeautorizadorenderecoid") })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfeparametro_webservicedfeautorizadorendereco_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_dfeparametro_webservicedfeautorizadorendereco")
public class DFeparametroWebserviceDFeAutorizadorEndereco extends EntidadeBase<Long> {

	private static final long serialVersionUID = -1569890883567020036L;

	// A plain integer kept as given; unlike the type code in DFeParametroParam, its accessors
	// apply no enum conversion.
	@Column(name = "webservicedfeautorizadorenderecotipo")
	private Integer webServiceDFeAutorizadorEnderecoTipo;

	// With updatable = false, JPA leaves this column out of UPDATE statements, so a value set
	// through setInicio after the first insert stays in memory and never reaches the database.
	@NotNull
	@MozaikoData
	@Column(nullable = false, updatable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar inicio;

	// Nullable and updatable, unlike inicio, so it can be left empty at insert and filled in by a
	// later update.
	@Column
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar conclusao;

	// Many links may point to one DFeParametro; the JSON back reference leaves the parent out of
	// serialized output.
	@ManyToOne
	@JsonBackReference(value = "dfe-parametro_web-service-dfe-autorizador-endereco")
	@JoinColumn(name = "dfeparametroid", referencedColumnName = "id", nullable = false)
	private DFeParametro dfeParametro;

	// This side owns the webservicedfeautorizadorenderecoid foreign key, and no back reference is
	// declared, so the address is serialized in full along with this entity.
	@OneToOne
	@JoinColumn(name = "webservicedfeautorizadorenderecoid", referencedColumnName = "id", nullable = false)
	private WebServiceDFeAutorizadorEndereco webServiceDFeAutorizadorEndereco;

	/**
	 * @return the webServiceDFeAutorizadorEnderecoTipo
	 */
	public Integer getWebServiceDFeAutorizadorEnderecoTipo() {
		return webServiceDFeAutorizadorEnderecoTipo;
	}

	/**
	 * @param webServiceDFeAutorizadorEnderecoTipo
	 *            the webServiceDFeAutorizadorEnderecoTipo to set
	 */
	public void setWebServiceDFeAutorizadorEnderecoTipo(Integer webServiceDFeAutorizadorEnderecoTipo) {
		this.webServiceDFeAutorizadorEnderecoTipo = webServiceDFeAutorizadorEnderecoTipo;
	}

	/**
	 * @return the inicio
	 */
	public Calendar getInicio() {
		return inicio;
	}

	/**
	 * @param inicio
	 *            the inicio to set
	 */
	public void setInicio(Calendar inicio) {
		// Because inicio is not updatable, calling this on an already persisted row has no
		// database effect.
		this.inicio = inicio;
	}

	/**
	 * @return the conclusao
	 */
	public Calendar getConclusao() {
		return conclusao;
	}

	/**
	 * @param conclusao
	 *            the conclusao to set
	 */
	public void setConclusao(Calendar conclusao) {
		this.conclusao = conclusao;
	}

	/**
	 * @return the dfeParametro
	 */
	public DFeParametro getDfeParametro() {
		return dfeParametro;
	}

	/**
	 * @param dfeParametro
	 *            the dfeParametro to set
	 */
	public void setDfeParametro(DFeParametro dfeParametro) {
		this.dfeParametro = dfeParametro;
	}

	/**
	 * @return the webServiceDFeAutorizadorEndereco
	 */
	public WebServiceDFeAutorizadorEndereco getWebServiceDFeAutorizadorEndereco() {
		return webServiceDFeAutorizadorEndereco;
	}

	/**
	 * @param webServiceDFeAutorizadorEndereco
	 *            the webServiceDFeAutorizadorEndereco to set
	 */
	public void setWebServiceDFeAutorizadorEndereco(
			WebServiceDFeAutorizadorEndereco webServiceDFeAutorizadorEndereco) {
		this.webServiceDFeAutorizadorEndereco = webServiceDFeAutorizadorEndereco;
	}
}
