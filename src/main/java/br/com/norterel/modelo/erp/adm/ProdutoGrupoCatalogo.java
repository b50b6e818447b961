/*
 * Links a product group to a catalog in adm.produtogrupo_catalogo, with an optional order and an
 * active flag that defaults to true. Each row sits in the produtoGrupoCatalogos list of its
 * ProdutoGrupo, which cascades every operation to it. Envers records changes in
 * adm_produtogrupo_catalogo.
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
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Besides the primary key, the uuid column has a unique index. No constraint covers the group and
 * catalog pair, so the same catalog can be linked to one group more than once.
 */
@Entity
@Table(name = "produtogrupo_catalogo", schema = "adm", indexes = {
		@Index(name = "produtogrupo_catalogo_pkey", columnList = "id", unique = true),
		@Index(name = "produtogrupo_catalogo_uuid_u", columnList = "uuid", unique = true),
		@Index(name = "produtogrupo_catalogo_catalogo_fkey", columnList = "catalogoid"),
		@Index(name = "produtogrupo_catalogo_produtogrupo_fkey", columnList = "produtogrupoid") })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.produtogrupo_catalogo_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_produtogrupo_catalogo")
public class ProdutoGrupoCatalogo extends EntidadeBase<Long> {
	private static final long serialVersionUID = -3749046585053311420L;

	@Column
	private Integer ordem;

	@NotNull
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// Matches the produto-grupo-catalogo managed list in ProdutoGrupo, so a group's JSON lists its
	// catalog links without repeating the group in each one, and Jackson sets this field while
	// reading. This field is also the owning side, so it must be set for produtogrupoid to be
	// written.
	@NotNull
	@ManyToOne
	@JsonBackReference("produto-grupo-catalogo")
	@JoinColumn(name = "produtogrupoid", referencedColumnName = "id", nullable = false)
	private ProdutoGrupo produtoGrupo;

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

	public ProdutoGrupo getProdutoGrupo() {
		return produtoGrupo;
	}

	public void setProdutoGrupo(ProdutoGrupo produtoGrupo) {
		this.produtoGrupo = produtoGrupo;
	}

	public CatalogoR getCatalogo() {
		return catalogo;
	}

	public void setCatalogo(CatalogoR catalogo) {
		this.catalogo = catalogo;
	}

}
