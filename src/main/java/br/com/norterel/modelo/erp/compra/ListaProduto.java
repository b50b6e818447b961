/*
 * A JPA entity for a named product list, stored in compras.listaproduto and audited by Envers. It
 * holds an active flag, inicio and conclusao timestamps, and an ordered collection of
 * ListaProdutoProduto items. The items own the foreign key, because the collection is mapped by
 * ListaProdutoProduto.listaProduto, so an item is linked only when that field points back at this
 * list. Its accessors plainly read or write their field.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.Calendar;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Ids come one at a time from compras.listaproduto_id_seq (allocationSize 1), and Envers revisions
 * go to compras_listaproduto.
 */
@Entity
@Table(name = "listaproduto", schema = "compras", indexes = { @Index(name = "listaproduto_pkey", columnList = "id", unique = true), @Index(name = "listaproduto_entidadesequencia_fkey", columnList = "entidadesequenciaid") })
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.listaproduto_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "compras_listaproduto")
public class ListaProduto extends EntidadeBaseCadastro {

	private static final long serialVersionUID = -2515304580715584849L;

	@Column
	private String codigo;
	
	@NotNull
	@Column(nullable = false)
	private Boolean ativo;
	
	// nome must contain at least one non-whitespace character, which is stricter than the @NotNull
	// on the other required fields.
	@NotBlank
	@Column(nullable = false)
	private String nome;

	// inicio is a required full timestamp, and its order relative to conclusao is not validated.
	@NotNull
	@Temporal(TemporalType.TIMESTAMP)
	@Column(nullable = false)
	@MozaikoData
	private Calendar inicio;

	// conclusao is @NotNull, so validation rejects a null, matching the column, which is
	// declared non-nullable.
	@NotNull
	@Temporal(TemporalType.TIMESTAMP)
	@Column(nullable = false)
	@MozaikoData
	private Calendar conclusao;
	
	// TABELAS ESTRANGEIRAS
	@Valid
	@OrderBy()
	@JsonManagedReference("lista-produto-produto")
	@OneToMany(mappedBy = "listaProduto", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@Fetch(FetchMode.SUBSELECT)
	private List<ListaProdutoProduto> listaProdutoProdutos = new ArrayList<ListaProdutoProduto>();

	// CONSTRUTORS
	public ListaProduto() {
	}

	// Stores the given list reference itself, not a copy, so later changes the caller makes to
	// that list are seen here, and a null argument replaces the empty ArrayList default. Each item
	// still needs setListaProduto(this) for its foreign key to be written.
	public ListaProduto(String codigo, Boolean ativo, String nome, Calendar inicio, Calendar conclusao, List<ListaProdutoProduto> listaProdutoProdutos) {
		this.codigo = codigo;
		this.ativo = ativo;
		this.nome = nome;
		this.inicio = inicio;
		this.conclusao = conclusao;
		this.listaProdutoProdutos = listaProdutoProdutos;
	}

	/**
	 * @return the codigo
	 */
	public String getCodigo() {
		return codigo;
	}

	/**
	 * @param codigo
	 *            the codigo to set
	 */
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * @return the ativo
	 */
	public Boolean getAtivo() {
		return ativo;
	}

	/**
	 * @param ativo the ativo to set
	 */
	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	/**
	 * @return the nome
	 */
	public String getNome() {
		return nome;
	}

	/**
	 * @param nome the nome to set
	 */
	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * @return the inicio
	 */
	public Calendar getInicio() {
		return inicio;
	}

	/**
	 * @param inicio the inicio to set
	 */
	public void setInicio(Calendar inicio) {
		this.inicio = inicio;
	}

	/**
	 * @return the conclusao
	 */
	public Calendar getConclusao() {
		return conclusao;
	}

	/**
	 * @param conclusao the conclusao to set
	 */
	public void setConclusao(Calendar conclusao) {
		this.conclusao = conclusao;
	}

	/**
	 * @return the listaProdutoProdutos
	 */
	public List<ListaProdutoProduto> getListaProdutoProdutos() {
		return listaProdutoProdutos;
	}

	/**
	 * @param listaProdutoProdutos the listaProdutoProdutos to set
	 */
	public void setListaProdutoProdutos(List<ListaProdutoProduto> listaProdutoProdutos) {
		// Replaces the whole collection reference. The mapping cascades every operation and
		// fetches eagerly with SUBSELECT, so persist, merge and remove reach the items. On load,
		// the empty @OrderBy sorts the items by their primary key.
		this.listaProdutoProdutos = listaProdutoProdutos;
	}
	
}
