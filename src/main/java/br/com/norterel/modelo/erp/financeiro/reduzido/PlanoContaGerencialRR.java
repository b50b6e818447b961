/*
 * Maps financeiro.planocontagerencial as an audited JPA entity together with its ContaGerencialR
 * rows, which are loaded eagerly and receive every cascaded persist, merge and remove.
 */
package br.com.norterel.modelo.erp.financeiro.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "planocontagerencial", schema = "financeiro")
@Audited
@AuditTable("financeiro_planocontagerencial")
public class PlanoContaGerencialRR extends EntidadeBaseR {

	private static final long serialVersionUID = -3238603557493892982L;

	private String nome;

	private String codigo;

	/**
	 * Inverse side of ContaGerencialR.planoContaGerencial, which holds the NOT NULL foreign key;
	 * each child added here needs setPlanoContaGerencial(this), or its foreign key stays null and
	 * the column rejects it. Jackson writes this list and restores the children's back references
	 * from it.
	 */
	@JsonManagedReference("plano-conta-gerencial-r")
	@OneToMany(mappedBy = "planoContaGerencial", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<ContaGerencialR> contaGerenciais = new ArrayList<>();

	public PlanoContaGerencialRR() {
	}

	/**
	 * Stores the given list as is; a null argument drops the empty default list.
	 */
	public PlanoContaGerencialRR(Long id, String uuid, String nome, String codigo, List<ContaGerencialR> contaGerenciais) {
		this.setId(id);
		this.setUuid(uuid);
		this.nome = nome;
		this.codigo = codigo;
		this.contaGerenciais = contaGerenciais;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public List<ContaGerencialR> getContaGerenciais() {
		return contaGerenciais;
	}

	public void setContaGerenciais(List<ContaGerencialR> contaGerenciais) {
		this.contaGerenciais = contaGerenciais;
	}

}
