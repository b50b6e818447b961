/*
 * Maps one seal number attached directly to a transport unit rather than to a cargo inside it. It
 * is stored in fiscal.dfcteunidadedetransportelacre with its own sequence and audited by Envers
 * into fiscal_dfcteunidadedetransportelacre.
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
@javax.persistence.Table(name = "dfcteunidadedetransportelacre", schema = "fiscal", indexes = {
		@Index(name = "dfcteunidadedetransportelacre_pkey", columnList = "id", unique = true),
		@Index(name = "dfcteunidadedetransportelacre_dfcteunidadedetransporte_fkey", columnList = "dfcteunidadedetransporteid")
} )
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfcteunidadedetransportelacre_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfcteunidadedetransportelacre")
public class DfCteUnidadeDeTransporteLacre extends EntidadeBase<Long> {

	private static final long serialVersionUID = -4047245823137471268L;

	// Required but otherwise unchecked, so any non-null string is accepted.
	@NotNull
	@Column(name = "numerodolacre")
	private String numeroDoLacre;

	// Required many-to-one foreign key to the transport unit, so several seals can share one
	// parent. The Jackson back reference "dfcte-unidadede-transporte-lacre" is left out when
	// writing JSON and filled from the matching managed reference when reading.
	@ManyToOne
	@JsonBackReference(value = "dfcte-unidadede-transporte-lacre")
	@JoinColumn(name = "dfcteunidadedetransporteid", referencedColumnName = "id", nullable = false)
	@NotNull
	private DfCteUnidadeDeTransporte dfCteUnidadeDeTransporte;

	public String getNumeroDoLacre() {
		return numeroDoLacre;
	}

	public void setNumeroDoLacre(String aNumeroDoLacre) {
		this.numeroDoLacre = aNumeroDoLacre;
	}

	public DfCteUnidadeDeTransporte getDfCteUnidadeDeTransporte() {
		return dfCteUnidadeDeTransporte;
	}

	public void setDfCteUnidadeDeTransporte(
			DfCteUnidadeDeTransporte aDfCteUnidadeDeTransporte) {
		this.dfCteUnidadeDeTransporte = aDfCteUnidadeDeTransporte;
	}

}
