/*
 * Persists the consumer record of a Df, linked one-to-one to that Df through dfid and to an
 * optional DfEcf that cascades with it.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoImportRetrieveIdAndInteract;
import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "dfconsumidor", schema = "fiscal", indexes = {
				@Index(name = "dfconsumidor_pkey", columnList = "id", unique = true),
				@Index(name = "dfconsumidor_df_fkey", columnList = "dfid") })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfconsumidor_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_dfconsumidor")
public class DfConsumidor extends EntidadeBase<Long> {

	private static final long serialVersionUID = 14040865754734600L;

	// Owning side of the Df link; @NotNull makes validation fail when no Df is set, and the JSON
	// back reference omits the Df from output.
	@NotNull
	@OneToOne
	@JsonBackReference(value = "df-dfconsumidor")
	@JoinColumn(name = "dfid", referencedColumnName = "id")
	private Df df;

	// Inverse side, since the foreign key lives in DfEcf.dfConsumidor, so the DfEcf must point
	// back to this object for the link to be stored. All operations cascade to it, it loads
	// eagerly with this entity, and @Valid validates it along with this one.
	@Valid
	@MozaikoImportRetrieveIdAndInteract
	@JsonManagedReference(value = "dfconsumidor-dfecf")
	@OneToOne(mappedBy = "dfConsumidor", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private DfEcf dfEcf;

	/**
	 * @return the df
	 */
	public Df getDf() {
		return df;
	}

	/**
	 * @param df
	 *            the df to set
	 */
	public void setDf(Df df) {
		this.df = df;
	}

	/**
	 * @return the dfEcf
	 */
	public DfEcf getDfEcf() {
		return dfEcf;
	}

	/**
	 * @param dfEcf
	 *            the dfEcf to set
	 */
	public void setDfEcf(DfEcf dfEcf) {
		this.dfEcf = dfEcf;
	}
}
