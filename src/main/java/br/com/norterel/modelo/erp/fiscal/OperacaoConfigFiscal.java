/*
 * Maps a fiscal configuration row in the fiscal schema that belongs to one Operacao. It has an
 * optional code and a validity window that runs from a required start timestamp to an optional
 * end. Ids come from a dedicated sequence with allocation size 1, and Hibernate Envers records
 * each revision in a separate audit table.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.Operacao;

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

import lombok.Getter;
import lombok.Setter;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(
	name = "operacaoconfigfiscal",
	schema = "fiscal",
	indexes = {
		@Index(name = "operacaoconfigfiscal_pkey", columnList = "id", unique = true),
		@Index(name = "operacaoconfigfiscal_operacao_fkey", columnList = "operacaoid")
	}
)
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.operacaoconfigfiscal_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_operacaoconfigfiscal")
public class OperacaoConfigFiscal extends EntidadeBase<Long> {

	private static final long serialVersionUID = -3063407688693808251L;
	
	@Getter
	@Setter
	private String codigo;
	
	// The start is enforced at two levels: @NotNull fails bean validation before a flush, and
	// nullable=false makes the column NOT NULL.
	@Getter
	@Setter
	@NotNull
	@Column(nullable = false)
	@Temporal(value = TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar inicio;
	
	@Getter
	@Setter
	@Temporal(value = TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar conclusao;
	
	// The owner is required. Jackson leaves this back reference out when serializing and fills it
	// in when a parent holding a managed reference of the same name is deserialized, so the
	// parent-child pair does not recurse.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "operacao-configuracao-fiscal")
	@JoinColumn(name = "operacaoid", referencedColumnName = "id", nullable = false)
	@Getter
	@Setter
	private Operacao operacao;
	
}
