/*
 * Ties a fiscal document in its DfR form to an Ecf and to one DfConsumidor, and stores two
 * required integers, coo and ccf. All three links are non-null foreign keys checked both by Bean
 * Validation and by the join columns. Only the dfConsumidor link is a Jackson back reference, so
 * it alone is left out of JSON output, while df and ecf are written in full.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.fiscal.reduzido.DfR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@javax.persistence.Table(name = "dfecf", schema = "fiscal", indexes = {
		@Index(name = "dfecf_pkey", columnList = "id", unique = true),
		@Index(name = "dfecf_dfconsumidor_fkey", columnList = "dfconsumidorid"),
		@Index(name = "dfecf_ecf_fkey", columnList = "dfid"),
		@Index(name = "dfecf_df_fkey", columnList = "dfid")
} )
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfecf_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfecf")
public class DfEcf extends EntidadeBase<Long> {

	private static final long serialVersionUID = 3534481450312189429L;

	@NotNull
	@Column(name = "coo")
	private Integer coo;

	@NotNull
	@Column(name = "ccf")
	private Integer ccf;

	// This link is typed as DfR from the reduzido package, not Df, though it uses the same dfid
	// column name as the other entities.
	@ManyToOne
	@JoinColumn(name = "dfid", referencedColumnName = "id", nullable = false)
	@NotNull
	private DfR df;

	@ManyToOne
	@JoinColumn(name = "ecfid", referencedColumnName = "id", nullable = false)
	@NotNull
	private Ecf ecf;

	// One-to-one with DfConsumidor, which holds the managed side of "dfconsumidor-dfecf". That
	// parent is not written when this entity is serialised and is set from it when reading.
	@OneToOne
	@JsonBackReference(value = "dfconsumidor-dfecf")
	@JoinColumn(name = "dfconsumidorid", referencedColumnName = "id", nullable = false)
	@NotNull
	private DfConsumidor dfConsumidor;

	public Integer getCoo() {
		return coo;
	}

	public void setCoo(Integer aCoo) {
		coo = aCoo;
	}

	public Integer getCcf() {
		return ccf;
	}

	public void setCcf(Integer aCcf) {
		ccf = aCcf;
	}

	public DfR getDf() {
		return df;
	}

	public void setDf(DfR df) {
		this.df = df;
	}

	public Ecf getEcf() {
		return ecf;
	}

	public void setEcf(Ecf ecf) {
		this.ecf = ecf;
	}

	public DfConsumidor getDfConsumidor() {
		return dfConsumidor;
	}

	public void setDfConsumidor(DfConsumidor dfConsumidor) {
		this.dfConsumidor = dfConsumidor;
	}

}
