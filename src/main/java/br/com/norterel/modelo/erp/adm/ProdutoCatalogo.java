/*
 * Persists the link between a product and a catalog as one row of adm.produto_catalogo, with a
 * display order and two flags, ativo and favorito. Each row must point to both a Produto and a
 * CatalogoR. The unique constraint over produtoid and catalogoid lets a product appear in a given
 * catalog at most once, so the database rejects a second row for the same pair. Hibernate Envers
 * copies each change into adm_produto_catalogo.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.CatalogoR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Catalogo do Produto.
 */
@Entity
@Table(name = "produto_catalogo", schema = "adm", indexes = { @Index(name = "produto_catalogo_pkey", columnList = "id", unique = true),
		@Index(name = "produto_catalogo_produto_fkey", columnList = "produtoid"),
		@Index(name = "produto_catalogo_catalogo_fkey", columnList = "catalogoid") }, uniqueConstraints = {
				@UniqueConstraint(name = "produto_catalogo_produto_catalogo_u", columnNames = { "produtoid", "catalogoid" }) })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.produto_catalogo_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_produto_catalogo")
public class ProdutoCatalogo extends EntidadeBase<Long> {
	private static final long serialVersionUID = 2291700221028384897L;

	// Optional position with no column constraint, so nothing here checks that values are distinct
	// or sequential.
	@Column
	private Integer ordem;

	@NotNull
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;
	
	// Defaults to TRUE like ativo, so a new link starts as a favorite unless the caller clears it.
	@NotNull
	@Column(nullable = false)
	private Boolean favorito = Boolean.TRUE;
	
	// Jackson skips this field when writing JSON, which breaks the product-to-link-to-product
	// cycle, and fills it back in on reading from the managed reference named produto-catalogo.
	@NotNull
	@ManyToOne
	@JsonBackReference("produto-catalogo")
	@JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
	private Produto produto;

	@NotNull
	@ManyToOne
	@JoinColumn(name = "catalogoid", referencedColumnName = "id", nullable = false)
	private CatalogoR catalogo;

	public Integer getOrdem() {
		return ordem;
	}

	public void setOrdem(Integer ordem) {
		this.ordem = ordem;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public Boolean getFavorito() {
		return favorito;
	}

	public void setFavorito(Boolean favorito) {
		this.favorito = favorito;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public CatalogoR getCatalogo() {
		return catalogo;
	}

	public void setCatalogo(CatalogoR catalogo) {
		this.catalogo = catalogo;
	}

}
