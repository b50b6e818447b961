/*
 * Maps a row of adm.estabelecimento_dfparametro without EntidadeBaseR, declaring id, uuid and
 * status itself, and links a DFParametroR to an Estabelecimento. Revisions go to
 * adm_estabelecimento_dfparametro. The id has no generator, so it must be assigned before the
 * entity is persisted.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.fiscal.reduzido.DFParametroR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "estabelecimento_dfparametro", schema = "adm")
@Audited
@AuditTable(value = "adm_estabelecimento_dfparametro")
public class EstabelecimentoDFParametroR implements Serializable {

	private static final long serialVersionUID = -5249756379051076036L;

	@Id
	@Column
	private Long id;

	@Column
	private String uuid;

	/**
	 * status has no default here, so it stays null unless it is set.
	 */
	@Column
	private Long status;

	@ManyToOne
	@JoinColumn(name = "dfparametroid", referencedColumnName = "id", nullable = false)
	private DFParametroR dfParametro;

	/**
	 * Jackson leaves this field out of the JSON it writes. The back-reference name
	 * estabelecimento-df-parametro-reduzido is also used by EstabelecimentoDFParametroRR.
	 */
	@ManyToOne
	@JsonBackReference(value = "estabelecimento-df-parametro-reduzido")
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private Estabelecimento estabelecimento;

	public EstabelecimentoDFParametroR() {
	}

	/**
	 * All five values are stored as given and none is checked. A null dfParametro or
	 * estabelecimento only fails when the non-null join columns are written.
	 */
	public EstabelecimentoDFParametroR(Long id, String uuid, Long status, DFParametroR dfParametro,
			Estabelecimento estabelecimento) {
		this.id = id;
		this.uuid = uuid;
		this.status = status;
		this.dfParametro = dfParametro;
		this.estabelecimento = estabelecimento;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public DFParametroR getDfParametro() {
		return dfParametro;
	}

	public void setDfParametro(DFParametroR dfParametro) {
		this.dfParametro = dfParametro;
	}

	public Estabelecimento getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(Estabelecimento estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

}
