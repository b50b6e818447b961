/*
 * Maps manufatura.roteiroproducao on the registration base class with a code, a name, an active
 * flag, a default flag and a required product. The product link points to the full Produto entity
 * rather than a reduced one. It has only the implicit no-arg constructor, so callers fill it
 * through setters.
 */
package br.com.norterel.modelo.erp.manufatura.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.adm.Produto;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "roteiroproducao", schema = "manufatura", indexes = {
		@Index(name = "roteiroproducao_pkey", columnList = "id", unique = true),
		@Index(name = "roteiroproducao_produto_fkey", columnList = "produtoid"),
		@Index(name = "roteiroproducao_entidadesequencia_fkey", columnList = "entidadesequenciaid") })
@SequenceGenerator(name = "id", schema = "manufatura", sequenceName = "manufatura.roteiroproducao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "manufatura_roteiroproducao")
public class RoteiroProducaoRE extends EntidadeBaseCadastro {
	private static final long serialVersionUID = -2325848479557721620L;

	@Column
	private String codigo;

	@NotBlank
	@Column(nullable = false)
	private String nome;

	// New routes start active and not default. Both columns refuse null, so setting either flag to
	// null makes the write fail.
	@Column(nullable = false)
	private Boolean ativo = true;

	@Column(nullable = false)
	private Boolean padrao = false;

	// Required both by @NotNull at validation and by optional = false in the JPA mapping; the
	// produtoid index serves lookups of routes by product.
	@NotNull
	@ManyToOne(optional = false)
	@JoinColumn(name = "produtoid", referencedColumnName = "id")
	private Produto produto;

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

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public Boolean getPadrao() {
		return padrao;
	}

	public void setPadrao(Boolean padrao) {
		this.padrao = padrao;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

}
