/*
 * Maps a phone type to the audited table adm.tipotelefone: a code, a required name, an active flag
 * that starts true, and an installation id kept out of JSON. It has plain getters and setters and
 * only the implicit no-argument constructor.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import com.fasterxml.jackson.annotation.JsonIgnore;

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
@Table(
    name = "tipotelefone",
    schema = "adm",
    indexes = {
        @Index(name = "tipotelefone_pkey", columnList = "id", unique = true),
        @Index(name = "tipotelefone_entidadesequencia_fkey", columnList = "entidadesequenciaid")
    })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.tipotelefone_id_seq", allocationSize = 1)
@Audited
@AuditTable("adm_tipotelefone")
public class TipoTelefone extends EntidadeBaseCadastro {

	private static final long serialVersionUID = 6672727580276030458L;

	@Column
	private String codigo;

	@NotBlank
	@Column(nullable = false)
	private String nome;

	// Starts as TRUE, so a new phone type is active unless it is changed, and null fails @NotNull.
	@NotNull
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// @JsonIgnore drops this field from JSON output and input, so a request body cannot set it. It
	// can only be assigned in code through setInstalacaoId.
	@JsonIgnore
	@Column(name = "instalacaoid")
	private Integer instalacaoId;

	public String getNome() {
		return nome;
	}

	public void setNome(final String nome) {
		this.nome = nome;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(final Boolean ativo) {
		this.ativo = ativo;
	}

	public Integer getInstalacaoId() {
		return instalacaoId;
	}

	public void setInstalacaoId(final Integer instalacaoId) {
		this.instalacaoId = instalacaoId;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(final String codigo) {
		this.codigo = codigo;
	}
}
