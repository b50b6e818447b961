/*
 * Maps a person record to adm.pessoa, and Envers writes each change to the audit table adm_pessoa.
 * The record owns six child collections: documents, phones, addresses, emails, bank accounts and
 * contacts. All six load eagerly, cascade every operation, are validated element by element and
 * are written by Jackson as the forward side. Each child holds the foreign key and the back
 * reference, so a child added to a list also needs its pessoa set. The type code is stored as an
 * integer and normalised through PessoaEnum on read and on setTipo.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.modelo.comum.Arquivo;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.adm.enumerador.PessoaEnum;
import br.com.norterel.modelo.erp.sistema.reduzido.EntidadeSequenciaR;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The sequence hands out one id per insert (allocationSize 1), so each new row takes one value
 * from adm.pessoa_id_seq. The two declared indexes cover the id key and the entidadesequenciaid
 * column.
 */
@Entity
@Table(name = "pessoa", schema = "adm", indexes = {
		@Index(name = "pessoa_pkey", columnList = "id", unique = true),
		@Index(name = "pessoa_entidadesequencia_fkey", columnList = "entidadesequenciaid") })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.pessoa_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_pessoa")
public class Pessoa extends EntidadeBaseCadastro {

	private static final long serialVersionUID = 6779829409597195873L;

	@Column
	private String codigo;

	// @NotBlank rejects null, empty and whitespace-only names during validation, before the
	// not-null column is reached.
	@NotBlank
	@NotNull
	@Column(nullable = false)
	private String nome;

	@Column(name = "nomefantasia")
	private String nomeFantasia;

	// Starts as the integer of PessoaEnum.FISICA, so a Pessoa built without a type is stored as
	// that kind.
	@Column(nullable = false)
	@MozaikoFormatterEnum(enumerador = PessoaEnum.class)
	private Integer tipo = PessoaEnum.FISICA.getValue();

	@Column
	@MozaikoRelatorioIgnore
	private String foto;

	// Defaults to true, but it has no validation constraint, so a null set here is refused only by
	// the not-null column on insert or update.
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// Each collection below uses the same mapping. The child's pessoa field owns the foreign key
	// (mappedBy), and persist, merge and remove cascade to the children. @OrderBy with no column
	// sorts by the child's primary key. SUBSELECT loads one collection kind for all Pessoa rows of
	// a query in a single extra select. A child added here must also have setPessoa called, or its
	// foreign key stays null.
	@Valid
	@OrderBy
	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference(value = "pessoa-documento")
	@OneToMany(mappedBy = "pessoa", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<PessoaDocumento> pessoaDocumentos = new ArrayList<>();

	@Valid
	@OrderBy
	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference(value = "pessoa-telefone")
	@OneToMany(mappedBy = "pessoa", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<PessoaTelefone> pessoaTelefones = new ArrayList<>();

	@Valid
	@OrderBy
	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference(value = "pessoa-endereco")
	@OneToMany(mappedBy = "pessoa", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<PessoaEndereco> pessoaEnderecos = new ArrayList<>();

	@Valid
	@OrderBy
	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference(value = "pessoa-email")
	@OneToMany(mappedBy = "pessoa", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<PessoaEmail> pessoaEmails = new ArrayList<>();

	@Valid
	@OrderBy
	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference(value = "pessoa-conta-bancaria")
	@OneToMany(mappedBy = "pessoa", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<PessoaContaBancaria> pessoaContaBancarias = new ArrayList<>();

	// The reference name pessoa-contrato must match the @JsonBackReference on PessoaContato.pessoa
	// for Jackson to pair the two sides.
	@Valid
	@OrderBy
	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference(value = "pessoa-contrato")
	@OneToMany(mappedBy = "pessoa", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<PessoaContato> pessoaContatos = new ArrayList<>();

	// Not mapped to a column and not audited; it lives only on the in-memory object and is empty
	// after the entity is reloaded.
	@Transient
	private Arquivo arquivo;

	public Pessoa() {
		super();
	}

	// Yields an object carrying just the key; nome stays null, so validating it as a full record
	// fails.
	public Pessoa(final Long id) {
		super();
		setId(id);
	}

	public Pessoa(final String nome, String codigo) {
		super();
		this.nome = nome;
		this.codigo = codigo;
	}

	public Pessoa(final Long id, final String nome, String codigo) {
		super();
		setId(id);
		this.nome = nome;
		this.codigo = codigo;
	}

	public Pessoa(final Long id, final String nome, String nomeFantasia, String codigo) {
		super();
		setId(id);
		this.nome = nome;
		this.nomeFantasia = nomeFantasia;
		this.codigo = codigo;
	}

	// Here and in the next constructor tipo is stored as given, without passing through PessoaEnum
	// as setTipo does, so a null argument replaces the FISICA default.
	public Pessoa(final Long id, final String nome, String nomeFantasia, String codigo, Integer tipo) {
		super();
		setId(id);
		this.nome = nome;
		this.nomeFantasia = nomeFantasia;
		this.codigo = codigo;
		this.tipo = tipo;
	}

	// entidadeSequencia is set through the inherited setter because the field is not declared in
	// this class.
	public Pessoa(final Long id, final String nome, String nomeFantasia, String codigo, Integer tipo,
			final EntidadeSequenciaR entidadeSequencia) {
		super();
		setId(id);
		this.nome = nome;
		this.nomeFantasia = nomeFantasia;
		this.codigo = codigo;
		this.tipo = tipo;
		setEntidadeSequencia(entidadeSequencia);
	}

	public String getCodigo() {
		return this.codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNomeFantasia() {
		return this.nomeFantasia;
	}

	public void setNomeFantasia(String nomeFantasia) {
		this.nomeFantasia = nomeFantasia;
	}

	public String getNome() {
		return this.nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	// Passes the stored integer through PessoaEnum.fromValue and returns that constant's value, so
	// callers see the enum's code rather than the raw field.
	public Integer getTipo() {
		return PessoaEnum.fromValue(this.tipo).getValue();
	}

	// A null argument is ignored and the previous type is kept. A non-null one goes through
	// PessoaEnum.fromValue first, so what is stored is the matched constant's value.
	public void setTipo(Integer tipo) {
		if (Objects.nonNull(tipo)) {
			this.tipo = PessoaEnum.fromValue(tipo).getValue();
		}
	}

	public String getFoto() {
		return this.foto;
	}

	public void setFoto(String foto) {
		this.foto = foto;
	}

	public Boolean getAtivo() {
		return this.ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public List<PessoaDocumento> getPessoaDocumentos() {
		return this.pessoaDocumentos;
	}

	// Replaces the list reference itself. No orphanRemoval is set, so children left out of the new
	// list are not deleted by this mapping.
	public void setPessoaDocumentos(List<PessoaDocumento> pessoaDocumentos) {
		this.pessoaDocumentos = pessoaDocumentos;
	}

	public List<PessoaTelefone> getPessoaTelefones() {
		return this.pessoaTelefones;
	}

	public void setPessoaTelefones(List<PessoaTelefone> pessoaTelefones) {
		this.pessoaTelefones = pessoaTelefones;
	}

	public List<PessoaEndereco> getPessoaEnderecos() {
		return this.pessoaEnderecos;
	}

	public void setPessoaEnderecos(List<PessoaEndereco> pessoaEnderecos) {
		this.pessoaEnderecos = pessoaEnderecos;
	}

	public List<PessoaEmail> getPessoaEmails() {
		return this.pessoaEmails;
	}

	public void setPessoaEmails(List<PessoaEmail> pessoaEmails) {
		this.pessoaEmails = pessoaEmails;
	}

	public List<PessoaContaBancaria> getPessoaContaBancarias() {
		return this.pessoaContaBancarias;
	}

	public void setPessoaContaBancarias(List<PessoaContaBancaria> pessoaContaBancarias) {
		this.pessoaContaBancarias = pessoaContaBancarias;
	}

	public List<PessoaContato> getPessoaContatos() {
		return this.pessoaContatos;
	}

	public void setPessoaContatos(List<PessoaContato> pessoaContatos) {
		this.pessoaContatos = pessoaContatos;
	}

	public Arquivo getArquivo() {
		return this.arquivo;
	}

	public void setArquivo(Arquivo arquivo) {
		this.arquivo = arquivo;
	}
}
