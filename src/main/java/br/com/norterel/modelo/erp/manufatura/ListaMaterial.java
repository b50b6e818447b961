/*
 * Models a material list for a product: its code, name, type, status, loss settings and base
 * quantity, the product, price table and unit of measure it refers to, and the items it contains.
 * The enum-coded fields tipo, perdaTipo and situacao are stored as integers, and their setters and
 * getters pass each code through the enum's fromValue, so what is stored and returned is the
 * enum's own value. Items cascade every operation and load eagerly. Validation demands at least
 * one item, so a list built by either constructor fails validation until an item is added with its
 * back reference set. A separate transient list of item groups is neither persisted nor audited.
 */
package br.com.norterel.modelo.erp.manufatura;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.adm.reduzido.TabelaPrecoR;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;
import br.com.norterel.modelo.erp.manufatura.dto.ListaMaterialItemGrupoDTO;
import br.com.norterel.modelo.erp.manufatura.enumerador.TipoListaMaterialEnum;
import br.com.norterel.modelo.erp.manufatura.enumerador.TipoPerdaEnum;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(
	name = "listamaterial", schema = "manufatura",
	indexes = {
		@Index(name = "listamaterial_pkey", columnList = "id", unique = true),
		@Index(name = "listamaterial_produto_key", columnList = "produtoid"),
		@Index(name = "listamaterial_tabelapreco_key", columnList = "tabelaprecoid"),
		@Index(name = "listamaterial_unidademedida_key", columnList = "unidademedidaid"),
		@Index(name = "listamaterial_entidadesequencia_fkey", columnList = "entidadesequenciaid")
}
)
@SequenceGenerator(name = "id", sequenceName = "manufatura.listamaterial_id_seq", schema = "manufatura", allocationSize = 1)
@Audited
@AuditTable(value = "manufatura_listamaterial")
public class ListaMaterial extends EntidadeBaseCadastro {
	
	private static final long serialVersionUID = 4849882354618384329L;

	@NotBlank
	private String codigo;
	
	@NotBlank
	private String nome;
	
	@NotNull
	@MozaikoFormatterEnum(enumerador = TipoListaMaterialEnum.class)
	private Integer tipo;
	
	// Starts true, but the full constructor overwrites it with whatever is passed, including null.
	private Boolean ativo = true;
	
	// Starts false, and nothing in this class requires perdaTipo or perdaIndice to be set when it
	// is true.
	@Column(name = "consideraperda")
	private Boolean consideraPerda = Boolean.FALSE;
	
	@Column(name = "perdatipo")
	@MozaikoFormatterEnum(enumerador = TipoPerdaEnum.class)
	private Integer perdaTipo;
	
	@Column(name = "perdaindice", precision = 3)
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	private BigDecimal perdaIndice;
	
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	@Column(name = "quantidadebase", precision = 3)
	private BigDecimal quantidadeBase;
	
	@Column
	private String observacao;
	
	@NotNull
	@ManyToOne
	@JoinColumn(name = "produtoid", referencedColumnName = "id")
	private ProdutoR produto;
	
	@NotNull
	@ManyToOne
	@JoinColumn(name = "tabelaprecoid", referencedColumnName = "id")
	private TabelaPrecoR tabelaPreco;
	
	@NotNull
	@ManyToOne
	@JoinColumn(name = "unidademedidaid", referencedColumnName = "id")
	private UnidadeMedidaR unidadeMedida;
	
	// New lists begin as drafts (RASCUNHO). Neither constructor changes this, so within this class
	// only setSituacao moves it.
	@NotNull
	@Column
	@MozaikoFormatterEnum(enumerador = SituacaoEnum.class)
	private Integer situacao = SituacaoEnum.RASCUNHO.getValue();
	
	// Bean validation rejects an empty list with the message shown, and an @OrderBy with no value
	// sorts the items by primary key.
	@Size(min = 1, message = "Deve informar no mínimo um item na lista de material.")
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "listaMaterial", fetch = FetchType.EAGER)
	@OrderBy
	@Valid
	@JsonManagedReference(value = "lista-material-item")
	private List<ListaMaterialItem> listaMaterialItens = new ArrayList<>();

	// @Transient keeps this out of both the table and the audit table, so after loading from the
	// database it holds the empty list the initializer creates.
	@Transient
	private List<ListaMaterialItemGrupoDTO> listaMaterialItemGrupos = new ArrayList<>();
	
	// No-argument constructor that JPA uses to instantiate the entity when loading it.
	public ListaMaterial() {
		
	}
	
	// Builds a list from its header fields only, while the items, situacao and the item groups
	// keep their defaults. tipo is normalised through TipoListaMaterialEnum.fromValue, whereas
	// perdaTipo is stored as given, without the enum pass its setter applies.
	public ListaMaterial(
			String codigo,
			String nome,
			Integer tipo,
			Boolean ativo,
			Boolean consideraPerda,
			Integer perdaTipo,
			BigDecimal perdaIndice,
			BigDecimal quantidadeBase,
			String observacao,
			ProdutoR produto,
			TabelaPrecoR tabelaPreco,
			UnidadeMedidaR unidadeMedida
			) {
		this.codigo = codigo;
		this.nome = nome;
		this.tipo = TipoListaMaterialEnum.fromValue(tipo).getValue();
		this.ativo = ativo;
		this.consideraPerda = consideraPerda;
		this.perdaTipo = perdaTipo;
		this.perdaIndice = perdaIndice;
		this.quantidadeBase = quantidadeBase;
		this.observacao = observacao;
		this.produto = produto;
		this.tabelaPreco = tabelaPreco;
		this.unidadeMedida = unidadeMedida;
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

	// Runs fromValue on the stored code on each read, so the caller gets the enum's value for that
	// code rather than the raw field.
	public Integer getTipo() {
		return TipoListaMaterialEnum.fromValue(this.tipo).getValue();
	}

	public void setTipo(Integer tipo) {
		this.tipo = TipoListaMaterialEnum.fromValue(tipo).getValue();
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public Boolean getConsideraPerda() {
		return consideraPerda;
	}

	public void setConsideraPerda(Boolean consideraPerda) {
		this.consideraPerda = consideraPerda;
	}

	// Returns null when no loss type is stored, and otherwise the stored code passed through
	// TipoPerdaEnum.
	public Integer getPerdaTipo() {
		if (Objects.nonNull(perdaTipo)) {
			return TipoPerdaEnum.fromValue(this.perdaTipo).getValue();
		}
		return null;
	}

	// A null argument is ignored and leaves the current value in place, so this setter cannot
	// clear perdaTipo. A non-null code is normalised through TipoPerdaEnum.
	public void setPerdaTipo(Integer perdaTipo) {
		if (Objects.nonNull(perdaTipo)) {
			this.perdaTipo = TipoPerdaEnum.fromValue(perdaTipo).getValue();
		}
	}

	public BigDecimal getPerdaIndice() {
		return perdaIndice;
	}

	public void setPerdaIndice(BigDecimal perdaIndice) {
		this.perdaIndice = perdaIndice;
	}

	public BigDecimal getQuantidadeBase() {
		return quantidadeBase;
	}

	public void setQuantidadeBase(BigDecimal quantidadeBase) {
		this.quantidadeBase = quantidadeBase;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public ProdutoR getProduto() {
		return produto;
	}

	public void setProduto(ProdutoR produto) {
		this.produto = produto;
	}

	public TabelaPrecoR getTabelaPreco() {
		return tabelaPreco;
	}

	public void setTabelaPreco(TabelaPrecoR tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}

	public UnidadeMedidaR getUnidadeMedida() {
		return unidadeMedida;
	}

	public void setUnidadeMedida(UnidadeMedidaR unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}

	public List<ListaMaterialItem> getListaMaterialItens() {
		return listaMaterialItens;
	}

	public void setListaMaterialItens(List<ListaMaterialItem> listaMaterialItens) {
		this.listaMaterialItens = listaMaterialItens;
	}

	// Passes the stored code through SituacaoEnum.fromValue on each read, while exiteSituacao
	// tests the raw field directly.
	public Integer getSituacao() {
		return SituacaoEnum.fromValue(this.situacao).getValue();
	}
	
	// Reports whether situacao holds any value without going through SituacaoEnum, so a caller can
	// check it before calling getSituacao.
	public Boolean exiteSituacao() {
		return Objects.nonNull(this.situacao);
	}

	// Stores the enum's value for the given code, the same normalisation getSituacao applies on
	// read.
	public void setSituacao(Integer situacao) {
		this.situacao = SituacaoEnum.fromValue(situacao).getValue();
	}

	// Returns the live list, so callers that add groups change this entity's state directly.
	public List<ListaMaterialItemGrupoDTO> getListaMaterialItemGrupos() {
		return listaMaterialItemGrupos;
	}

	public void setListaMaterialItemGrupos(List<ListaMaterialItemGrupoDTO> listaMaterialItemGrupos) {
		this.listaMaterialItemGrupos = listaMaterialItemGrupos;
	}
	
}
