/*
 * Maps a row of uniao.fecopaliquota holding a rate, a default flag and its owning FecopR; the
 * owner's fecopAliquotas list is the inverse side, which Hibernate uses to cascade operations, and
 * Envers audits this entity without auditing the entities it references.
 */
package br.com.norterel.modelo.erp.uniao.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Table(name = "fecopaliquota", schema = "uniao", indexes = { @Index(name = "fecopaliquota_pkey", columnList = "id", unique = true),
		@Index(name = "fecopaliquota_fecop_fkey", columnList = "fecopid") })
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class FecopAliquotaR extends EntidadeBaseR {

	private static final long serialVersionUID = 6379825591260262816L;

	private Double aliquota;

	private Boolean padrao;

	// Owning side of the association: the uffecopid column written from this field is what links a
	// rate to its FecopR, and since the column is declared non-null, each rate needs fecop set
	// before it is stored. @JsonBackReference leaves this field out of JSON, which ends the
	// parent-child cycle.
	@ManyToOne
	@JsonBackReference("fecop")
	@JoinColumn(name = "uffecopid", referencedColumnName = "id", nullable = false)
	private FecopR fecop;

	public Double getAliquota() {
		return aliquota;
	}

	public void setAliquota(Double aliquota) {
		this.aliquota = aliquota;
	}

	public Boolean getPadrao() {
		return padrao;
	}

	public void setPadrao(Boolean padrao) {
		this.padrao = padrao;
	}

	public FecopR getFecop() {
		return fecop;
	}

	public void setFecop(FecopR fecop) {
		this.fecop = fecop;
	}

}
