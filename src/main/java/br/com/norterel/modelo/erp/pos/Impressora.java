/*
 * Maps pos.impressora as a JPA entity, audited into pos_impressora: a named printer record with a
 * required configuracao text and an active flag, and no links to other entities.
 */
package br.com.norterel.modelo.erp.pos;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "impressora", schema = "pos",
        indexes = {@Index(name = "impressora_pkey", columnList = "id", unique = true),
                @Index(name = "impressora_entidadesequencia_fkey", columnList = "entidadesequenciaid")})
@SequenceGenerator(name = "id", schema = "pos", sequenceName = "pos.impressora_id_seq", allocationSize = 1)
@Audited
@AuditTable("pos_impressora")
public class Impressora extends EntidadeBaseCadastro {

	private static final long serialVersionUID = -6110926018860188659L;

	@Column
	private String codigo;
	@NotBlank
	@Column(nullable = false)
	private String nome;
	// configuracao is stored as a plain string and is only checked for being non-blank; nothing
	// here parses or validates its content.
	@NotBlank
	@Column(nullable = false)
	private String configuracao;
	// Validation and the column both refuse null, and there is no default, so callers must set
	// true or false explicitly on new records.
	@NotNull
	@Column(nullable = false)
	private Boolean ativo;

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

	public String getConfiguracao() {
		return configuracao;
	}

	public void setConfiguracao(String configuracao) {
		this.configuracao = configuracao;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
}
