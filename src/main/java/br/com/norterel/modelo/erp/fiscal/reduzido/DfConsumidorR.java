/*
 * Maps a consumer row of fiscal.dfconsumidor, audited into fiscal_dfconsumidor. It keeps its own
 * creation, edit and status fields behind the accessors it overrides from EntidadeBaseR.
 */
package br.com.norterel.modelo.erp.fiscal.reduzido;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseR;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table( name = "dfconsumidor", schema = "fiscal" )
@Audited
@AuditTable( value = "fiscal_dfconsumidor" )
@JsonIgnoreProperties( ignoreUnknown = true )
public class DfConsumidorR extends EntidadeBaseR {

	private static final long serialVersionUID = 3753351914553557391L;


	/**
	 * Written on insert only; updatable=false stops later updates from changing it.
	 */
	@MozaikoData
	@Temporal( javax.persistence.TemporalType.TIMESTAMP )
	@Column( nullable = false, updatable = false )
	private Calendar inclusao;

	/**
	 * insertable=false leaves it out of the insert, so it stays empty in the database until the
	 * row is first updated.
	 */
	@Audited
	@MozaikoData
	@Temporal( javax.persistence.TemporalType.TIMESTAMP )
	@Column( insertable = false )
	private Calendar edicao;

	/**
	 * Starts at 0 for new instances, and the column rejects null.
	 */
	@Column( nullable = false )
	private Long status = 0L;

	/**
	 * These overrides route the base-class accessors to this class's own fields.
	 */
	@Override
	public Calendar getInclusao() {
		return inclusao;
	}

	@Override
	public void setInclusao( Calendar inclusao ) {
		this.inclusao = inclusao;
	}

	@Override
	public Calendar getEdicao() {
		return edicao;
	}

	@Override
	public void setEdicao( Calendar edicao ) {
		this.edicao = edicao;
	}

	@Override
	public Long getStatus() {
		return status;
	}

	@Override
	public void setStatus( Long status ) {
		this.status = status;
	}
}
