/*
 * Maps a product group in adm.produtogrupo with its code, names, level, an optional parent
 * reference, the analitico and ativo flags, and two child lists of commission and catalog links.
 * The children own both lists through their produtoGrupo field. Every operation on the group
 * cascades to the children, which are validated with it and loaded eagerly by subselect. Fields
 * marked @Transient carry level, file and upload data only in memory and are neither stored nor
 * audited. Envers records changes in adm_produtogrupo.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.Arquivo;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoGrupoModeloR;
import br.com.norterel.modelo.erp.sistema.UploadGrupo;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "produtogrupo", schema = "adm", indexes = {
		@Index(name = "produtogrupo_pkey", columnList = "id", unique = true),
		@Index(name = "produtogrupo_produtogrupopai_fkey", columnList = "produtogrupopaiid"),
		@Index(name = "produtogrupo_entidadesequencia_fkey", columnList = "entidadesequenciaid") })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.produtogrupo_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_produtogrupo")
public class ProdutoGrupo extends EntidadeBaseCadastro {
	private static final long serialVersionUID = 4521323676508556934L;

	@Column
	private String codigo;

	@NotBlank
	@Column(nullable = false)
	private String nome;

	// The generated column holds at most 20 characters, and no bean validation limits the length
	// before writing.
	@Column(name = "nomereduzido", length = 20)
	private String nomeReduzido;

	// Required text, rejected by @NotBlank when null, empty or whitespace only.
	@NotBlank
	@Column(nullable = false)
	private String nivel;

	// Optional reference; the join column has no nullable flag, so a group without one is stored
	// with a null produtogrupopaiid.
	@OneToOne
	@JoinColumn(name = "produtogrupopaiid", referencedColumnName = "id")
	private ProdutoGrupoModeloR produtoGrupoPai;

	// Defaults to FALSE on a new instance, so the NOT NULL column gets a value even when the
	// caller never sets it.
	@Column(nullable = false)
	private Boolean analitico = Boolean.FALSE;

	@NotNull
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// Not a column: the value lives only on this object and is gone after the group is reloaded
	// from the database.
	@Transient
	private String nivelPai;

	@Transient
	private Arquivo arquivo;

	// mappedBy makes each ProdutoGrupoComissao own the foreign key, so an element added here is
	// linked only when its produtoGrupo points back to this group. Cascade ALL persists, merges
	// and removes the children along with the group, and @Valid validates each child when the
	// group is validated.
	@Valid
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("produto-grupo-comissao")
	@OneToMany(mappedBy = "produtoGrupo", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<ProdutoGrupoComissao> produtoGrupoComissao = new ArrayList<>();

	// Same ownership, cascade and validation as the commission list. FetchMode.SUBSELECT loads
	// this list in a query of its own for all groups returned by the same query at once, instead
	// of joining it into the parent's select.
	@Valid
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("produto-grupo-catalogo")
	@OneToMany(mappedBy = "produtoGrupo", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<ProdutoGrupoCatalogo> produtoGrupoCatalogos = new ArrayList<>();

	// Upload list kept only in memory; it starts empty and is never stored or audited.
	@Transient
	private List<UploadGrupo> uploadGrupoImagens = new ArrayList<>();

	public String getCodigo() {
		return this.codigo;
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

	public String getNomeReduzido() {
		return nomeReduzido;
	}

	public void setNomeReduzido(String nomeReduzido) {
		this.nomeReduzido = nomeReduzido;
	}

	public String getNivel() {
		return nivel;
	}

	public void setNivel(String nivel) {
		this.nivel = nivel;
	}

	public ProdutoGrupoModeloR getProdutoGrupoPai() {
		return produtoGrupoPai;
	}

	public void setProdutoGrupoPai(ProdutoGrupoModeloR produtoGrupoPai) {
		this.produtoGrupoPai = produtoGrupoPai;
	}

	public Boolean getAnalitico() {
		return analitico;
	}

	public void setAnalitico(Boolean analitico) {
		this.analitico = analitico;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public String getNivelPai() {
		return nivelPai;
	}

	public void setNivelPai(String nivelPai) {
		this.nivelPai = nivelPai;
	}

	public Arquivo getArquivo() {
		return arquivo;
	}

	public void setArquivo(Arquivo arquivo) {
		this.arquivo = arquivo;
	}

	public List<ProdutoGrupoComissao> getProdutoGrupoComissao() {
		return produtoGrupoComissao;
	}

	// Replaces the whole list. Children dropped from it are not deleted by the cascade, because no
	// orphanRemoval is declared.
	public void setProdutoGrupoComissao(List<ProdutoGrupoComissao> produtoGrupoComissao) {
		this.produtoGrupoComissao = produtoGrupoComissao;
	}

	public List<ProdutoGrupoCatalogo> getProdutoGrupoCatalogos() {
		return produtoGrupoCatalogos;
	}

	public void setProdutoGrupoCatalogos(List<ProdutoGrupoCatalogo> produtoGrupoCatalogos) {
		this.produtoGrupoCatalogos = produtoGrupoCatalogos;
	}

	public List<UploadGrupo> getUploadGrupoImagens() {
		return uploadGrupoImagens;
	}

	public void setUploadGrupoImagens(List<UploadGrupo> uploadGrupoImagens) {
		this.uploadGrupoImagens = uploadGrupoImagens;
	}

}
