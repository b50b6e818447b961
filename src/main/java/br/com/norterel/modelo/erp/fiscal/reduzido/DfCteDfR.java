/*
 * Maps a link row of fiscal.dfctedf joining one DfCte to one DfR, with a suframa value and an
 * expected delivery time for that pair, audited into fiscal_dfctedf. It extends EntidadeBase with
 * a Long key and declares a unique index on id plus indexes on both foreign keys.
 */
package br.com.norterel.modelo.erp.fiscal.reduzido;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.fiscal.DfCte;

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
 * allocationSize 1 makes each new key take a single value from fiscal.dfctedf_id_seq, with no
 * block of ids reserved in memory.
 */
@Entity
@Table( name = "dfctedf", schema = "fiscal", indexes = { 
		@Index( name = "dfctedf_pkey", columnList = "id", unique = true ),
		@Index( name = "dfctedf_dfcte_fkey", columnList = "dfcteid"),
		@Index( name = "dfctedf_df_fkey", columnList = "dfid")
}
)
@SequenceGenerator( name = "id", schema = "fiscal", sequenceName = "fiscal.dfctedf_id_seq", allocationSize = 1 )
@Audited
@AuditTable( value = "fiscal_dfctedf" )
public class DfCteDfR extends EntidadeBase<Long> {

	private static final long serialVersionUID = -3755414127874677149L;

	// All four fields are @NotNull, so Bean Validation rejects a row that is missing any of them.
	@NotNull
	@Column
	private Integer suframa;

	@NotNull
	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	@Column(name = "previsaoentrega")
	private Calendar previsaoEntrega;

	// Jackson leaves this back reference out when writing JSON, which avoids a loop with the
	// managed reference of the same name on the DfCte side.
	@NotNull
	@ManyToOne
	@JsonBackReference( value = "dfcte-dfctedfr" )
	@JoinColumn( name = "dfcteid", referencedColumnName = "id", nullable = false )
	private DfCte dfCte;

	// Many link rows may point to the same DfR, and the mapping declares dfid as not null.
	@NotNull
	@ManyToOne
	@JoinColumn( name = "dfid", referencedColumnName = "id", nullable = false )
	private DfR df;


	public Integer getSuframa() {
		return suframa;
	}

	public void setSuframa( Integer suframa ) {
		this.suframa = suframa;
	}

	public Calendar getPrevisaoEntrega() {
		return previsaoEntrega;
	}

	public void setPrevisaoEntrega( Calendar previsaoEntrega ) {
		this.previsaoEntrega = previsaoEntrega;
	}

	public DfCte getDfCte() {
		return dfCte;
	}

	public void setDfCte( DfCte dfCte ) {
		this.dfCte = dfCte;
	}

	public DfR getDf() {
		return df;
	}

	public void setDf( DfR df ) {
		this.df = df;
	}
}
