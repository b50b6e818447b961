/*
 * Maps one row of vendas.precoregraaplicacaoitem as an Envers-audited JPA entity that ties a
 * PrecoRegraAplicacao to an optional product and an optional product group. The required parent
 * link is the owning side of PrecoRegraAplicacao.precoRegraAplicacaoItens, so this class holds the
 * foreign key that the parent's list reads.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoRR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "precoregraaplicacaoitem", schema = "vendas", indexes = { @Index(columnList = "id", name = "precoregraaplicacaoitem_pkey", unique = true),
				@Index(columnList = "precoregraaplicacaoid", name = "precoregraaplicacaoitem_precoregraaplicacao_fkey"),
				@Index(columnList = "produtoid", name = "precoregraaplicacaoitem_produto_fkey"), 
				@Index(columnList = "produtogrupoid", name = "precoregraaplicacaoitem_produtogrupo_fkey") })
@SequenceGenerator(name = "id", sequenceName = "vendas.precoregraaplicacaoitem_id_seq", schema = "vendas", allocationSize = 1)
@Audited
@AuditTable("vendas_precoregraaplicacaoitem")
public class PrecoRegraAplicacaoItem extends EntidadeBase<Long> {

	private static final long serialVersionUID = 8629207818633657547L;
	@NotNull
	@Column
	private Boolean ativo = Boolean.TRUE;
	@Column
	private String codigo;

	// Owning side of the parent's item list, named precoregraaplicacao-item for Jackson. Jackson
	// omits it from JSON and fills it from the parent when reading. The column is not nullable, so
	// it must be set before flush.
	@NotNull
	@ManyToOne
	@JsonBackReference("precoregraaplicacao-item")
	@JoinColumn(name = "precoregraaplicacaoid", referencedColumnName = "id", nullable = false)
	private PrecoRegraAplicacao precoRegraAplicacao;

	// Product and product group are independent nullable links. Nothing here requires either one
	// or stops both from being set.
	@ManyToOne
	@JoinColumn(name = "produtoid", referencedColumnName = "id")
	private ProdutoRR produto;

	@ManyToOne
	@JoinColumn(name = "produtogrupoid", referencedColumnName = "id")
	private ProdutoGrupoR produtoGrupo;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public PrecoRegraAplicacao getPrecoRegraAplicacao() {
		return precoRegraAplicacao;
	}

	public void setPrecoRegraAplicacao(PrecoRegraAplicacao precoRegraAplicacao) {
		this.precoRegraAplicacao = precoRegraAplicacao;
	}

	public ProdutoRR getProduto() {
		return produto;
	}

	public void setProduto(ProdutoRR produto) {
		this.produto = produto;
	}

	public ProdutoGrupoR getProdutoGrupo() {
		return produtoGrupo;
	}

	public void setProdutoGrupo(ProdutoGrupoR produtoGrupo) {
		this.produtoGrupo = produtoGrupo;
	}
	
	public Boolean getAtivo() {
		return ativo;
	}
	
	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

}
