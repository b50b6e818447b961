/*
 * JPA entity for a continent in uniao.continente, holding only a required, non-blank name. Ids
 * come one by one from uniao.continente_id_seq, and Envers audits changes.
 */
package br.com.norterel.modelo.erp.uniao;

import br.com.norterel.modelo.comum.EntidadeBase;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * allocationSize = 1 keeps ids in step with the sequence, with no block of values reserved ahead.
 */
@Entity
@Table(schema = "uniao", name = "continente", indexes = {
    @Index(name = "continente_pkey", columnList = "id", unique = true)
})
@SequenceGenerator(schema = "uniao", name = "id", sequenceName = "uniao.continente_id_seq", allocationSize = 1)
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class Continente extends EntidadeBase<Long> {

	private static final long serialVersionUID = -4780534160001097721L;

	// Rejected by validation when null, empty or only spaces, and rejected by the database when
	// null.
	@NotBlank
	@Column(nullable = false)
	private String nome;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

}
