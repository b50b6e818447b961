/*
 * Maps the transport data of one NFSaida to vendas.nfsaidatransporte, with Envers revisions in
 * vendas_nfsaidatransporte. The transport columns come from the Transporte superclass, and this
 * class adds only the required link to its invoice.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.modelo.comum.Transporte;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The persistent class for the nfsaidatransporte database table.
 * 
 */
@Entity
@Table(name = "nfsaidatransporte", schema = "vendas", indexes = {
		@Index(name = "nfsaidatransporte_pkey", columnList = "id", unique = true),
		@Index(name = "nfsaidatransporte_nfsaida_fkey", columnList = "nfsaidaid"),
		@Index(name = "nfsaidatransporte_tipofrete_fkey", columnList = "tipofreteid"),
		@Index(name = "nfsaidatransporte_transportador_fkey", columnList = "transportadorid") })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.nfsaidatransporte_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_" + "nfsaidatransporte")
public class NFSaidaTransporte extends Transporte {
	private static final long serialVersionUID = -1750358738242863610L;

	// Holds the nfsaidaid foreign key, so it must be set for the row to be linked.
	// @JsonBackReference omits it from JSON output, and Jackson fills it from the parent when
	// deserializing through the matching managed reference.
	@NotNull
	@ManyToOne
	@JsonBackReference("nfsaida-nfsaidatransporte")
	@JoinColumn(name = "nfsaidaid", referencedColumnName = "id", nullable = false)
	private NFSaida nfSaida;

	public NFSaidaTransporte() {
	}

	public NFSaida getNfSaida() {
		return this.nfSaida;
	}

	public void setNfSaida(NFSaida nfSaida) {
		this.nfSaida = nfSaida;
	}
}
