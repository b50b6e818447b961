/*
 * A second, slimmer mapping of the same uniao.fecopaliquota table that exposes only the rate
 * column and has no link back to FecopR, so it can be loaded or serialized without touching the
 * parent.
 */
package br.com.norterel.modelo.erp.uniao.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Table(name = "fecopaliquota", schema = "uniao", indexes = { @Index(name = "fecopaliquota_pkey", columnList = "id", unique = true),
		@Index(name = "fecopaliquota_fecop_fkey", columnList = "fecopid") })
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class FecopAliquotaRR extends EntidadeBaseR {

	private static final long serialVersionUID = 6379825591260262816L;

	private Double aliquota;

	public Double getAliquota() {
		return aliquota;
	}

	public void setAliquota(Double aliquota) {
		this.aliquota = aliquota;
	}

}
