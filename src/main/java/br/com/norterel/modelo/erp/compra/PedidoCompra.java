/*
 * JPA entity for a purchase order header, mapped to compras.pedidocompra and audited by Hibernate
 * Envers into compras_pedidocompra. It holds header values (code, dates, amounts, notes) and
 * required or optional one-to-one links to reduced reference entities. It also holds several child
 * collections that each point back through their own pedidoCompra field. Cascade ALL on each
 * collection means saving or removing the order carries its children with it. Eager subselect
 * fetching loads all children of a batch of orders in one extra query per collection. The
 * @Transient lists and the flag are not mapped and live only on the instance.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.EntidadeBaseR;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseMovimento;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.compra.reduzido.CompradorR;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;

import com.fasterxml.jackson.annotation.JsonIgnore;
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
import javax.validation.constraints.Size;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Every insert takes one value from compras.pedidocompra_id_seq because allocationSize is 1, so no
 * block of ids is reserved in memory. The index list covers the primary key and each foreign-key
 * column that this class joins on.
 */
@Entity
@Table(name = "pedidocompra", schema = "compras", indexes = {
        @Index(name = "pedidocompra_pkey", columnList = "id", unique = true),
        @Index(name = "pedidocompra_deposito_fkey", columnList = "depositoid"),
        @Index(name = "pedidocompra_estabelecimento_fkey", columnList = "estabelecimentoid"),
        @Index(name = "pedidocompra_pessoa_fkey", columnList = "pessoaid"),
        @Index(name = "pedidocompra_usuario_fkey", columnList = "usuarioid"),
        @Index(name = "pedidocompra_moeda_fkey", columnList = "moedaid"),
        @Index(name = "pedidocompra_operacao_fkey", columnList = "operacaoid"),
        @Index(name = "pedidocompra_comprador_fkey", columnList = "compradorid"),
        @Index(name = "pedidocompra_entidadesequencia_fkey", columnList = "entidadesequenciaid")})
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.pedidocompra_id_seq", allocationSize = 1)
@Audited
@AuditTable("compras_pedidocompra")
public class PedidoCompra extends EntidadeBaseMovimento {

    // Changing this value makes instances serialized under the old value fail to deserialize.
    private static final long serialVersionUID = -3796522424456922450L;
    
    // Bean validation rejects null, empty or whitespace-only codes, but the column itself carries
    // no not-null rule, so a write that skips validation can still store null.
    @NotBlank
    @Column
    private String codigo;
    
    // Emission date is optional at both the validation and the column level, unlike previsao
    // below.
    @Column
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar emissao;

    // The expected date is enforced twice, by @NotNull before persisting and by the non-null
    // column in the schema.
    @NotNull
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "previsao", nullable = false)
    private Calendar previsao;
    
    @Column
    private String observacao;
    
    // The four documentoOrigem fields describe a linked source document by id, uuid, code and
    // type; none is required.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;
    
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;
    
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemcodigo")
    private String documentoOrigemCodigo;

    // Starts at ENTIDADE_NAO_ENCONTRADA's value, so a new order holds that type rather than null
    // until setDocumentoOrigemTipo is called.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo")
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();    
    
    // The documentoDestino fields mirror the origin fields for a linked target document.
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoid")
    private Long documentoDestinoId;
   
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinouuid")
    private String documentoDestinoUuid;
   
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinocodigo")
    private String documentoDestinoCodigo;
    
    // Has the same default as documentoOrigemTipo.
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinotipo")
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // Optional discount; the setters below store it as given and nothing in this class derives it
    // from, or applies it to, the totals.
    @MozaikoDecimalPrecision
    @Column(name = "desconto", precision = 2)
    private BigDecimal desconto;

    @MozaikoDecimalPrecision
    @Column(name = "acrescimo", precision = 2)
    private BigDecimal acrescimo;

    // Required net value, also checked by the DecimalBig constraint, whose message reports a value
    // that is not greater than zero.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor líquido deve ser Maior que 0.")
    @Column(name = "valorliquido", precision = 2, nullable = false)
    private BigDecimal valorLiquido;

    // Required gross value with the same two checks as valorLiquido; callers must keep gross, net,
    // discount and surcharge consistent, since this class computes none of them.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Total deve ser Maior que 0.")
    @Column(name = "valorbruto", precision = 2, nullable = false)
    private BigDecimal valorBruto;

    // Required at validation and column level.
    @NotNull
    @OneToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    @NotNull
    @OneToOne
    @EntidadeBaseR
    @JoinColumn(name = "pessoaid", referencedColumnName = "id", nullable = false)
    private PessoaR pessoa;

    @OneToOne
    @MozaikoJoin
    @EntidadeBaseR
    @JoinColumn(name = "depositoid", referencedColumnName = "id")
    private DepositoR deposito;

    // Left out of JSON output, and it has no @NotNull, so validation passes without it. The column
    // is non-null, though, so it must be set before the row is flushed.
    @JsonIgnore
    @OneToOne
    @JoinColumn(name = "usuarioid", referencedColumnName = "id", nullable = false)
    private UsuarioR usuario;

    // Currency, operation and buyer are optional links.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "moedaid", referencedColumnName = "id")
    private MoedaR moeda;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "operacaoid", referencedColumnName = "id")
    private OperacaoRR operacao;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "compradorid", referencedColumnName = "id")
    private CompradorR comprador;

    // An order must have between 1 and 999 items when validated, and @Valid cascades validation
    // into each item. The foreign key lives on the item side (mappedBy), so an item is linked only
    // if its own pedidoCompra points to this order. The managed JSON reference pairs with a back
    // reference of the same name on the item, so serializing the order does not loop.
    @Valid
    @OrderBy
    @Size(min = 1, max = 999)
    @JsonManagedReference("pedido-compra-item")
    @OneToMany(mappedBy = "pedidoCompra", cascade = {CascadeType.ALL}, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<PedidoCompraItem> pedidoCompraItens = new ArrayList<>();

    // Payments have no size bound, so an empty list passes validation; otherwise they follow the
    // same cascade, fetch and back-reference rules as the items.
    @Valid
    @OrderBy
    @JsonManagedReference("pedido-compra-pagamento")
    @OneToMany(mappedBy = "pedidoCompra", cascade = {CascadeType.ALL}, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<PedidoCompraPagamento> pedidoCompraPagamentos = new ArrayList<>();

    // Payable titles follow the same rules as payments.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("pedido-compra-titulo-pagar")
    @OneToMany(mappedBy = "pedidoCompra", cascade = {CascadeType.ALL}, fetch = FetchType.EAGER)
    private List<PedidoCompraTituloPagar> pedidoCompraTituloPagos = new ArrayList<>();

    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("pedidocompra-pedidocompradespesaadicional")
    @OneToMany(mappedBy = "pedidoCompra", cascade = {CascadeType.ALL}, fetch = FetchType.EAGER)
    private List<PedidoCompraDespesaAdicional> pedidoCompraDespesaAdicionais = new ArrayList<>();

    // Result-dimension rows are excluded from JSON and carry no @Valid, so validating the order
    // does not validate them.
    @OrderBy
    @JsonIgnore
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "pedidoCompra", cascade = {CascadeType.ALL}, fetch = FetchType.EAGER)
    private List<PedidoCompraResultadoDimensao> pedidoCompraResultadoDimensoes = new ArrayList<>();

    // Management-account rows are treated like the result-dimension rows above.
    @OrderBy
    @JsonIgnore
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "pedidoCompra", cascade = {CascadeType.ALL}, fetch = FetchType.EAGER)
    private List<PedidoCompraContaGerencial> pedidoCompraContaGerenciais = new ArrayList<>();
    
    // Transport rows are serialized with their back reference but not validated along with the
    // order.
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("pedidocompra-pedidocompratransporte")
    @OneToMany(mappedBy = "pedidoCompra", cascade = {CascadeType.ALL}, fetch = FetchType.EAGER)
    private List<PedidoCompraTransporte> pedidoCompraTransportes = new ArrayList<>();

    // Not mapped, so the contents exist only on this instance or in its JSON form, and start
    // empty.
    @Transient
    private List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes = new ArrayList<>();

    @Transient
    private List<MovimentoContaGerencialDTO> movimentoContaGerenciais = new ArrayList<>();

    @Transient
    private List<ModeloDTO> arquivos = new ArrayList<>();

    // Unmapped flag that starts TRUE; nothing in this class reads it.
    @Transient
    private Boolean validaCamposPedidoCompra = Boolean.TRUE;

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

    // The stored number is passed through EntidadeEnum.fromValue and the constant's getValue is
    // returned, so callers get the number that the enum constant reports. The null branch only
    // applies when the field was filled without going through the setter below.
    public Integer getDocumentoOrigemTipo() {
        if (Objects.nonNull(this.documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(this.documentoOrigemTipo).getValue();
        }
        return null;
    }

    // A null argument is ignored and the previous value kept, so this setter can never clear the
    // type. A non-null value is normalized through EntidadeEnum the same way the getter does.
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

    // Works like getDocumentoOrigemTipo, for the destination type.
    public Integer getDocumentoDestinoTipo() {
        if (Objects.nonNull(this.documentoDestinoTipo)) {
            return EntidadeEnum.fromValue(this.documentoDestinoTipo).getValue();
        }
        return null;
    }

    // As with the origin setter, null leaves the current destination type in place.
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

    // Returns the live list, so adding or removing through it changes what is cascaded on the next
    // save.
    public List<PedidoCompraItem> getPedidoCompraItens() {
        return pedidoCompraItens;
    }

    // Replaces the list reference. Each element still needs its own pedidoCompra pointing here,
    // because the mapping is owned on the item side.
    public void setPedidoCompraItens(List<PedidoCompraItem> pedidoCompraItens) {
        this.pedidoCompraItens = pedidoCompraItens;
    }

    public List<PedidoCompraPagamento> getPedidoCompraPagamentos() {
        return pedidoCompraPagamentos;
    }

    public void setPedidoCompraPagamentos(List<PedidoCompraPagamento> pedidoCompraPagamentos) {
        this.pedidoCompraPagamentos = pedidoCompraPagamentos;
    }

    // The accessor names use TituloPagos while the element type is PedidoCompraTituloPagar; both
    // refer to the pedidoCompraTituloPagos field.
    public List<PedidoCompraTituloPagar> getPedidoCompraTituloPagos() {
        return pedidoCompraTituloPagos;
    }

    public void setPedidoCompraTituloPagos(List<PedidoCompraTituloPagar> pedidoCompraTituloPagos) {
        this.pedidoCompraTituloPagos = pedidoCompraTituloPagos;
    }

    public CompradorR getComprador() {
        return comprador;
    }

    public void setComprador(CompradorR comprador) {
        this.comprador = comprador;
    }

    public Calendar getPrevisao() {
        return previsao;
    }

    public void setPrevisao(Calendar previsao) {
        this.previsao = previsao;
    }

    public List<PedidoCompraDespesaAdicional> getPedidoCompraDespesaAdicionais() {
        return pedidoCompraDespesaAdicionais;
    }

    public void setPedidoCompraDespesaAdicionais(List<PedidoCompraDespesaAdicional> pedidoCompraDespesaAdicionais) {
        this.pedidoCompraDespesaAdicionais = pedidoCompraDespesaAdicionais;
    }

    public List<PedidoCompraResultadoDimensao> getPedidoCompraResultadoDimensoes() {
        return pedidoCompraResultadoDimensoes;
    }

    // Like the other collection setters, this does not set the back reference on the new elements.
    public void setPedidoCompraResultadoDimensoes(List<PedidoCompraResultadoDimensao> pedidoCompraResultadoDimensoes) {
        this.pedidoCompraResultadoDimensoes = pedidoCompraResultadoDimensoes;
    }

    public List<PedidoCompraContaGerencial> getPedidoCompraContaGerenciais() {
        return pedidoCompraContaGerenciais;
    }

    public void setPedidoCompraContaGerenciais(List<PedidoCompraContaGerencial> pedidoCompraContaGerenciais) {
        this.pedidoCompraContaGerenciais = pedidoCompraContaGerenciais;
    }

    // Returns the in-memory DTO list; changes to it are never written by this entity's mapping.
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

    public List<PedidoCompraTransporte> getPedidoCompraTransportes() {
        return pedidoCompraTransportes;
    }

    public void setPedidoCompraTransportes(List<PedidoCompraTransporte> pedidoCompraTransportes) {
        this.pedidoCompraTransportes = pedidoCompraTransportes;
    }

    // Can return null if a caller has set it to null, even though it starts as TRUE.
    public Boolean getValidaCamposPedidoCompra() {
        return validaCamposPedidoCompra;
    }

    public void setValidaCamposPedidoCompra(Boolean validaCamposPedidoCompra) {
        this.validaCamposPedidoCompra = validaCamposPedidoCompra;
    }

    public List<ModeloDTO> getArquivos() {
        return arquivos;
    }

    // Replaces the unmapped attachment list, which is kept only on this instance and in its JSON
    // form.
    public void setArquivos(List<ModeloDTO> arquivos) {
        this.arquivos = arquivos;
    }
}
