/*
 * Maps one identification document of a Pessoa: a required TipoDocumentoR type plus a list of
 * PessoaDocumentoValor entries. Rows are stored in adm.pessoadocumento and audited into
 * adm_pessoadocumento. Pessoa cascades to it through pessoaDocumentos, and it cascades further to
 * its values, which load eagerly by subselect. Validation requires the values list to hold between
 * 1 and 20 items.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.TipoDocumentoR;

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
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "pessoadocumento", schema = "adm", indexes = {
		@Index(name = "pessoadocumento_pkey", columnList = "id", unique = true),
		@Index(name = "pessoadocumento_pessoa_fkey", columnList = "pessoaid"),
		@Index(name = "pessoadocumento_tipodocumento_fkey", columnList = "tipodocumentoid") })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.pessoadocumento_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_pessoadocumento")
public class PessoaDocumento extends EntidadeBase<Long> {

	private static final long serialVersionUID = 1241889958720598558L;

	// A constant because annotation attributes such as the @Size message below must be
	// compile-time constants. Being public, other code can show the same text.
	public static final String MENSAGEM_PESSOA_DOCUMENTO_VALOR = "Deve informar no mínimo 1 registro.";

	@NotNull
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// Owns the pessoaid foreign key mapped by Pessoa.pessoaDocumentos. It is required, and Jackson
	// fills it from the enclosing Pessoa when reading JSON.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "pessoa-documento")
	@JoinColumn(name = "pessoaid", referencedColumnName = "id")
	private Pessoa pessoa;

	// Required at both levels: @NotNull for validation and nullable = false on the join column.
	// There is no cascade, so the type must already be persisted.
	@NotNull
	@OneToOne
	@JoinColumn(name = "tipodocumentoid", referencedColumnName = "id", nullable = false)
	private TipoDocumentoR tipoDocumento;

	// The list starts empty, so a new document fails validation with
	// MENSAGEM_PESSOA_DOCUMENTO_VALOR until at least one value is added; 21 values fail as well.
	// Each value must point back through its pessoaDocumento field, which owns the foreign key.
	@Valid
	@OrderBy
	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference(value = "pessoa-documento-valor")
	@Size(min = 1, max = 20, message = MENSAGEM_PESSOA_DOCUMENTO_VALOR)
	@OneToMany(mappedBy = "pessoaDocumento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<PessoaDocumentoValor> pessoaDocumentoValores = new ArrayList<>();

	public Boolean getAtivo() {
		return this.ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public Pessoa getPessoa() {
		return this.pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public TipoDocumentoR getTipoDocumento() {
		return this.tipoDocumento;
	}

	public void setTipoDocumento(TipoDocumentoR tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public List<PessoaDocumentoValor> getPessoaDocumentoValores() {
		return this.pessoaDocumentoValores;
	}

	// Swaps the list reference. The 1 to 20 @Size bound is checked against whatever list is set
	// here when the document is next validated.
	public void setPessoaDocumentoValores(List<PessoaDocumentoValor> pessoaDocumentoValores) {
		this.pessoaDocumentoValores = pessoaDocumentoValores;
	}
}
