/*
 * Maps a product to adm.produto: scalar data, a required ProdutoGrupoR, and twelve child
 * collections, each owned by the child's produto field, loaded eagerly by subselect and cascaded
 * for every operation. Envers audits each change into adm_produto. Transient fields carry a file,
 * upload groups and price-table DTOs alongside the entity without storing them. Bean validation
 * descends into every mapped child list through @Valid, so one invalid child fails the whole
 * product.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoTransient;
import br.com.norterel.modelo.comum.Arquivo;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.adm.dto.ProdutoTabelaPrecoDTO;
import br.com.norterel.modelo.erp.adm.enumerador.ProdutoEnum;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoGrupoR;
import br.com.norterel.modelo.erp.fiscal.ProdutoConfigFiscal;
import br.com.norterel.modelo.erp.fiscal.ProdutoConfigFiscalLei12741;
import br.com.norterel.modelo.erp.fiscal.ProdutoTributacaoGrupo;
import br.com.norterel.modelo.erp.pos.ProdutoAmbiente;
import br.com.norterel.modelo.erp.sistema.UploadGrupo;

import com.fasterxml.jackson.annotation.JsonIgnore;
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
import javax.persistence.OrderBy;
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
@Table(name = "produto", schema = "adm", indexes = {
		@Index(name = "produto_pkey", columnList = "id", unique = true),
		@Index(name = "produto_produtogrupo_fkey", columnList = "produtogrupoid"),
		@Index(name = "produto_entidadesequencia_fkey", columnList = "entidadesequenciaid"),
})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.produto_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_produto")
public class Produto extends EntidadeBaseCadastro {

	private static final long serialVersionUID = -1477657461477864099L;
	
    // Optional, with no uniqueness constraint in this mapping; among the texts only nome is
    // required.
    @Column
	private String codigo;
	
	@NotBlank	
	@Column(nullable = false)
	private String nome;
	
	// The 20-character limit sits only on the column mapping, and no @Size repeats it for bean
	// validation.
	@Column(name = "nomereduzido", length = 20)
	private String nomeReduzido;
	
	// Holds the numeric code of a ProdutoEnum constant and starts at PRODUTO's code. The column is
	// NOT NULL, but no @NotNull guards it in validation.
	@Column(nullable = false)
	@MozaikoFormatterEnum(enumerador = ProdutoEnum.class)
	private Integer tipo = ProdutoEnum.PRODUTO.getValue();
	
	// New products start active; like tipo, this field is NOT NULL only at the column level.
	@Column(nullable = false)
	private Boolean ativo = true;
	
	@Column
	private String observacao;
	
	// Required in both validation and the column, so a product cannot be saved without a group.
	@NotNull
	@OneToOne
	@JoinColumn(name = "produtogrupoid", referencedColumnName = "id", nullable = false)
	private ProdutoGrupoR produtoGrupo;

	// This and each following collection share one mapping. mappedBy makes the child's produto
	// field the owner of the foreign key, so a child added to a list must also have its produto
	// set, or the link is not written. CascadeType.ALL passes persist, merge, remove, refresh and
	// detach on to the children. EAGER with SUBSELECT loads each list for all products of a query
	// with one extra select per list. An empty @OrderBy sorts by the child's primary key.
	@Valid
	@OrderBy
	@JsonIgnore // não transportar este objecto para o finalizar JSON
	@MozaikoTransient // ignorar este campo para relatórios
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(mappedBy = "produto", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<ProdutoTabelaPreco> produtoTabelaDePrecos = new ArrayList<>();
	
	// As a managed reference named produto-unidade-medida, Jackson writes the children and, when
	// reading, sets the matching back reference in each child.
	@Valid
	@OrderBy	
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("produto-unidade-medida")
	@OneToMany(mappedBy = "produto", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<ProdutoUnidadeMedida> produtoUnidadeMedidas = new ArrayList<>();

	// From here on, each list repeats the mapping above and differs only in its child type and
	// managed-reference name.
	@Valid
	@OrderBy	
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("produto-estabelecimento-configuracao")
	@OneToMany(mappedBy = "produto", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<ProdutoEstabelecimentoConfiguracao> produtoEstabelecimentoConfiguracoes = new ArrayList<>();

	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("produto-configuracao")
	@OneToMany(mappedBy = "produto", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<ProdutoConfig> produtoConfigs = new ArrayList<>();
	
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("produto-configuracao-fiscal")
	@OneToMany(mappedBy = "produto", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<ProdutoConfigFiscal> produtoConfigFiscais = new ArrayList<>();
	
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("produto-configuracao-fiscal-lei12741")
	@OneToMany(mappedBy = "produto", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<ProdutoConfigFiscalLei12741> produtoConfigFiscalLei12741s = new ArrayList<>();
	
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("produto-tributacao-grupo")
	@OneToMany(mappedBy = "produto", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<ProdutoTributacaoGrupo> produtoTributacaoGrupos = new ArrayList<>();
	
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("produto-catalogo")
	@OneToMany(mappedBy = "produto", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<ProdutoCatalogo> produtoCatalogos = new ArrayList<>();
	
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("produto-custogrupoproduto")
	@OneToMany(mappedBy = "produto", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<CustoGrupoProduto> custoGrupoProdutos = new ArrayList<>();

	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("produto-custoavaliacaoregraproduto")
	@OneToMany(mappedBy = "produto", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<CustoAvaliacaoRegraProduto> custoAvaliacaoRegraProdutos = new ArrayList<>();
	
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("produto-comissao")
	@OneToMany(mappedBy = "produto", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<ProdutoComissao> produtoComissao = new ArrayList<>();
	
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("produto-ambiente")
	@OneToMany(mappedBy = "produto", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<ProdutoAmbiente> produtoAmbientes = new ArrayList<>();
	
	/**
	 * Campo transitório de transporte do arquivo do produto.
	 */
	@Transient
	private Arquivo arquivo;
	
	// Not persisted or audited. It starts as an empty list and is reached only through its getter
	// and setter.
	@Transient
	private List<UploadGrupo> uploadGrupoImagens = new ArrayList<>();
	
	/**
	 * Campo transitório para gravar, exibir e transportar
	 * informação de preços de acordo com a tabela de preço.
	 */
	@Transient
	private List<ProdutoTabelaPrecoDTO> produtoTabelaPrecos = new ArrayList<>();
	
	// The no-argument constructor JPA needs; every field keeps its declared default.
	public Produto() {
		
	}
	
	// Builds an instance that carries only an id, set through the inherited setId, with every
	// other field at its default.
	public Produto(Long id) {
		setId(id);
	}
	
	// Copies nine values directly. tipo is stored without passing through ProdutoEnum, though
	// getTipo still maps it on read. Each list argument replaces the default ArrayList by
	// reference, so a null argument leaves that collection null and later changes to the caller's
	// list show here. Fields not in the parameter list keep their defaults.
	public Produto(String codigo, String nome, Integer tipo, Boolean ativo, ProdutoGrupoR produtoGrupo, List<ProdutoTabelaPreco> produtoTabelaDePrecos, List<ProdutoUnidadeMedida> produtoUnidadeMedidas, List<ProdutoEstabelecimentoConfiguracao> produtoEstabelecimentoConfiguracoes, List<ProdutoTabelaPrecoDTO> produtoTabelaPrecos) {
		this.codigo = codigo;	
		this.nome = nome;
		this.tipo = tipo;
		this.ativo = ativo;
		this.produtoGrupo = produtoGrupo;
		this.produtoTabelaDePrecos = produtoTabelaDePrecos;
		this.produtoUnidadeMedidas = produtoUnidadeMedidas;
		this.produtoEstabelecimentoConfiguracoes = produtoEstabelecimentoConfiguracoes;
		this.produtoTabelaPrecos = produtoTabelaPrecos;
	}
	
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
	
	public String getNomeReduzido() {
		return nomeReduzido;
	}

	public void setNomeReduzido(String nomeReduzido) {
		this.nomeReduzido = nomeReduzido;
	}

	// Does not return the raw field: the code is looked up with ProdutoEnum.fromValue, and the
	// matched constant's value is returned. How an unmatched code is handled rests on fromValue.
	public Integer getTipo() {
		return ProdutoEnum.fromValue(tipo).getValue();
	}

	// Stores the value reported by the constant that fromValue finds, not the argument itself.
	public void setTipo(Integer tipo) {
		this.tipo = ProdutoEnum.fromValue(tipo).getValue();
	}
	
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
	
	public ProdutoGrupoR getProdutoGrupo() {
		return produtoGrupo;
	}

	public void setProdutoGrupo(ProdutoGrupoR produtoGrupo) {
		this.produtoGrupo = produtoGrupo;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	// Returns the live mapped list, not a copy. A ProdutoTabelaPreco added here is linked on save
	// only if its produto field points back to this product.
	public List<ProdutoTabelaPreco> getProdutoTabelaDePrecos() {
		return produtoTabelaDePrecos;
	}

	// Replaces the list reference. No orphanRemoval is mapped, so children dropped from the list
	// are not deleted through the cascade.
	public void setProdutoTabelaDePrecos(List<ProdutoTabelaPreco> produtoTabelaDePrecos) {
		this.produtoTabelaDePrecos = produtoTabelaDePrecos;
	}

	public List<ProdutoUnidadeMedida> getProdutoUnidadeMedidas() {
		return produtoUnidadeMedidas;
	}

	public void setProdutoUnidadeMedidas(List<ProdutoUnidadeMedida> produtoUnidadeMedidas) {
		this.produtoUnidadeMedidas = produtoUnidadeMedidas;
	}

	public List<ProdutoEstabelecimentoConfiguracao> getProdutoEstabelecimentoConfiguracoes() {
		return produtoEstabelecimentoConfiguracoes;
	}

	public void setProdutoEstabelecimentoConfiguracoes(List<ProdutoEstabelecimentoConfiguracao> produtoEstabelecimentoConfiguracoes) {
		this.produtoEstabelecimentoConfiguracoes = produtoEstabelecimentoConfiguracoes;
	}
	
	// A transient DTO list, separate from the persisted produtoTabelaDePrecos despite the similar
	// name; it is neither stored nor audited.
	public List<ProdutoTabelaPrecoDTO> getProdutoTabelaPrecos() {
		return produtoTabelaPrecos;
	}

	public void setProdutoTabelaPrecos(List<ProdutoTabelaPrecoDTO> produtoTabelaPrecos) {
		this.produtoTabelaPrecos = produtoTabelaPrecos;
	}

	public List<ProdutoConfig> getProdutoConfigs() {
		return produtoConfigs;
	}

	public void setProdutoConfigs(List<ProdutoConfig> produtoConfigs) {
		this.produtoConfigs = produtoConfigs;
	}

	public List<ProdutoConfigFiscal> getProdutoConfigFiscais() {
		return produtoConfigFiscais;
	}

	public void setProdutoConfigFiscais(List<ProdutoConfigFiscal> produtoConfigFiscais) {
		this.produtoConfigFiscais = produtoConfigFiscais;
	}
	
	public List<ProdutoConfigFiscalLei12741> getProdutoConfigFiscalLei12741s() {
		return produtoConfigFiscalLei12741s;
	}

	public void setProdutoConfigFiscalLei12741s(List<ProdutoConfigFiscalLei12741> produtoConfigFiscalLei12741s) {
		this.produtoConfigFiscalLei12741s = produtoConfigFiscalLei12741s;
	}
	
	public List<ProdutoTributacaoGrupo> getProdutoTributacaoGrupos() {
		return produtoTributacaoGrupos;
	}

	public void setProdutoTributacaoGrupos(List<ProdutoTributacaoGrupo> produtoTributacaoGrupos) {
		this.produtoTributacaoGrupos = produtoTributacaoGrupos;
	}

	public List<ProdutoCatalogo> getProdutoCatalogos() {
		return produtoCatalogos;
	}

	public void setProdutoCatalogos(List<ProdutoCatalogo> produtoCatalogos) {
		this.produtoCatalogos = produtoCatalogos;
	}

	// The field is transient, so setting a file here persists nothing by itself.
	public Arquivo getArquivo() {
		return arquivo;
	}

	public void setArquivo(Arquivo arquivo) {
		this.arquivo = arquivo;
	}

	public List<CustoGrupoProduto> getCustoGrupoProdutos() {
		return custoGrupoProdutos;
	}

	public void setCustoGrupoProdutos(List<CustoGrupoProduto> custoGrupoProdutos) {
		this.custoGrupoProdutos = custoGrupoProdutos;
	}

	public List<CustoAvaliacaoRegraProduto> getCustoAvaliacaoRegraProdutos() {
		return custoAvaliacaoRegraProdutos;
	}

	public void setCustoAvaliacaoRegraProdutos(List<CustoAvaliacaoRegraProduto> custoAvaliacaoRegraProdutos) {
		this.custoAvaliacaoRegraProdutos = custoAvaliacaoRegraProdutos;
	}

	public List<ProdutoComissao> getProdutoComissao() {
		return produtoComissao;
	}

	public void setProdutoComissao(List<ProdutoComissao> produtoComissao) {
		this.produtoComissao = produtoComissao;
	}

	// The last mapped child list; like the others, its getter hands out the managed list itself.
	public List<ProdutoAmbiente> getProdutoAmbientes() {
		return produtoAmbientes;
	}

	public void setProdutoAmbientes(List<ProdutoAmbiente> produtoAmbientes) {
		this.produtoAmbientes = produtoAmbientes;
	}

	// Returns the transient upload-group list, which stays empty unless the setter fills it.
	public List<UploadGrupo> getUploadGrupoImagens() {
		return uploadGrupoImagens;
	}

	public void setUploadGrupoImagens(List<UploadGrupo> uploadGrupoImagens) {
		this.uploadGrupoImagens = uploadGrupoImagens;
	}

	
}
