/*
 * Persists the transport data of one NFEntrada in compras.nfentradatransporte, audited by Envers
 * into compras_nfentradatransporte. Everything except the NFEntrada link is inherited from
 * Transporte.
 */
package br.com.norterel.modelo.erp.compra;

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
 * The tipofreteid and transportadorid index columns are not declared in this class, so they must
 * come from the inherited mapping for schema generation to create those indexes.
 */
@Entity
@Table(
		name = "nfentradatransporte", 
		schema = "compras", 
		indexes = {
				@Index(name = "nfentradatransporte_pkey", columnList = "id", unique = true),
				@Index(name = "nfentradatransporte_nfentrada_fkey", columnList = "nfentradaid"),
				@Index(name = "nfentradatransporte_tipofrete_fkey", columnList = "tipofreteid"),
				@Index(name = "nfentradatransporte_transportador_fkey", columnList = "transportadorid")
		}
)
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.nfentradatransporte_id_seq", allocationSize = 1)
@Audited
@AuditTable("compras_nfentradatransporte")
public class NFEntradaTransporte extends Transporte
{
	private static final long serialVersionUID = -25208993192844186L;
	
	// This is the owning side of the NFEntrada link, required by validation and by the NOT NULL
	// column. Jackson omits it when writing JSON and sets it when the entity is parsed inside its
	// NFEntrada.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "nfentrada-nfentradatransporte")
	@JoinColumn(name = "nfentradaid", referencedColumnName = "id", nullable = false)
	private NFEntrada nfEntrada;	
	
	public NFEntradaTransporte()
	{
		super();
	}

	public NFEntrada getNfEntrada()
	{
		return nfEntrada;
	}

	public void setNfEntrada(NFEntrada nfEntrada)
	{
		this.nfEntrada = nfEntrada;
	}
}
