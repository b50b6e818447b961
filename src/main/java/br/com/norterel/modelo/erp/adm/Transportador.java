/*
 * Maps a carrier to the audited table adm.transportador: a code, a required name, an active flag,
 * a link to a tax-person record and a list of TransportadorComissao rows. The carrier is the
 * inverse side of that list: each commission row holds the transportadorid key, and saving or
 * deleting the carrier cascades to its rows.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaFiscalR;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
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
@Table(
    name = "transportador",
    schema = "adm",
    indexes = {
        @Index(name = "transportador_pkey", columnList = "id", unique = true),
        @Index(name = "transportador_pessoa_fkey", columnList = "pessoaid"),
        @Index(name = "transportador_entidadesequencia_fkey", columnList = "entidadesequenciaid")
    })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.transportador_id_seq", allocationSize = 1)
@Audited
@AuditTable("adm_transportador")
public class Transportador extends EntidadeBaseCadastro {

	private static final long serialVersionUID = 1955330970395888979L;

	@Column
	private String codigo;

	@NotBlank
	@Column(nullable = false)
	private String nome;

	@NotNull
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// Joined through the pessoaid column. There is neither nullable=false nor @NotNull, so a
	// carrier can be saved with no person.
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "pessoaid", referencedColumnName = "id")
	private PessoaFiscalR pessoa;

	// mappedBy makes TransportadorComissao.transportador own the key, so any row added here also
	// needs setTransportador(this), or its not-null transportadorid is null on insert. Cascade ALL
	// saves and deletes rows with the carrier, but orphanRemoval is off, so taking a row out of
	// the list keeps its row in the table. An empty @OrderBy sorts by primary key. SUBSELECT loads
	// every fetched carrier's list in one extra query. @Valid checks each row.
	@Valid
	@OrderBy
	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference("transportador-comissao")
	@OneToMany(mappedBy = "transportador", cascade = {CascadeType.ALL}, fetch = FetchType.EAGER)
	private List<TransportadorComissao> transportadorComissao = new ArrayList<>();

	public Transportador() {
		// construtor padrão
	}

	// Builds an instance that holds only the id, set through the base setter, with every other
	// field at its default: active, with an empty commission list.
	public Transportador(final Long id) {
		super.setId(id);
	}

	public Transportador(final String nome, final Boolean ativo, final PessoaFiscalR pessoa) {
		super();
		this.nome = nome;
		this.ativo = ativo;
		this.pessoa = pessoa;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(final String codigo) {
		this.codigo = codigo;
	}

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

	public PessoaFiscalR getPessoa() {
		return pessoa;
	}

	public void setPessoa(final PessoaFiscalR pessoa) {
		this.pessoa = pessoa;
	}

	public List<TransportadorComissao> getTransportadorComissao() {
		return transportadorComissao;
	}

	// Swaps the whole list reference. Each row in the new list still needs its transportador set
	// to this carrier before it is saved.
	public void setTransportadorComissao(final List<TransportadorComissao> transportadorComissao) {
		this.transportadorComissao = transportadorComissao;
	}
}
