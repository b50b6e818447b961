package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;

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

/**
 * The persistent class for parametros da NFCe
 */
@Entity
@Table(name = "dfeparametronfce", schema = "fiscal", indexes = {
		@Index(name = "dfeparametronfce_pkey", columnList = "id", unique = true),
		@Index(name = "dfeparametronfce_dfeparametro_fkey", columnList = "dfeparametroid") })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfeparametronfce_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_dfeparametronfce")
public class DFeParametroNFCe extends EntidadeBase<Long> {

	private static final long serialVersionUID = 7747704971615685182L;

	@Column
	private String codigo;
	@Column
	private String csccodigo;
	@Column
	private String tokenid;

	// Required twice over: bean validation rejects a null before flush, and the column is declared
	// NOT NULL, so set it before persisting.
	@NotNull
	@MozaikoData
	@Column(nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar inicio;

	// Optional end of the period; no @Column, so it maps to a nullable column named after the
	// field.
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar conclusao;

	// Owning side of the link to DFeParametro; the join column is NOT NULL, so the parent must be
	// set before saving. As a back reference it is left out when Jackson writes JSON.
	@ManyToOne
	@JsonBackReference(value = "dfe-parametro-nfce")
	@JoinColumn(name = "dfeparametroid", referencedColumnName = "id", nullable = false)
	private DFeParametro dfeParametro;

	/**
	 * @return the codigo
	 */
	public String getCodigo() {
		return codigo;
	}

	/**
	 * @param codigo
	 *            the codigo to set
	 */
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * @return the csccodigo
	 */
	public String getCsccodigo() {
		return csccodigo;
	}

	/**
	 * @param csccodigo
	 *            the csccodigo to set
	 */
	public void setCsccodigo(String csccodigo) {
		this.csccodigo = csccodigo;
	}

	/**
	 * @return the tokenid
	 */
	public String getTokenid() {
		return tokenid;
	}

	/**
	 * @param tokenid
	 *            the tokenid to set
	 */
	public void setTokenid(String tokenid) {
		this.tokenid = tokenid;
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
		// Only sets this side; the parent's collection is not updated here.
		this.dfeParametro = dfeParametro;
	}
}
