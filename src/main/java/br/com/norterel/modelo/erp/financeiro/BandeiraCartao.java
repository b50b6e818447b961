/*
 * Maps a card brand to table bandeiracartao in schema financeiro, audited by Envers into
 * financeiro_bandeiracartao, with ids drawn one at a time from its own sequence. Its tipo code is
 * passed through BandeiraOperadoraEnum on every read and write through the accessors.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.fiscal.enumerador.BandeiraOperadoraEnum;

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
	name = "bandeiracartao",
	schema = "financeiro",
	indexes = {
		@Index(name = "bandeiracartao_pkey", columnList = "id", unique = true),
		@Index(name = "bandeiracartao_entidadesequencia_fkey", columnList = "entidadesequenciaid")
	}
)
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.bandeiracartao_id_seq", allocationSize = 1)
@Audited
@AuditTable("financeiro_bandeiracartao")
public class BandeiraCartao extends EntidadeBaseCadastro {

	private static final long serialVersionUID = 1693631955949339775L;

	@Column
	private String codigo;

	// Must be non-null and contain at least one non-whitespace character, and the column rejects
	// null as well.
	@NotNull
	@NotBlank
	@Column(nullable = false)
	private String nome;

	@Column(nullable = false)
	private Boolean ativo = true;

	// Has no @Column but is still persisted under the default JPA mapping, since it is neither
	// static nor transient.
	private Integer tipo;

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

	// Runs the stored value through BandeiraOperadoraEnum on read as well as in the setter, so a
	// value that reached the field without the setter is still returned as the enum maps it.
	public Integer getTipo() {
		return BandeiraOperadoraEnum.fromValue(tipo).getValue();
	}

	public void setTipo(Integer tipo) {
		this.tipo = BandeiraOperadoraEnum.fromValue(tipo).getValue();
	}
}
