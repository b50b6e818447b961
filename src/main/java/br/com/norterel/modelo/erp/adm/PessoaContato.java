/*
 * Maps a named contact belonging to a Pessoa, stored in adm.pessoacontato and audited into
 * adm_pessoacontato. It is the middle level of a two-level tree: Pessoa cascades to it through
 * pessoaContatos, and it cascades on to its phone and email rows. Each list loads eagerly by
 * subselect and is validated element by element. Jackson writes the tree downward from Pessoa and
 * fills the back references when reading it.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "pessoacontato", schema = "adm", indexes = {
		@Index(name = "pessoacontato_pkey", columnList = "id", unique = true),
		@Index(name = "pessoacontato_pessoa_fkey", columnList = "pessoaid") })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.pessoacontato_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_pessoacontato")
public class PessoaContato extends EntidadeBase<Long> {

	private static final long serialVersionUID = -903560252477066845L;

	// @NotBlank rejects null and whitespace-only names before any insert is attempted.
	@NotBlank
	@Column(nullable = false)
	private String nome;

	@NotNull
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// Owns the pessoaid foreign key that Pessoa.pessoaContatos maps by, and validation requires
	// it. Under the name pessoa-contrato, Jackson leaves it out when writing and restores it from
	// the enclosing Pessoa when reading.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "pessoa-contrato")
	@JoinColumn(name = "pessoaid", referencedColumnName = "id")
	private Pessoa pessoa;

	// Each phone or email added to these lists needs setPessoaContato pointing here, because the
	// child's field owns the foreign key. Saving the contact then cascades inserts, updates and
	// deletes to them.
	@Valid
	@OrderBy
	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference(value = "pessoa-contato-telefone")
	@OneToMany(mappedBy = "pessoaContato", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<PessoaContatoTelefone> pessoaContatoTelefones = new ArrayList<>();

	@Valid
	@OrderBy
	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference(value = "pessoa-contato-email")
	@OneToMany(mappedBy = "pessoaContato", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<PessoaContatoEmail> pessoaContatoEmails = new ArrayList<>();

	public String getNome() {
		return this.nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Pessoa getPessoa() {
		return this.pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public Boolean getAtivo() {
		return this.ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public List<PessoaContatoTelefone> getPessoaContatoTelefones() {
		return this.pessoaContatoTelefones;
	}

	public void setPessoaContatoTelefones(List<PessoaContatoTelefone> pessoaContatoTelefones) {
		this.pessoaContatoTelefones = pessoaContatoTelefones;
	}

	public List<PessoaContatoEmail> getPessoaContatoEmails() {
		return this.pessoaContatoEmails;
	}

	public void setPessoaContatoEmails(List<PessoaContatoEmail> pessoaContatoEmails) {
		this.pessoaContatoEmails = pessoaContatoEmails;
	}
}
