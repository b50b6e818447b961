/*
 * JPA entity for one row of vendas.nfsaida, audited by Hibernate Envers, holding a document's
 * header amounts and dates, its origin and destination links, references to related records and
 * the child collections it owns. The children map back through their nfSaida field and are
 * cascaded and eagerly loaded with the header. The only computed logic is totalizadores, which
 * rebuilds acrescimo, desconto, valorBruto and valorLiquido from the items. It should run after
 * items change and before validation, because both totals are not-null and their messages require
 * a value greater than 0. The origin and destination type fields are normalised through
 * EntidadeEnum on every get and set.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseMovimento;
import br.com.norterel.modelo.comum.IDocumentoFiscal;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.adm.reduzido.TabelaPrecoR;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;
import br.com.norterel.modelo.erp.venda.reduzido.ModalidadeR;
import br.com.norterel.modelo.erp.venda.reduzido.VendedorR;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * An index is declared for the primary key and for each foreign-key column. With allocationSize=1,
 * every insert takes exactly one value from vendas.nfsaida_id_seq. Envers writes each revision of
 * this entity to vendas_nfsaida.
 */
@Entity
@Table(name="nfsaida", schema="vendas", indexes={@Index(name="nfsaida_pkey",columnList= "id",unique=true), @Index(name="nfsaida_deposito_fkey",columnList= "depositoid"), @Index(name="nfsaida_estabelecimento_fkey",columnList= "estabelecimentoid"), @Index(name="nfsaida_pessoa_fkey",columnList= "pessoaid"), @Index(name="nfsaida_usuario_fkey",columnList= "usuarioid"), @Index(name="nfsaida_moeda_fkey",columnList= "moedaid"), @Index(name="nfsaida_tabelapreco_fkey",columnList= "tabelaprecoid"), @Index(name="nfsaida_operacao_fkey",columnList= "operacaoid"), @Index(name="nfsaida_entidadesequencia_fkey",columnList= "entidadesequenciaid"), @Index(name="nfsaida_vendedor_fkey",columnList= "vendedorid") ,@Index(name="nfsaida_modalidade_fkey",columnList= "modalidadeid") })
@SequenceGenerator(name="id", schema="vendas", sequenceName="vendas.nfsaida_id_seq", allocationSize=1)
@Audited
@AuditTable("vendas_nfsaida")
public class NFSaida extends EntidadeBaseMovimento implements IDocumentoFiscal {

	private static final long serialVersionUID = -2722747129857924498L;

	// Bean validation rejects a null, empty or whitespace-only codigo.
	@NotBlank
	@Column
	private String codigo;

	// Overwritten by totalizadores as valorBruto + acrescimo - desconto, so a value set directly
	// is lost on the next recalculation.
	@NotNull
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Valor líquido deve ser Maior que 0.")
	@Column(name = "valorliquido", precision = 2, nullable = false)
	private BigDecimal valorLiquido;

	// Overwritten by totalizadores with the sum of the kept items' valorBruto.
	@NotNull
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Total deve ser Maior que 0.")
	@Column(name = "valorbruto", precision = 2, nullable = false)
	private BigDecimal valorBruto;

	// Never read by totalizadores, so freight does not enter valorLiquido.
	@MozaikoDecimalPrecision
	@Column(name = "valorfrete", precision = 2)
	private BigDecimal valorFrete;

	// Overwritten by totalizadores with the sum of the kept items' desconto.
	@MozaikoDecimalPrecision	
	@Column(name = "desconto", precision = 2)
	private BigDecimal desconto;
	
	// Overwritten by totalizadores with the sum of the kept items' acrescimo.
	@MozaikoDecimalPrecision
	@Column(name = "acrescimo", precision = 2)
	private BigDecimal acrescimo;
	
	// Stored with both date and time (TIMESTAMP), not only the date.
	@Column
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar emissao;

	@Column
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar entrega;

	@Column
	private String observacao;

	// The origin document is identified by four columns: id, uuid, codigo and tipo.
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemid")
	private Long documentoOrigemId;

	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemuuid")
	private String documentoOrigemUuid;

	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemcodigo")
	private String documentoOrigemCodigo;

	// Starts at the ENTIDADE_NAO_ENCONTRADA value so the non-null column has content even when no
	// origin is linked. The setter ignores null, so the field keeps this default or the last
	// non-null value set.
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemtipo", nullable=false)
	private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	// The destination document mirrors the origin group of columns.
	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinoid")
	private Long documentoDestinoId;

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinouuid")
	private String documentoDestinoUuid;

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinocodigo")
	private String documentoDestinoCodigo;

	// Same default and null handling as documentoOrigemTipo, for the destination side.
	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinotipo", nullable=false)
	private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	// moeda may be null; its column carries no non-null constraint.
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "moedaid", referencedColumnName = "id")
	private MoedaR moeda;

	// Required twice over: @NotNull fails bean validation before save, and the column is also
	// non-null.
	@NotNull
	@OneToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoR estabelecimento;

	// Required only at the column level (nullable=false, no @NotNull), so a missing pessoa passes
	// bean validation and is rejected by the database.
	@OneToOne
	@JoinColumn(name = "pessoaid", referencedColumnName = "id", nullable = false)
	private PessoaR pessoa;

	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "depositoid", referencedColumnName = "id")
	private DepositoR deposito;

	// Like pessoa, usuario is enforced only by the non-null column.
	@OneToOne
	@JoinColumn(name = "usuarioid", referencedColumnName = "id", nullable = false)
	private UsuarioR usuario;

	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "operacaoid", referencedColumnName = "id")
	private OperacaoRR operacao;

	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "tabelaprecoid", referencedColumnName = "id")
	private TabelaPrecoR tabelaPreco;

	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "vendedorid", referencedColumnName = "id")
	private VendedorR vendedor;

	// Required both by bean validation and by the column.
	@NotNull
	@OneToOne
	@JoinColumn(name = "modalidadeid", referencedColumnName = "id", nullable = false)
	private ModalidadeR modalidade;

	// Has no initializer, so it stays null until set or loaded. SUBSELECT fetching loads this
	// collection for all loaded headers with one extra query. CascadeType.ALL persists and deletes
	// these rows together with the header.
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("nfsaida-nfsaidatransporte")
	@OneToMany(mappedBy = "nfSaida", cascade = CascadeType.ALL, fetch=FetchType.EAGER)
	private List<NFSaidaTransporte> nfSaidaTransportes;

	// At least one item is required. These items are the only input to totalizadores.
	@Valid
	@OrderBy	
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("nfsaida-item")
	@Size(min = 1, message = "Deve informar no mínimo um item na nota fiscal de saída.")
	@OneToMany(mappedBy = "nfSaida", cascade = CascadeType.ALL, fetch=FetchType.EAGER)
	private List<NFSaidaItem> nfSaidaItens = new ArrayList<>();

	// At least one payment is required. This collection has no @Fetch(SUBSELECT), unlike its
	// siblings, so Hibernate's default fetch mode for eager collections applies.
	@Valid
	@OrderBy
	@JsonManagedReference("nfsaida-pagamento")
	@Size(min = 1, message = "Deve informar no mínimo uma forma de pagamento.")
	@OneToMany(mappedBy = "nfSaida", cascade = CascadeType.ALL, fetch=FetchType.EAGER)
	private List<NFSaidaPagamento> nfSaidaPagamentos = new ArrayList<>();

	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("nfsaida-titulo-receber")
	@OneToMany(mappedBy = "nfSaida", cascade = CascadeType.ALL, fetch=FetchType.EAGER)
	private List<NFSaidaTituloReceber> nfSaidaTituloRecebidos = new ArrayList<>();

	// Hidden from JSON output and not marked @Valid, so its rows are not checked when the header
	// is validated.
	@OrderBy
	@JsonIgnore
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(mappedBy = "nfSaida", cascade = CascadeType.ALL, fetch=FetchType.EAGER)
	private List<NFSaidaResultadoDimensao> nfSaidaResultadoDimensoes = new ArrayList<>();

	// Hidden from JSON output and not validated with the header, like nfSaidaResultadoDimensoes.
	@OrderBy
	@JsonIgnore
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(mappedBy = "nfSaida", cascade = CascadeType.ALL, fetch=FetchType.EAGER)
	private List<NFSaidaContaGerencial> nfSaidaContaGerenciais = new ArrayList<>();

	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("nfsaida-nfsaidadespesaadicional")
	@OneToMany(mappedBy = "nfSaida", cascade = CascadeType.ALL, fetch=FetchType.EAGER)
	private List<NFSaidaDespesaAdicional> nfSaidaDespesaAdicionais = new ArrayList<>();

	// Hidden from JSON output but still validated with the header through @Valid.
	@Valid
	@OrderBy
	@JsonIgnore
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(mappedBy = "nfSaida", cascade = CascadeType.ALL, fetch=FetchType.EAGER)
	private List<NFSaidaEndereco> nfSaidaEnderecos = new ArrayList<>();

	// Transient lists are neither persisted nor audited. They carry DTO data alongside the entity
	// only while it is in memory.
	@Transient
	private List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes = new ArrayList<>();

	@Transient
	private List<MovimentoContaGerencialDTO> movimentoContaGerenciais = new ArrayList<>();

	// Address lists kept in memory only; they are separate from the persisted nfSaidaEnderecos.
	@Transient
	private List<NFSaidaEndereco> nfSaidaEnderecoEntregaTransportes = new ArrayList<>();
	
	@Transient
	private List<NFSaidaEndereco> nfSaidaEnderecoRetiradaTransportes = new ArrayList<>();

	// In-memory list of ModeloDTO; it has no column.
	@Transient
	private List<ModeloDTO> arquivos = new ArrayList<>();

	
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public BigDecimal getValorBruto() {
		return valorBruto;
	}

	public void setValorBruto(BigDecimal valorBruto) {
		this.valorBruto = valorBruto;
	}

	public BigDecimal getValorFrete() {
		return valorFrete;
	}

	public void setValorFrete(BigDecimal valorFrete) {
		this.valorFrete = valorFrete;
	}

	public BigDecimal getDesconto() {
		return desconto;
	}

	public void setDesconto(BigDecimal desconto) {
		this.desconto = desconto;
	}

	public BigDecimal getValorLiquido() {
		return valorLiquido;
	}

	public void setValorLiquido(BigDecimal valorLiquido) {
		this.valorLiquido = valorLiquido;
	}

	public Calendar getEmissao() {
		return emissao;
	}

	public void setEmissao(Calendar emissao) {
		this.emissao = emissao;
	}

	public Calendar getEntrega() {
		return entrega;
	}

	public void setEntrega(Calendar entrega) {
		this.entrega = entrega;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public Long getDocumentoOrigemId() {
		return documentoOrigemId;
	}

	public void setDocumentoOrigemId(Long documentoOrigemId) {
		this.documentoOrigemId = documentoOrigemId;
	}

	/**
	 * @return the documentoOrigemUuid
	 */
	public String getDocumentoOrigemUuid() {
		return documentoOrigemUuid;
	}

	/**
	 * @param documentoOrigemUuid the documentoOrigemUuid to set
	 */
	public void setDocumentoOrigemUuid(String documentoOrigemUuid) {
		this.documentoOrigemUuid = documentoOrigemUuid;
	}

	/**
	 * @return the documentoOrigemCodigo
	 */
	public String getDocumentoOrigemCodigo() {
		return documentoOrigemCodigo;
	}

	/**
	 * @param documentoOrigemCodigo the documentoOrigemCodigo to set
	 */
	public void setDocumentoOrigemCodigo(String documentoOrigemCodigo) {
		this.documentoOrigemCodigo = documentoOrigemCodigo;
	}

	/**
	 * @return the documentoOrigemTipo
	 */
	public Integer getDocumentoOrigemTipo() {
		// Returns the stored number after a round trip through EntidadeEnum.fromValue and
		// getValue. Null is returned only when the field itself is null, which the default and the
		// null-ignoring setter do not produce.
		if (Objects.nonNull(this.documentoOrigemTipo)) {
			return EntidadeEnum.fromValue(this.documentoOrigemTipo).getValue();
		}
		return null;		
	}

	/**
	 * @param documentoOrigemTipo the documentoOrigemTipo to set
	 */
	public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
		// A null argument leaves the field unchanged. For example, calling
		// setDocumentoOrigemTipo(null) on a new instance keeps the ENTIDADE_NAO_ENCONTRADA value.
		if (Objects.nonNull(documentoOrigemTipo)) {
			this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
		}		
	}

	/**
	 * @return the documentoDestinoId
	 */
	public Long getDocumentoDestinoId() {
		return documentoDestinoId;
	}

	/**
	 * @param documentoDestinoId the documentoDestinoId to set
	 */
	public void setDocumentoDestinoId(Long documentoDestinoId) {
		this.documentoDestinoId = documentoDestinoId;
	}

	/**
	 * @return the documentoDestinoUuid
	 */
	public String getDocumentoDestinoUuid() {
		return documentoDestinoUuid;
	}

	/**
	 * @param documentoDestinoUuid the documentoDestinoUuid to set
	 */
	public void setDocumentoDestinoUuid(String documentoDestinoUuid) {
		this.documentoDestinoUuid = documentoDestinoUuid;
	}

	/**
	 * @return the documentoDestinoCodigo
	 */
	public String getDocumentoDestinoCodigo() {
		return documentoDestinoCodigo;
	}

	/**
	 * @param documentoDestinoCodigo the documentoDestinoCodigo to set
	 */
	public void setDocumentoDestinoCodigo(String documentoDestinoCodigo) {
		this.documentoDestinoCodigo = documentoDestinoCodigo;
	}

	/**
	 * @return the documentoDestinoTipo
	 */
	public Integer getDocumentoDestinoTipo() {
		// Same round trip through EntidadeEnum as the origin getter.
		if (Objects.nonNull(this.documentoDestinoTipo)) {
			return EntidadeEnum.fromValue(this.documentoDestinoTipo).getValue();
		}
		return null;		
	}

	/**
	 * @param documentoDestinoTipo the documentoDestinoTipo to set
	 */
	public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
		// A null argument is ignored here too, keeping the current destination type.
		if (Objects.nonNull(documentoDestinoTipo)) {
			this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
		}		
	}

	public MoedaR getMoeda() {
		return moeda;
	}

	public void setMoeda(MoedaR moeda) {
		this.moeda = moeda;
	}

	public EstabelecimentoR getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(EstabelecimentoR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public PessoaR getPessoa() {
		return pessoa;
	}

	public void setPessoa(PessoaR pessoa) {
		this.pessoa = pessoa;
	}

	public DepositoR getDeposito() {
		return deposito;
	}

	public void setDeposito(DepositoR deposito) {
		this.deposito = deposito;
	}

	public UsuarioR getUsuario() {
		return usuario;
	}

	public void setUsuario(UsuarioR usuario) {
		this.usuario = usuario;
	}

	public OperacaoRR getOperacao() {
		return operacao;
	}

	public void setOperacao(OperacaoRR operacao) {
		this.operacao = operacao;
	}

	public TabelaPrecoR getTabelaPreco() {
		return tabelaPreco;
	}

	public void setTabelaPreco(TabelaPrecoR tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}

	public VendedorR getVendedor() {
		return vendedor;
	}

	public void setVendedor(VendedorR vendedor) {
		this.vendedor = vendedor;
	}

	public List<NFSaidaItem> getNfSaidaItens() {
		// Returns the live list, so changes made through it affect what totalizadores sums and
		// what is cascaded on save.
		return nfSaidaItens;
	}

	public void setNfSaidaItens(List<NFSaidaItem> nfSaidaItens) {
		// Replacing the list with null makes totalizadores throw NullPointerException, since it
		// streams nfSaidaItens without a check.
		this.nfSaidaItens = nfSaidaItens;
	}

	public List<NFSaidaPagamento> getNfSaidaPagamentos() {
		return nfSaidaPagamentos;
	}

	public void setNfSaidaPagamentos(List<NFSaidaPagamento> nfSaidaPagamentos) {
		this.nfSaidaPagamentos = nfSaidaPagamentos;
	}

	public List<NFSaidaTituloReceber> getNfSaidaTituloRecebidos() {
		return nfSaidaTituloRecebidos;
	}

	public void setNfSaidaTituloRecebidos(List<NFSaidaTituloReceber> nfSaidaTituloRecebidos) {
		this.nfSaidaTituloRecebidos = nfSaidaTituloRecebidos;
	}

	public ModalidadeR getModalidade() {
		return modalidade;
	}

	public void setModalidade(ModalidadeR modalidade) {
		this.modalidade = modalidade;
	}

	public BigDecimal getAcrescimo() {
		return acrescimo;
	}

	public void setAcrescimo(BigDecimal acrescimo) {
		this.acrescimo = acrescimo;
	}

	public List<NFSaidaResultadoDimensao> getNfSaidaResultadoDimensoes() {
		return nfSaidaResultadoDimensoes;
	}

	public void setNfSaidaResultadoDimensoes(List<NFSaidaResultadoDimensao> nfSaidaResultadoDimensoes) {
		this.nfSaidaResultadoDimensoes = nfSaidaResultadoDimensoes;
	}

	public List<NFSaidaContaGerencial> getNfSaidaContaGerenciais() {
		return nfSaidaContaGerenciais;
	}

	public void setNfSaidaContaGerenciais(List<NFSaidaContaGerencial> nfSaidaContaGerenciais) {
		this.nfSaidaContaGerenciais = nfSaidaContaGerenciais;
	}

	public List<MovimentoResultadoDimensaoDTO> getMovimentoResultadoDimensoes() {
		return movimentoResultadoDimensoes;
	}

	public void setMovimentoResultadoDimensoes(List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes) {
		this.movimentoResultadoDimensoes = movimentoResultadoDimensoes;
	}

	public List<MovimentoContaGerencialDTO> getMovimentoContaGerenciais() {
		return movimentoContaGerenciais;
	}

	public void setMovimentoContaGerenciais(List<MovimentoContaGerencialDTO> movimentoContaGerenciais) {
		this.movimentoContaGerenciais = movimentoContaGerenciais;
	}

	public List<NFSaidaDespesaAdicional> getNfSaidaDespesaAdicionais() {
		return nfSaidaDespesaAdicionais;
	}

	public void setNfSaidaDespesaAdicionais(List<NFSaidaDespesaAdicional> nfSaidaDespesaAdicionais) {
		this.nfSaidaDespesaAdicionais = nfSaidaDespesaAdicionais;
	}

	public List<NFSaidaTransporte> getNfSaidaTransportes() {
		// May return null, because this list has no initializer.
		return nfSaidaTransportes;
	}

	public void setNfSaidaTransportes(List<NFSaidaTransporte> nfSaidaTransportes) {
		// The new list replaces the old one as a whole, and children are linked to this header
		// only through their own nfSaida field.
		this.nfSaidaTransportes = nfSaidaTransportes;
	}

	public List<NFSaidaEndereco> getNfSaidaEnderecos() {
		return nfSaidaEnderecos;
	}

	public void setNfSaidaEnderecos(List<NFSaidaEndereco> nfSaidaEnderecos) {
		this.nfSaidaEnderecos = nfSaidaEnderecos;
	}

	public List<NFSaidaEndereco> getNfSaidaEnderecoEntregaTransportes() {
		return nfSaidaEnderecoEntregaTransportes;
	}

	public void setNfSaidaEnderecoEntregaTransportes(List<NFSaidaEndereco> nfSaidaEnderecoEntregaTransportes) {
		this.nfSaidaEnderecoEntregaTransportes = nfSaidaEnderecoEntregaTransportes;
	}

	public List<NFSaidaEndereco> getNfSaidaEnderecoRetiradaTransportes() {
		return nfSaidaEnderecoRetiradaTransportes;
	}

	public void setNfSaidaEnderecoRetiradaTransportes(List<NFSaidaEndereco> nfSaidaEnderecoRetiradaTransportes) {
		this.nfSaidaEnderecoRetiradaTransportes = nfSaidaEnderecoRetiradaTransportes;
	}

	public List<ModeloDTO> getArquivos() {
		return arquivos;
	}

	public void setArquivos(List<ModeloDTO> arquivos) {
		this.arquivos = arquivos;
	}

	// Recomputes the four totals from nfSaidaItens only; freight and every other child collection
	// are ignored. All three sums use the same filter: keep an item when its situacao differs from
	// the CANCELADO value and bit 1 of its status is clear (status 2 is kept, status 3 skipped).
	// Each kept item must have non-null situacao, status and valorBruto, or a NullPointerException
	// is thrown. An empty list gives 0.00 for every total.
	public void totalizadores() {

		// soma apenas itens não cancelados e sem o bit 1 do status marcado
		Double acrescimo = this.nfSaidaItens.stream().filter(f -> !f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()) && (f.getStatus().longValue() & 1L) == 0L).mapToDouble(m -> Objects.nonNull(m.getAcrescimo()) ? m.getAcrescimo().doubleValue() : 0).sum();
		// DoubleStream.sum returns a primitive, so the nonNull test always passes; an item with a
		// null acrescimo counts as 0. The sum is scaled to 2 places with HALF_DOWN, for example
		// items of 5.0625 and 5.0625 give 10.125, which becomes 10.12.
		this.acrescimo = BigDecimal.valueOf(Objects.nonNull(acrescimo) ? acrescimo : 0).setScale(2, RoundingMode.HALF_DOWN);
		
		Double desconto = this.nfSaidaItens.stream().filter(f -> !f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()) && (f.getStatus().longValue() & 1L) == 0L).mapToDouble(m -> Objects.nonNull(m.getDesconto()) ? m.getDesconto().doubleValue() : 0).sum();
		// Same filter, null-as-zero rule and HALF_DOWN rounding as acrescimo, applied to each
		// item's desconto.
		this.desconto = BigDecimal.valueOf(Objects.nonNull(desconto) ? desconto : 0).setScale(2, RoundingMode.HALF_DOWN);

		// Unlike the other two sums, there is no null guard, so a kept item with a null valorBruto
		// throws here.
		Double valorBruto = this.nfSaidaItens.stream().filter(f -> !f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()) && (f.getStatus().longValue() & 1L) == 0L).mapToDouble(m -> m.getValorBruto().doubleValue()).sum();
		this.valorBruto = BigDecimal.valueOf(Objects.nonNull(valorBruto) ? valorBruto : 0).setScale(2, RoundingMode.HALF_DOWN);

		// Uses the three fields already rounded above, for example 100.00 + 10.12 - 5.50 = 104.62.
		// A discount larger than gross plus surcharge gives zero or a negative value, which the
		// DecimalBig message on valorLiquido rules out.
		this.valorLiquido = BigDecimal.valueOf(this.valorBruto.doubleValue() + this.acrescimo.doubleValue() - this.desconto.doubleValue()).setScale(2, RoundingMode.HALF_DOWN);
		
	}

}
