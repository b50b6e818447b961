/*
 * Maps financeiro.tituloreceber, a receivable title built on the shared Titulo base class,
 * together with the rows that depend on it. Payment-method and receipt rows behave as parts of the
 * title: they are validated with it, loaded eagerly and saved or removed through cascade.
 * Result-dimension and management-account rows are also loaded eagerly, but they have no cascade
 * and no @Valid and are hidden from JSON, so saving the title does not save them. The public
 * constants give fixed messages for a null title, no title, and no receipt.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Classe responsável a representar a tabela de Título a Receber
 * 
 */
@Entity
@Table(name = "tituloreceber", schema = "financeiro", indexes = { //
		@Index(name = "tituloreceber_pkey", columnList = "id", unique = true), //
		@Index(name = "tituloreceber_estabelecimento_fkey", columnList = "estabelecimentoid"), //
		@Index(name = "tituloreceber_pessoa_fkey", columnList = "pessoaid"), //
		@Index(name = "tituloreceber_moeda_fkey", columnList = "moedaid"), //
		@Index(name = "tituloreceber_entidadesequencia_fkey", columnList = "entidadesequenciaid") })

@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.tituloreceber_id_seq", allocationSize = 1)

@Audited
@AuditTable(value = "financeiro_tituloreceber")
@MozaikoAtributoPrincipal(value = "codigo")
public class TituloReceber extends Titulo {

	/** Serial Version UID */
	private static final long serialVersionUID = -8471022291522512915L;

	/** Mensagem para quando o título a receber é nulo. */
	public static final String MENSAGEM_TITULO = "Titulo a receber não pode ser nullo";

	/** Mensagem para quando nenhum título a receber é informado. */
	public static final String MENSAGEM_TITULO_RECEBER = "Nenhum título a receber foi informado";

	/** Mensagem para quando nenhum recebimento é informado. */
	public static final String MENSAGEM_TITULO_RECEBER_RECEBIMENTO = "Nenhum recebimento foi informado";

	/* ---------------------------------------- Atributos ---------------------------------------- */
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference(value = "titulo-receber-forma-pagamento")
	@OneToMany(mappedBy = "tituloReceber", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<TituloReceberFormaPagamento> tituloReceberFormaPagamentos = new ArrayList<>();

	// Follows the payment-method list's rules: each element's tituloReceber field owns the link,
	// @Valid checks elements with the title, and cascade ALL saves or removes them with it. Unlike
	// the payable-side lists there is no @Size, so an empty list passes validation.
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference(value = "titulo-receber-recebimento")
	@OneToMany(mappedBy = "tituloReceber", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<TituloReceberRecebimento> tituloReceberRecebimentos = new ArrayList<>();

	// Inverse side with no cascade: adding an element here inserts nothing. Because of @JsonIgnore
	// the list never appears in JSON, so a deserialized title keeps the empty initial list.
	@OrderBy
	@JsonIgnore
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(mappedBy = "tituloReceber", fetch = FetchType.EAGER)
	private List<TituloReceberResultadoDimensao> tituloReceberResultadoDimensoes = new ArrayList<>();

	// Handled like the dimension list: fetched eagerly for all loaded titles by one subselect,
	// never cascaded or validated from here, and excluded from JSON in both directions.
	@OrderBy
	@JsonIgnore
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(mappedBy = "tituloReceber", fetch = FetchType.EAGER)
	private List<TituloReceberContaGerencial> tituloReceberContaGerenciais = new ArrayList<>();

	/* ---------------------------------------- Getter & Setter ---------------------------------------- */

	public List<TituloReceberFormaPagamento> getTituloReceberFormaPagamentos() {
		return tituloReceberFormaPagamentos;
	}

	public void setTituloReceberFormaPagamentos(List<TituloReceberFormaPagamento> tituloReceberFormaPagamentos) {
		this.tituloReceberFormaPagamentos = tituloReceberFormaPagamentos;
	}

	public List<TituloReceberRecebimento> getTituloReceberRecebimentos() {
		return tituloReceberRecebimentos;
	}

	public void setTituloReceberRecebimentos(List<TituloReceberRecebimento> tituloReceberRecebimentos) {
		this.tituloReceberRecebimentos = tituloReceberRecebimentos;
	}

	public List<TituloReceberResultadoDimensao> getTituloReceberResultadoDimensoes() {
		return tituloReceberResultadoDimensoes;
	}

	// Swaps the collection reference only; this list is the inverse side and has no cascade, so
	// the change alone writes nothing to the database.
	public void setTituloReceberResultadoDimensoes(List<TituloReceberResultadoDimensao> tituloReceberResultadoDimensoes) {
		this.tituloReceberResultadoDimensoes = tituloReceberResultadoDimensoes;
	}

	public List<TituloReceberContaGerencial> getTituloReceberContaGerenciais() {
		return tituloReceberContaGerenciais;
	}

	public void setTituloReceberContaGerenciais(List<TituloReceberContaGerencial> tituloReceberContaGerenciais) {
		this.tituloReceberContaGerenciais = tituloReceberContaGerenciais;
	}
}
