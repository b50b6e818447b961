/*
 * JPA entity for a fiscal operation code row in uniao.cfop, holding a code, a name and an
 * installation id, with validity start and end taken from EntidadeBaseComInicioEConclusao. The
 * pair of code and start date is unique, so one code can have several rows with different starts.
 */
package br.com.norterel.modelo.erp.uniao;

import br.com.norterel.modelo.comum.EntidadeBaseComInicioEConclusao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * inicio is not declared here and comes from the base class. This constraint lets the same code
 * appear again only with a new start.
 */
@Entity
@Table(schema = "uniao", name = "cfop", indexes = {
    @Index(name = "cfop_pkey", columnList = "id", unique = true)
}, uniqueConstraints = {
    @UniqueConstraint(name = "cfop_codigo_u", columnNames = {"codigo", "inicio"})
})
@SequenceGenerator(schema = "uniao", name = "id", sequenceName = "uniao.cfop_id_seq", allocationSize = 1)
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class Cfop extends EntidadeBaseComInicioEConclusao {

	private static final long serialVersionUID = 8799016701846762806L;

	@Column
	private String codigo;

	@Column
	private String nome;

	// No column name is given, so the column name comes from the persistence provider's default
	// naming for instalacaoId.
	@Column
	private Integer instalacaoId;

	// Id-only instance, used to point at an existing row without loading it.
	public Cfop(Long id) {
		setId(id);
	}

	// Lightweight form with id, code and name, which suits projections that read only those
	// columns. instalacaoId and the dates stay null.
	public Cfop(Long id, String codigo, String nome) {
		setId(id);
		this.codigo = codigo;
		this.nome = nome;
	}

	public Cfop() {
		super();
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Integer getInstalacaoId() {
		return instalacaoId;
	}

	public void setInstalacaoId(Integer instalacaoId) {
		this.instalacaoId = instalacaoId;
	}

}
