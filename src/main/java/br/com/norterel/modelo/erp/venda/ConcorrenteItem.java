/*
 * Maps a row of vendas.concorrenteitem: a named item under one Concorrente, with padrao and ativo
 * flags and its own list of ConcorrenteItemNivelAmeaca children. It is the middle level of a
 * three-level tree. The parent link is lazy and is the back side of the concorrente Jackson pair.
 * The children are eager, cascaded for every operation, and form the managed side of the
 * concorrente-item pair. Saving or removing a Concorrente therefore flows down through its items
 * to their ConcorrenteItemNivelAmeaca rows.
 */
package br.com.norterel.modelo.erp.venda;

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
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "concorrenteitem", schema = "vendas", indexes = {
		@Index(name = "concorrenteitem_pkey", columnList = "id", unique = true),
		@Index(name = "concorrenteitem_uuid_u", columnList = "id", unique = true),
		@Index(name = "concorrenteitem_concorrente_fkey", columnList = "concorrenteid") })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.concorrenteitem_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_concorrenteitem")
public class ConcorrenteItem extends EntidadeBase<Long> {

	private static final long serialVersionUID = 3948146963216840079L;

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
	private Boolean padrao = Boolean.FALSE;
	@NotNull
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;
	// ===========@ManyToOne|@ManyToMany===========
	@ManyToOne(fetch = FetchType.LAZY)
	@JsonBackReference(value = "concorrente")
	@JoinColumn(name = "concorrenteid", referencedColumnName = "id", nullable = false)
	private Concorrente concorrente;
	// ===========@OneToMany===========
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(mappedBy = "concorrenteItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@JsonManagedReference(value = "concorrente-item")
	private List<ConcorrenteItemNivelAmeaca> concorrenteItemNiveisAmeacas = new ArrayList<>();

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

	public Boolean getPadrao() {
		return padrao;
	}

	public void setPadrao(Boolean padrao) {
		this.padrao = padrao;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	// Being LAZY, this may return an uninitialized proxy, and reading its fields after the session
	// has closed can throw LazyInitializationException. It has no @NotNull, so a missing parent is
	// caught only by the non-null concorrenteid column.
	public Concorrente getConcorrente() {
		return concorrente;
	}

	public void setConcorrente(Concorrente concorrente) {
		this.concorrente = concorrente;
	}

	// Returns the live list. With SUBSELECT, when several items are loaded together, their child
	// lists all come from one extra query built on the query that loaded the items, instead of one
	// query per item. Only each child's concorrenteItem field writes the foreign key, and children
	// removed from the list are not deleted.
	public List<ConcorrenteItemNivelAmeaca> getConcorrenteItemNiveisAmeacas() {
		return concorrenteItemNiveisAmeacas;
	}

	public void setConcorrenteItemNiveisAmeacas(List<ConcorrenteItemNivelAmeaca> concorrenteItemNiveisAmeacas) {
		this.concorrenteItemNiveisAmeacas = concorrenteItemNiveisAmeacas;
	}

}
