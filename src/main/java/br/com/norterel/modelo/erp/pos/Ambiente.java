/*
 * Maps the pos.ambiente table as a JPA entity: a named record with an active flag that belongs to
 * one establishment, takes ids from its own sequence, and has every change audited by Hibernate
 * Envers into pos_ambiente. Other entities in this package point at it, such as Atendimento
 * through its ambienteid column.
 */
package br.com.norterel.modelo.erp.pos;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * With allocationSize = 1, each new row takes exactly one value from pos.ambiente_id_seq, so
 * stored ids follow the sequence with no pre-allocated blocks.
 */
@Entity
@Table(name = "ambiente", schema = "pos",
        indexes = {@Index(name = "ambiente_pkey", columnList = "id", unique = true),
                @Index(name = "ambiente_estabelecimento_fkey", columnList = "estabelecimentoid"),
                @Index(name = "ambiente_entidadesequencia_fkey", columnList = "entidadesequenciaid")})
@SequenceGenerator(name = "id", schema = "pos", sequenceName = "pos.ambiente_id_seq", allocationSize = 1)
@Audited
@AuditTable("pos_ambiente")
public class Ambiente extends EntidadeBaseCadastro {

	private static final long serialVersionUID = 7310094687434287250L;

	@Column
	private String codigo;
	// @NotBlank rejects null, empty and whitespace-only names during bean validation, which runs
	// before the NOT NULL column is reached.
	@NotBlank
	@Column(nullable = false)
	private String nome;
	@NotNull
	@Column(nullable = false)
	private Boolean ativo;
	@NotNull
	@ManyToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoR estabelecimento;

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

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public EstabelecimentoR getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(EstabelecimentoR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}
}
