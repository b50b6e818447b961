/*
 * Persists a machine in manufatura.maquina with codigo, a required nome and an ativo flag, over
 * the EntidadeBaseCadastro fields. Ids are drawn one per insert from manufatura.maquina_id_seq
 * (allocationSize 1), and Envers records revisions in manufatura_maquina.
 */
package br.com.norterel.modelo.erp.manufatura;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Máquina usada pelos recursos produtivos.
 */
@Entity
@Table(name = "maquina", schema = "manufatura", indexes = {
		@Index(name = "maquina_pkey", columnList = "id", unique = true),
		@Index(name = "maquina_entidadesequencia_fkey", columnList = "entidadesequenciaid") })
@SequenceGenerator(name = "id", schema = "manufatura", sequenceName = "manufatura.maquina_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "manufatura_maquina")
public class Maquina extends EntidadeBaseCadastro {

	private static final long serialVersionUID = -2685412983310572447L;

	/**
	 * Código do registro.
	 */
	@Column
	private String codigo;

	/**
	 * Nome/Descrição do registro.
	 */
	@NotBlank
	@Column(nullable = false)
	private String nome;

	/**
	 * Indica se a entidade está ativa.
	 */
	@Column(nullable = false)
	private Boolean ativo = true;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	// @NotBlank is checked when the entity is validated, so this setter takes null or blank names
	// and the rejection happens later.
	public void setNome(String nome) {
		this.nome = nome;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	// New instances start as true, and the column is declared NOT NULL.
	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

}
