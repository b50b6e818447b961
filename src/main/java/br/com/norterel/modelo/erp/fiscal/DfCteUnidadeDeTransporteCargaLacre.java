/*
 * Maps one seal number that belongs to a cargo unit, stored in
 * fiscal.dfcteunidadedetransportecargalacre and audited by Envers. Its parent
 * DfCteUnidadeDeTransporteCarga lists its seals with CascadeType.ALL, so persisting or removing
 * the parent does the same to these rows.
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

@Entity
@javax.persistence.Table(name = "dfcteunidadedetransportecargalacre", schema = "fiscal", indexes = {
		@Index(name = "dfcteunidadedetransportecargalacre_pkey", columnList = "id", unique = true),
		@Index(name = "dfcteunidadedetransportecargalacre_dfcteunidadedetransp_fkey", columnList = "dfcteunidadedetransportecargaid")
} )
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfcteunidadedetransportecargalacre_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfcteunidadedetransportecargalacre")
public class DfCteUnidadeDeTransporteCargaLacre extends EntidadeBase<Long> {

	private static final long serialVersionUID = -8239241727481102343L;

	// Only a non-null check applies, so any string, empty included, passes validation.
	@NotNull
	@Column(name = "numerodolacre")
	private String numeroDoLacre;

	// This field owns the foreign key that the parent's seal list is mapped by. It must point to
	// the cargo before flush because the column is not nullable. Jackson omits it on output and
	// restores it from the parent's "dfcte-unidadede-transporte-carga-lacre" list on input.
	@ManyToOne
	@JsonBackReference(value = "dfcte-unidadede-transporte-carga-lacre")
	@JoinColumn(name = "dfcteunidadedetransportecargaid", referencedColumnName = "id", nullable = false)
	@NotNull
	private DfCteUnidadeDeTransporteCarga dfCteUnidadeDeTransporteCarga;
	
	public String getNumeroDoLacre() {
		return numeroDoLacre;
	}

	public void setNumeroDoLacre(String aNumeroDoLacre) {
		numeroDoLacre = aNumeroDoLacre;
	}

	public DfCteUnidadeDeTransporteCarga getDfCteUnidadeDeTransporteCarga() {
		return dfCteUnidadeDeTransporteCarga;
	}

	public void setDfCteUnidadeDeTransporteCarga(
			DfCteUnidadeDeTransporteCarga dfCteUnidadeDeTransporteCarga) {
		this.dfCteUnidadeDeTransporteCarga = dfCteUnidadeDeTransporteCarga;
	}
	
}
