/*
 * JPA entity for a neighbourhood row in uniao.bairro, holding a required name and an optional link
 * to a municipality. Ids come from the uniao.bairro_id_seq sequence, and Envers audits the entity
 * without requiring the referenced municipality to be audited.
 */
package br.com.norterel.modelo.erp.uniao;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.uniao.reduzido.MunicipioR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * allocationSize = 1 makes each new row take a fresh value from the sequence, so ids follow the
 * database sequence one by one.
 */
@Entity
@Table(schema = "uniao", name = "bairro", indexes = {
    @Index(name = "bairro_pkey", columnList = "id", unique = true),
    @Index(name = "bairro_municipio_fkey", columnList = "municipioid")
})
@SequenceGenerator(schema = "uniao", name = "id", sequenceName = "uniao.bairro_id_seq", allocationSize = 1)
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class Bairro extends EntidadeBase<Long> {

	private static final long serialVersionUID = -8946349556404260843L;

	// NotBlank rejects null, empty and whitespace-only names at validation time. nullable = false
	// also blocks null in the database.
	@NotBlank
	@Column(nullable = false)
	private String nome;

	// Optional link, indexed by bairro_municipio_fkey. With NOT_AUDITED target mode, revisions
	// keep only the reference and not the municipality's state.
	@ManyToOne
	@JoinColumn(name = "municipioid", referencedColumnName = "id")
	private MunicipioR municipio;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public MunicipioR getMunicipio() {
		return municipio;
	}

	public void setMunicipio(MunicipioR municipio) {
		this.municipio = municipio;
	}

}
