/*
 * JPA entity for a commission distribution structure and its items, audited by Envers. The
 * structure holds only a name; the item rows own the relation through their
 * comissaoDistribuicaoEstrutura property. Whenever a structure is loaded, its items are loaded
 * with it.
 */
package br.com.norterel.modelo.erp.venda.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of vendas.comissaodistribuicaoestrutura with its items, read-only here. Envers
 * keeps its revisions in vendas_comissaodistribuicaoestrutura.
 */
@Entity
@Table(name = "comissaodistribuicaoestrutura", schema = "vendas")
@Audited
@AuditTable(value = "vendas_comissaodistribuicaoestrutura")
public class ComissaoDistribuicaoEstruturaR extends EntidadeBaseR {

	private static final long serialVersionUID = -7468530319250731868L;

	/**
	 * Declared NOT NULL, so a structure cannot be saved without a name.
	 */
	@Column(nullable = false)
	private String nome;

	/**
	 * The items own the foreign key; the calculation of commissions looks here for the item
	 * flagged captador.
	 */
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("comissao-distribuicao-estrutura-item-pos")
	@OneToMany(mappedBy = "comissaoDistribuicaoEstrutura", fetch = FetchType.EAGER)
	private List<ComissaoDistribuicaoEstruturaItemR> comissaoDistribuicaoEstruturaItens = new ArrayList<>();

	public String getNome() {
		return nome;
	}

	public void setNome(final String nome) {
		this.nome = nome;
	}

	/**
	 * Returns the live list, not a copy. It starts as an empty ArrayList, so it is not null unless
	 * the setter below is given null.
	 */
	public List<ComissaoDistribuicaoEstruturaItemR> getComissaoDistribuicaoEstruturaItens() {
		return comissaoDistribuicaoEstruturaItens;
	}

	/**
	 * Replaces the whole list reference rather than merging into the current one.
	 */
	public void setComissaoDistribuicaoEstruturaItens(final List<ComissaoDistribuicaoEstruturaItemR> comissaoDistribuicaoEstruturaItens) {
		this.comissaoDistribuicaoEstruturaItens = comissaoDistribuicaoEstruturaItens;
	}
}
