/*
 * Maps a sequence record of table fiscal.dfsequencia, with Envers writing its revisions to
 * fiscal_dfsequencia. It pairs a code with a one-to-one ModeloDFR link stored in the indexed
 * column modelodfid.
 */
package br.com.norterel.modelo.erp.fiscal.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "dfsequencia", schema = "fiscal", 
	indexes = { @Index(name = "dfsequencia_modelodf_fkey", columnList = "modelodfid") })
@Audited
@AuditTable(value = "fiscal_dfsequencia")
public class DFSequenciaR extends EntidadeBaseR {

	private static final long serialVersionUID = -4733451293070257086L;

	@Column
	private String codigo;

	// The mapping marks modelodfid as not null, so a sequence saved without modeloDF cannot
	// satisfy it.
	@OneToOne
	@JoinColumn(name = "modelodfid", referencedColumnName = "id", nullable = false)
	private ModeloDFR modeloDF;

	public DFSequenciaR() {
		super();
	}

	// Builds the entity without a model link. One must be assigned through setModeloDF before
	// saving.
	public DFSequenciaR(Long id, String codigo) {
		super(id);
		this.codigo = codigo;
	}

	public DFSequenciaR(Long id, String codigo, ModeloDFR modeloDF) {
		super(id);
		this.codigo = codigo;
		this.modeloDF = modeloDF;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public ModeloDFR getModeloDF() {
		return modeloDF;
	}

	public void setModeloDF(ModeloDFR modeloDF) {
		this.modeloDF = modeloDF;
	}

}
