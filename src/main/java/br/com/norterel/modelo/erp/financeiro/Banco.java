/*
 * Maps a bank record to table banco in schema financeiro as a JPA entity, and Hibernate Envers
 * writes each change to the audit table financeiro_banco. New ids come from sequence
 * financeiro.banco_id_seq with allocation size 1, so each insert takes one value from the sequence
 * rather than a cached block. Of the index definitions, only the one on id is unique.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(
	name = "banco",
	schema = "financeiro",
	indexes = {
		@Index(name = "banco_pkey", columnList = "id", unique = true),
		@Index(name = "banco_entidadesequencia_fkey", columnList = "entidadesequenciaid")
	}
)
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.banco_id_seq", allocationSize = 1)
@Audited
@AuditTable("financeiro_banco")
public class Banco extends EntidadeBaseCadastro {

	private static final long serialVersionUID = -3673593058420591658L;

	@Column
	private String codigo;

	// Bean validation rejects a null, empty or whitespace-only name before the not-null column
	// constraint is reached.
	@NotBlank
	@Column(nullable = false)
	private String nome;

	// Starts true in Java only. Because the column is not nullable, setting it to null makes the
	// insert or update fail.
	@Column(nullable = false)
	private Boolean ativo = true;

    // Left out of JSON output and ignored in JSON input, so only Java code can set it. Its column
    // name is given explicitly.
    @JsonIgnore
    @Column(name = "instalacaoid")
    private Integer instalacaoId;

    @Column
    private String codigoCompensacao;

	@Column
	private String site;

	// Starts false; like ativo, the column rejects null.
	@Column(nullable = false)
	private Boolean associadoFebraban = false;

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

	public Integer getInstalacaoId() {
		return instalacaoId;
	}

	public void setInstalacaoId(Integer instalacaoId) {
		this.instalacaoId = instalacaoId;
	}

	public String getCodigoCompensacao() {
		return codigoCompensacao;
	}

	public void setCodigoCompensacao(String codigoCompensacao) {
		this.codigoCompensacao = codigoCompensacao;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public Boolean getAssociadoFebraban() {
		return associadoFebraban;
	}

	public void setAssociadoFebraban(Boolean associadoFebraban) {
		this.associadoFebraban = associadoFebraban;
	}
}
