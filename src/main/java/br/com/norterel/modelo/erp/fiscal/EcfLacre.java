/*
 * Maps one seal of an Ecf, with the seal value, a required start time and an optional end time,
 * and Envers audits it into fiscal_ecflacre. It is the owning side of Ecf.ecfLacres, so the ecfid
 * column is written from the ecf field here.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;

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
@Table(name = "ecflacre", schema = "fiscal",
        indexes = {
                @Index(name = "ecflacre_pkey", columnList = "id"),
                @Index(name = "ecflacre_ecf_fkey", columnList = "ecfid")
        })
@SequenceGenerator(schema = "fiscal", name = "id", sequenceName = "fiscal.ecflacre_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_ecflacre")
public class EcfLacre extends EntidadeBase<Long> {

	private static final long serialVersionUID = 8613777582896504186L;

	// Only null is rejected; an empty seal value satisfies both the NOT NULL column and the
	// validation rules.
	@Getter
	@Setter
	@Column(nullable = false)
	private String lacre;

	@MozaikoData
	@Getter
	@Setter
	@Column(nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar inicio;

	// conclusao stays NULL while unset, whereas inicio is required.
	@MozaikoData
	@Getter
	@Setter
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar conclusao;

	// Required by @NotNull and by the NOT NULL column, and fetched eagerly by the ManyToOne
	// default. As the ecf-lacre back reference it is left out of JSON output, and Jackson fills it
	// from the enclosing Ecf when a seal is read inside that Ecf's list.
	@NotNull
	@Getter
	@Setter
	@ManyToOne
	@JsonBackReference("ecf-lacre")
	@JoinColumn(name = "ecfid", referencedColumnName = "id", nullable = false)
	private Ecf ecf;

}
