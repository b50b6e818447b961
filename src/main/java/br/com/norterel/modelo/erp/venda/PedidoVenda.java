/*
 * JPA entity for a sales order in the vendas schema, audited by Envers. It holds header values,
 * references to reduced entities, and child collections that are loaded eagerly and cascade every
 * operation. It also carries transient fields that are never stored. Apart from plain accessors,
 * the class has two kinds of logic. The origin and destination type codes are normalized through
 * EntidadeEnum on every read and write. inserirQuantidadeNoTotalEhNoSaldo requires a non-empty
 * item list and copies each item's quantidade into its total and saldo.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.comum.RetornoEmbarcada;
import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.MozaikoLista;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseMovimento;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.interfaces.EntidadeRegraComissao;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.adm.reduzido.TabelaPrecoR;
import br.com.norterel.modelo.erp.pos.dto.AtendimentoPOSDTO;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;
import br.com.norterel.modelo.erp.venda.reduzido.ModalidadeR;
import br.com.norterel.modelo.erp.venda.reduzido.VendedorR;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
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

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "pedidovenda", schema = "vendas", indexes = {
        @Index(name = "pedidovenda_pkey", columnList = "id", unique = true),
        @Index(name = "pedidovenda_deposito_fkey", columnList = "depositoid"),
        @Index(name = "pedidovenda_estabelecimento_fkey", columnList = "estabelecimentoid"),
        @Index(name = "pedidovenda_pessoa_fkey", columnList = "pessoaid"),
        @Index(name = "pedidovenda_tabelapreco_fkey", columnList = "tabelaprecoid"),
        @Index(name = "pedidovenda_usuario_fkey", columnList = "usuarioid"),
        @Index(name = "pedidovenda_moeda_fkey", columnList = "moedaid"),
        @Index(name = "pedidovenda_operacaoid_fkey", columnList = "operacaoid"),
        @Index(name = "pedidovenda_entidadesequencia_fkey", columnList = "entidadesequenciaid"),
        @Index(name = "pedidovenda_vendedor_fkey", columnList = "vendedorid"),
        @Index(name = "pedidovenda_modalidade_fkey", columnList = "modalidadeid")
})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.pedidovenda_id_seq", allocationSize = 1)
@Audited
@AuditTable("vendas_pedidovenda")
public class PedidoVenda extends EntidadeBaseMovimento implements EntidadeRegraComissao {

    // Changing this value makes instances serialized under the old value fail to deserialize.
    private static final long serialVersionUID = -4527110999252248811L;

    // @NotBlank rejects a null code, an empty code and a code of only whitespace at validation
    // time.
    @NotBlank
    @Column
    private String codigo;

    // Emission date and time are optional here. previsao below is required both by validation and
    // by the nullable = false column.
    @Column
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar emissao;

    @NotNull
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar previsao;

    @Column
    private String observacao;

    // Together with the uuid, code and type fields below, this identifies the document the order
    // came from. All four are marked MozaikoRelatorioIgnore.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemcodigo")
    private String documentoOrigemCodigo;

    // The type code starts at ENTIDADE_NAO_ENCONTRADA's value instead of null. An order never
    // linked to an origin is therefore persisted with that code. The setter ignores null, so this
    // default survives unless a non-null code is set.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo")
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // These four fields mirror the origin fields for the destination document, under the same
    // default and setter rules.
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoid")
    private Long documentoDestinoId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinouuid")
    private String documentoDestinoUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinocodigo")
    private String documentoDestinoCodigo;

    // Defaults to ENTIDADE_NAO_ENCONTRADA's value for the same reason as documentoOrigemTipo.
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinotipo")
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // Discount and surcharge have no @NotNull and a nullable column, so code that sums them must
    // allow for null.
    @MozaikoDecimalPrecision
    @Column(name = "desconto", precision = 2)
    private BigDecimal desconto;

    @MozaikoDecimalPrecision
    @Column(name = "acrescimo", precision = 2)
    private BigDecimal acrescimo;

    // Required by validation and by the column. The attached message states that the value must be
    // greater than 0.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor líquido deve ser Maior que 0.")
    @Column(name = "valorliquido", precision = 2, nullable = false)
    private BigDecimal valorLiquido;

    // Gross total, under the same rules and the same kind of message as valorLiquido.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Total deve ser Maior que 0.")
    @Column(name = "valorbruto", precision = 2, nullable = false)
    private BigDecimal valorBruto;

    // Optional currency reference. The column is nullable and there is no @NotNull.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "moedaid", referencedColumnName = "id")
    private MoedaR moeda;

    // Only the nullable = false join column constrains this. Without @NotNull, Bean Validation
    // does not report a missing establishment.
    @OneToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    // The customer is required both by @NotNull and by the non-nullable join column.
    @NotNull
    @OneToOne
    @JoinColumn(name = "pessoaid", referencedColumnName = "id", nullable = false)
    private PessoaR pessoa;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "tabelaprecoid", referencedColumnName = "id")
    private TabelaPrecoR tabelaPreco;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "depositoid", referencedColumnName = "id")
    private DepositoR deposito;

    // Like estabelecimento, only the join-column mapping marks this as required, not Bean
    // Validation.
    @OneToOne
    @JoinColumn(name = "usuarioid", referencedColumnName = "id", nullable = false)
    private UsuarioR usuario;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "operacaoid", referencedColumnName = "id")
    private OperacaoRR operacao;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "vendedorid", referencedColumnName = "id")
    private VendedorR vendedor;

    // The modality is required both by validation and by the column.
    @NotNull
    @OneToOne
    @JoinColumn(name = "modalidadeid", referencedColumnName = "id", nullable = false)
    private ModalidadeR modalidade;

    // mappedBy means the child's pedidoVenda field owns the foreign key. A transport added to this
    // list without that field set back to this order is stored without the link. There is no
    // @Valid, so validating the order does not validate its transports. @JsonManagedReference
    // pairs with a back reference of the same name on the child, which keeps serialization from
    // looping.
    @OrderBy
    @JsonManagedReference("pedidovenda-pedidovendatransporte")
    @OneToMany(mappedBy = "pedidoVenda", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<PedidoVendaTransporte> pedidoVendaTransportes = new ArrayList<>();

    // @Valid cascades validation into every item. An empty @OrderBy orders by the child's primary
    // key. FetchMode.SUBSELECT loads the items of all orders fetched together in one extra query
    // instead of one query per order.
    @Valid
    @OrderBy
    @MozaikoLista
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("pedido-venda-item")
    @OneToMany(mappedBy = "pedidoVenda", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<PedidoVendaItem> pedidoVendaItens = new ArrayList<>();

    // Payments follow the same mapping, validation and fetch strategy as the items.
    @Valid
    @OrderBy
    @MozaikoLista
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("pedido-venda-pagamento")
    @OneToMany(mappedBy = "pedidoVenda", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<PedidoVendaPagamento> pedidoVendaPagamentos = new ArrayList<>();

    // Receivable titles follow the same pattern as the items, with their own managed-reference
    // name.
    @Valid
    @OrderBy
    @MozaikoLista
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("pedidovenda-titulo-receber")
    @OneToMany(mappedBy = "pedidoVenda", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<PedidoVendaTituloReceber> pedidoVendaTituloRecebidos = new ArrayList<>();

    // Additional expenses are validated and loaded by subselect. Unlike items, payments and
    // titles, they lack @MozaikoLista.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("pedidovenda-pedidovendadespesaadicional")
    @OneToMany(mappedBy = "pedidoVenda", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<PedidoVendaDespesaAdicional> pedidoVendaDespesaAdicionais = new ArrayList<>();

    // @JsonIgnore keeps this persisted collection out of JSON. The transient
    // movimentoResultadoDimensoes list is a separate DTO list and is not stored by this mapping.
    @OrderBy
    @JsonIgnore
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "pedidoVenda", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<PedidoVendaResultadoDimensao> pedidoVendaResultadoDimensoes = new ArrayList<>();

    // Same treatment as the result-dimension collection: persisted and cascaded, but never written
    // to JSON.
    @OrderBy
    @JsonIgnore
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "pedidoVenda", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<PedidoVendaContaGerencial> pedidoVendaContaGerenciais = new ArrayList<>();

    // Addresses are validated and persisted but hidden from JSON. The two transient address lists
    // below hold objects of the same type, yet only this list is persisted.
    @Valid
    @OrderBy
    @JsonIgnore
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "pedidoVenda", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<PedidoVendaEndereco> pedidoVendaEnderecos = new ArrayList<>();

    // Fields marked @Transient are neither stored nor audited. They live only on the in-memory
    // instance.
    @Transient
    private List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes = new ArrayList<>();

    @Transient
    private List<MovimentoContaGerencialDTO> movimentoContaGerenciais = new ArrayList<>();

    // Addresses put only here or in the pickup list below are not saved. They must also be in
    // pedidoVendaEnderecos to persist.
    @Transient
    private List<PedidoVendaEndereco> pedidoVendaEnderecoEntregaTransportes = new ArrayList<>();

    @Transient
    private List<PedidoVendaEndereco> pedidoVendaEnderecoRetiradaTransportes = new ArrayList<>();

    // NON_NULL leaves this key out of the JSON when no printer is set. The same applies to
    // impressoraProd and sessao.
    @Transient
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private ModeloDTO impressora;

    @Transient
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private ModeloDTO impressoraProd;
    @Transient
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private ModeloDTO sessao;
    @Transient
    private String nomeOcupacaoPosicao;
    @Transient
    private List<ModeloDTO> arquivos = new ArrayList<>();
    @Transient
    private AtendimentoPOSDTO atendimento;

    // NON_EMPTY leaves the key out when the list is empty or null. It starts as an empty list, so
    // it appears only once results are added.
    @Transient
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private List<RetornoEmbarcada> impressao = new ArrayList<>();

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Calendar getEmissao() {
        return emissao;
    }

    public void setEmissao(Calendar emissao) {
        this.emissao = emissao;
    }

    public Calendar getPrevisao() {
        return previsao;
    }

    public void setPrevisao(Calendar previsao) {
        this.previsao = previsao;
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

    public String getDocumentoOrigemUuid() {
        return documentoOrigemUuid;
    }

    public void setDocumentoOrigemUuid(String documentoOrigemUuid) {
        this.documentoOrigemUuid = documentoOrigemUuid;
    }

    public String getDocumentoOrigemCodigo() {
        return documentoOrigemCodigo;
    }

    public void setDocumentoOrigemCodigo(String documentoOrigemCodigo) {
        this.documentoOrigemCodigo = documentoOrigemCodigo;
    }

    // Passes the stored code through EntidadeEnum.fromValue and back on every read, so the caller
    // gets the enum's value for that code. A stored null returns null. For a fresh order, the
    // default makes this return ENTIDADE_NAO_ENCONTRADA's value.
    public Integer getDocumentoOrigemTipo() {
        if (Objects.nonNull(documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
        return null;
    }

    // A null argument is ignored and the previous code, the default or an earlier one, is kept, so
    // this setter cannot clear the field. A non-null code is stored as the value of the enum
    // constant fromValue maps it to.
    public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
        if (Objects.nonNull(documentoOrigemTipo)) {
            this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
    }

    public Long getDocumentoDestinoId() {
        return documentoDestinoId;
    }

    public void setDocumentoDestinoId(Long documentoDestinoId) {
        this.documentoDestinoId = documentoDestinoId;
    }

    public String getDocumentoDestinoUuid() {
        return documentoDestinoUuid;
    }

    public void setDocumentoDestinoUuid(String documentoDestinoUuid) {
        this.documentoDestinoUuid = documentoDestinoUuid;
    }

    public String getDocumentoDestinoCodigo() {
        return documentoDestinoCodigo;
    }

    public void setDocumentoDestinoCodigo(String documentoDestinoCodigo) {
        this.documentoDestinoCodigo = documentoDestinoCodigo;
    }

    // Applies the same fromValue round trip as getDocumentoOrigemTipo, to the destination code.
    public Integer getDocumentoDestinoTipo() {
        if (Objects.nonNull(documentoDestinoTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
        return null;
    }

    // As with the origin setter, null leaves the current destination code unchanged.
    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
        if (Objects.nonNull(documentoDestinoTipo)) {
            this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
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

    public TabelaPrecoR getTabelaPreco() {
        return tabelaPreco;
    }

    public void setTabelaPreco(TabelaPrecoR tabelaPreco) {
        this.tabelaPreco = tabelaPreco;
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

    public BigDecimal getDesconto() {
        return desconto;
    }

    public void setDesconto(BigDecimal desconto) {
        this.desconto = desconto;
    }

    public BigDecimal getAcrescimo() {
        return acrescimo;
    }

    public void setAcrescimo(BigDecimal acrescimo) {
        this.acrescimo = acrescimo;
    }

    public BigDecimal getValorLiquido() {
        return valorLiquido;
    }

    public void setValorLiquido(BigDecimal valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    public BigDecimal getValorBruto() {
        return valorBruto;
    }

    public void setValorBruto(BigDecimal valorBruto) {
        this.valorBruto = valorBruto;
    }

    public MoedaR getMoeda() {
        return moeda;
    }

    public void setMoeda(MoedaR moeda) {
        this.moeda = moeda;
    }

    public OperacaoRR getOperacao() {
        return operacao;
    }

    public void setOperacao(OperacaoRR operacao) {
        this.operacao = operacao;
    }

    public VendedorR getVendedor() {
        return vendedor;
    }

    public void setVendedor(VendedorR vendedor) {
        this.vendedor = vendedor;
    }

    // Returns the entity's own list, not a copy, so changes made through it act on the cascaded,
    // persisted collection.
    public List<PedidoVendaItem> getPedidoVendaItens() {
        return pedidoVendaItens;
    }

    // Replaces the list reference outright and accepts null. inserirQuantidadeNoTotalEhNoSaldo
    // treats a null list like an empty one.
    public void setPedidoVendaItens(List<PedidoVendaItem> pedidoVendaItens) {
        this.pedidoVendaItens = pedidoVendaItens;
    }

    public List<PedidoVendaPagamento> getPedidoVendaPagamentos() {
        return pedidoVendaPagamentos;
    }

    public void setPedidoVendaPagamentos(List<PedidoVendaPagamento> pedidoVendaPagamentos) {
        this.pedidoVendaPagamentos = pedidoVendaPagamentos;
    }

    public ModalidadeR getModalidade() {
        return modalidade;
    }

    public void setModalidade(ModalidadeR modalidade) {
        this.modalidade = modalidade;
    }

    // The field name says recebidos while the element type is PedidoVendaTituloReceber. JSON and
    // property names follow the accessor names.
    public List<PedidoVendaTituloReceber> getPedidoVendaTituloRecebidos() {
        return pedidoVendaTituloRecebidos;
    }

    public void setPedidoVendaTituloRecebidos(List<PedidoVendaTituloReceber> pedidoVendaTituloRecebidos) {
        this.pedidoVendaTituloRecebidos = pedidoVendaTituloRecebidos;
    }

    public List<PedidoVendaDespesaAdicional> getPedidoVendaDespesaAdicionais() {
        return pedidoVendaDespesaAdicionais;
    }

    public void setPedidoVendaDespesaAdicionais(List<PedidoVendaDespesaAdicional> pedidoVendaDespesaAdicionais) {
        this.pedidoVendaDespesaAdicionais = pedidoVendaDespesaAdicionais;
    }

    public List<PedidoVendaResultadoDimensao> getPedidoVendaResultadoDimensoes() {
        return pedidoVendaResultadoDimensoes;
    }

    public void setPedidoVendaResultadoDimensoes(List<PedidoVendaResultadoDimensao> pedidoVendaResultadoDimensoes) {
        this.pedidoVendaResultadoDimensoes = pedidoVendaResultadoDimensoes;
    }

    public List<PedidoVendaContaGerencial> getPedidoVendaContaGerenciais() {
        return pedidoVendaContaGerenciais;
    }

    public void setPedidoVendaContaGerenciais(List<PedidoVendaContaGerencial> pedidoVendaContaGerenciais) {
        this.pedidoVendaContaGerenciais = pedidoVendaContaGerenciais;
    }

    public List<PedidoVendaEndereco> getPedidoVendaEnderecos() {
        return pedidoVendaEnderecos;
    }

    public void setPedidoVendaEnderecos(List<PedidoVendaEndereco> pedidoVendaEnderecos) {
        this.pedidoVendaEnderecos = pedidoVendaEnderecos;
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

    // Returns the live transport list. New elements need their pedidoVenda set to this order to
    // persist linked.
    public List<PedidoVendaTransporte> getPedidoVendaTransportes() {
        return pedidoVendaTransportes;
    }

    public void setPedidoVendaTransportes(List<PedidoVendaTransporte> pedidoVendaTransportes) {
        this.pedidoVendaTransportes = pedidoVendaTransportes;
    }

    // Transient list of delivery addresses. Nothing here persists it or copies it into
    // pedidoVendaEnderecos.
    public List<PedidoVendaEndereco> getPedidoVendaEnderecoEntregaTransportes() {
        return pedidoVendaEnderecoEntregaTransportes;
    }

    public void setPedidoVendaEnderecoEntregaTransportes(List<PedidoVendaEndereco> pedidoVendaEnderecoEntregaTransportes) {
        this.pedidoVendaEnderecoEntregaTransportes = pedidoVendaEnderecoEntregaTransportes;
    }

    // Transient list of pickup addresses, under the same rules as the delivery list.
    public List<PedidoVendaEndereco> getPedidoVendaEnderecoRetiradaTransportes() {
        return pedidoVendaEnderecoRetiradaTransportes;
    }

    public void setPedidoVendaEnderecoRetiradaTransportes(List<PedidoVendaEndereco> pedidoVendaEnderecoRetiradaTransportes) {
        this.pedidoVendaEnderecoRetiradaTransportes = pedidoVendaEnderecoRetiradaTransportes;
    }

    public ModeloDTO getImpressora() {
        return impressora;
    }

    public void setImpressora(ModeloDTO impressora) {
        this.impressora = impressora;
    }

    public ModeloDTO getImpressoraProd() {
        return impressoraProd;
    }

    public void setImpressoraProd(ModeloDTO impressoraProd) {
        this.impressoraProd = impressoraProd;
    }

    public ModeloDTO getSessao() {
        return sessao;
    }

    public void setSessao(ModeloDTO sessao) {
        this.sessao = sessao;
    }

    public String getNomeOcupacaoPosicao() {
        return nomeOcupacaoPosicao;
    }

    public void setNomeOcupacaoPosicao(String nomeOcupacaoPosicao) {
        this.nomeOcupacaoPosicao = nomeOcupacaoPosicao;
    }

    public List<ModeloDTO> getArquivos() {
        return arquivos;
    }

    public void setArquivos(List<ModeloDTO> arquivos) {
        this.arquivos = arquivos;
    }

    // Must run only after the items are in place, because it reads each item's quantidade. A null
    // or empty list throws AplicacaoException before any item is touched.
    public void inserirQuantidadeNoTotalEhNoSaldo() {
        if (Objects.isNull(pedidoVendaItens) || pedidoVendaItens.isEmpty()) {
            throw new AplicacaoException("A lista de itens está vazia para esse pedido.");
        }
        // Overwrites both counters with the ordered quantity, whatever they held before. For
        // example, an item with quantidade 5 and a prior saldo of 2 ends with total 5 and saldo 5.
        pedidoVendaItens.forEach(f -> {
            f.setQuantidadeTotal(f.getQuantidade());
            f.setQuantidadeSaldo(f.getQuantidade());
        });
    }

    public AtendimentoPOSDTO getAtendimento() {
        return atendimento;
    }

    public void setAtendimento(AtendimentoPOSDTO atendimento) {
        this.atendimento = atendimento;
    }

    // Printing results for the response. They are transient, and the NON_EMPTY rule leaves them
    // out of JSON when the list is empty.
    public List<RetornoEmbarcada> getImpressao() {
        return impressao;
    }

    public void setImpressao(List<RetornoEmbarcada> impressao) {
        this.impressao = impressao;
    }
}
