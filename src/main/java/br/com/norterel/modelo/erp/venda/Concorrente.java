/*
 * Maps a competitor record in vendas.concorrente together with its list of ConcorrenteItem
 * children. The items are loaded eagerly, and every persist, merge, remove, refresh and detach on
 * a Concorrente cascades to them. The foreign key itself is written only through each item's
 * concorrente field. In JSON the list is the managed side of the concorrente pair, so each item is
 * written without its parent and gets it set back when read.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "concorrente", schema = "vendas", indexes = {
		@Index(name = "concorrente_pkey", columnList = "id", unique = true),
		@Index(name = "concorrente_uuid_u", columnList = "id", unique = true),
		@Index(name = "concorrente_entidadesequencia_fkey", columnList = "entidadesequenciaid") })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.concorrente_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_concorrente")
public class Concorrente extends EntidadeBaseCadastro {

	private static final long serialVersionUID = -1349386674665802540L;

	// ===========@Column===========
	@Column
	private String codigo;
	// ===========@NotNull===========
	@NotEmpty
	@NotNull
	@Column(nullable = false)
	private String nome;
	@NotNull
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;
	@Column
	private String observacao;
	// ===========@OneToMany===========
	@Valid
	@OrderBy
	@Size(min = 1, message = "Deve informar no mínimo um item.")
	@JsonManagedReference(value = "concorrente")
	@OneToMany(mappedBy = "concorrente", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<ConcorrenteItem> concorrenteItens = new ArrayList<>();

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	// nome must be non-null and non-empty. A whitespace-only name still passes, because @NotEmpty
	// checks only the length.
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

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	// Returns the live list, not a copy. An item added here also needs its concorrente set, since
	// that field alone writes concorrenteid. Removing an item from the list does not delete its
	// row, because orphanRemoval is off. @Size rejects an empty list, @Valid validates each item
	// along with this entity, and @OrderBy with no column keeps the items in primary key order.
	public List<ConcorrenteItem> getConcorrenteItens() {
		return concorrenteItens;
	}

	public void setConcorrenteItens(List<ConcorrenteItem> concorrenteItens) {
		this.concorrenteItens = concorrenteItens;
	}

}
