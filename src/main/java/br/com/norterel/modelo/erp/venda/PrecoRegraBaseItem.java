/*
 * Maps one row of vendas.precoregrabaseitem as an Envers-audited JPA entity that links a
 * PrecoRegraBase to an optional product and an optional product group. Its required parent field
 * is the owning side of PrecoRegraBase.precoRegraBaseItens, so it holds the foreign key that the
 * parent's list reads.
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
@Table(name = "precoregrabaseitem", schema = "vendas", indexes = {
		@Index(columnList = "id", name = "precoregrabaseitem_pkey", unique = true),
				@Index(columnList = "precoregrabaseid", name = "precoregrabaseitem_precoregrabase_fkey"),
				@Index(columnList = "produtoid", name = "precoregrabaseitem_produto_fkey"), 
				@Index(columnList = "produtogrupoid", name = "precoregrabaseitem_produtogrupo_fkey") })
@SequenceGenerator(name = "id", sequenceName = "vendas.precoregrabaseitem_id_seq", schema = "vendas", allocationSize = 1)
@Audited
@AuditTable("vendas_precoregrabaseitem")
public class PrecoRegraBaseItem extends EntidadeBase<Long> {

	private static final long serialVersionUID = -5205214552648776433L;
	@NotNull
	@Column
	private Boolean ativo = Boolean.TRUE;
	@Column
	private String codigo;

	// Owning side, named precoregrabase-item for Jackson. Jackson omits it from JSON and refills
	// it from the parent when reading. The column is not nullable, so it must be set before flush.
	@NotNull
	@ManyToOne
	@JsonBackReference("precoregrabase-item")
	@JoinColumn(name = "precoregrabaseid", referencedColumnName = "id", nullable = false)
	private PrecoRegraBase precoRegraBase;

	// Product and product group are both optional and independent. The class does not force
	// exactly one of them to be set.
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

	public PrecoRegraBase getPrecoRegraBase() {
		return precoRegraBase;
	}

	public void setPrecoRegraBase(PrecoRegraBase precoRegraBase) {
		this.precoRegraBase = precoRegraBase;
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
