/*
 * Maps a row of compras.recebimentocompra as a JPA entity audited by Envers. It holds header data
 * (code, two timestamps, discount, surcharge, gross and net values), by-value references to an
 * origin and a destination document, links to reduced entities, and seven child lists that each
 * point back through a recebimentoCompra property. Every child list cascades all operations and
 * loads eagerly, so saving, merging or removing the header carries its children, and loading one
 * header loads them all. Bean validation requires at least one item and one payment and cascades
 * into four of the lists. Three @Transient DTO lists travel with the entity but are neither stored
 * nor audited.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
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
 * The JPA indexes only affect generated schema. allocationSize 1 draws one value from
 * compras.recebimentocompra_id_seq per new id, and Envers keeps revisions in
 * compras_recebimentocompra.
 */
@Entity
@Table(name = "recebimentocompra", schema = "compras",

        indexes = {

                @Index(name = "recebimentocompra_pkey", columnList = "id", unique = true),
                @Index(name = "recebimentocompra_deposito_fkey", columnList = "depositoid"),
                @Index(name = "recebimentocompra_estabelecimento_fkey", columnList = "estabelecimentoid"),
                @Index(name = "recebimentocompra_pessoa_fkey", columnList = "pessoaid"),
                @Index(name = "recebimentocompra_usuario_fkey", columnList = "usuarioid"),
                @Index(name = "recebimentocompra_moeda_fkey", columnList = "moedaid"),
                @Index(name = "recebimentocompra_operacao_fkey", columnList = "operacaoid"),
                @Index(name = "recebimentocompra_entidadesequencia_fkey", columnList = "entidadesequenciaid")
        }
)

@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.recebimentocompra_id_seq", allocationSize = 1)
@Audited
@AuditTable("compras_recebimentocompra")
public class RecebimentoCompra extends EntidadeBaseMovimento {

    // Changing this value makes previously serialized instances fail to deserialize.
    private static final long serialVersionUID = -7153585017708352041L;

    // @NotBlank rejects null, empty and whitespace-only codes.
    @NotBlank
    @Column
    private String codigo;

    // TIMESTAMP stores both date and time. Unlike recebimento, the column is not declared
    // non-null, so only @NotNull guards against a missing value.
    @NotNull
    @Column
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar emissao;

    // Required at both the validation and the column level, and stored with its time of day.
    @NotNull
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "recebimento", nullable = false)
    private Calendar recebimento;

    @Column
    private String observacao;

    // The four origin fields are plain columns rather than an association, so the mapping enforces
    // no foreign key between them and another table. They are set and read only as values.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemcodigo")
    private String documentoOrigemCodigo;

    // New instances start with the ENTIDADE_NAO_ENCONTRADA value instead of null. A row loaded
    // with a null column replaces that value with null, and the getter then returns null.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo")
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // The destination fields follow the same by-value pattern as the origin fields, with no
    // foreign key behind them.
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoid")
    private Long documentoDestinoId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinouuid")
    private String documentoDestinoUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinocodigo")
    private String documentoDestinoCodigo;

    // Starts at the ENTIDADE_NAO_ENCONTRADA value for the same reason as documentoOrigemTipo.
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinotipo")
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // Neither desconto nor acrescimo carries @NotNull, so either one may be null.
    @MozaikoDecimalPrecision
    @Column(name = "desconto", precision = 2)
    private BigDecimal desconto;

    @MozaikoDecimalPrecision
    @Column(name = "acrescimo", precision = 2)
    private BigDecimal acrescimo;

    // @NotNull catches a missing value. The range check is left to the custom @DecimalBig
    // constraint, whose message states that the value must be greater than zero.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor líquido deve ser Maior que 0.")
    @Column(name = "valorliquido", precision = 2, nullable = false)
    private BigDecimal valorLiquido;

    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Total deve ser Maior que 0.")
    @Column(name = "valorbruto", precision = 2, nullable = false)
    private BigDecimal valorBruto;

    // The join column is nullable, so a receipt may have no moeda. The same holds for deposito,
    // operacao and comprador.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "moedaid", referencedColumnName = "id")
    private MoedaR moeda;

    // Required by both @NotNull and the non-null join column.
    @NotNull
    @OneToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    // Bean validation accepts null here because there is no @NotNull. Only the join column's
    // nullable=false setting guards this link.
    @OneToOne
    @JoinColumn(name = "pessoaid", referencedColumnName = "id", nullable = false)
    private PessoaR pessoa;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "depositoid", referencedColumnName = "id")
    private DepositoR deposito;

    // @JsonIgnore means Jackson neither writes nor reads the user. It must therefore be set in
    // code before saving, or the non-null join column is violated.
    @OneToOne
    @JsonIgnore
    @JoinColumn(name = "usuarioid", referencedColumnName = "id", nullable = false)
    private UsuarioR usuario;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "operacaoid", referencedColumnName = "id")
    private OperacaoRR operacao;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "compradorid", referencedColumnName = "id")
    private CompradorR comprador;

    // Because of mappedBy, the children own the foreign key. Each RecebimentoCompraTransporte must
    // have its recebimentoCompra set to this entity for the key to be written, and adding it to
    // this list alone does not do that. @OrderBy without a value orders by the child's primary
    // key. With no @Fetch annotation, this eager list uses Hibernate's default eager strategy,
    // unlike the SUBSELECT lists below.
    @OrderBy
    @JsonManagedReference("recebimentocompra-recebimentocompratransporte")
    @OneToMany(mappedBy = "recebimentoCompra", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<RecebimentoCompraTransporte> recebimentoCompraTransportes = new ArrayList<>();

    // @Size(min = 1) fails an empty list but, as with any Bean Validation size check, accepts a
    // null one. @Valid runs each item's own constraints. SUBSELECT loads this list for all headers
    // returned by one query with a single extra query, instead of joining it into the header
    // select.
    @Valid
    @OrderBy
    @JsonManagedReference("recebimento-compra")
    @Size(min = 1, message = "Deve informar no mínimo um item.")
    @OneToMany(mappedBy = "recebimentoCompra", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<RecebimentoCompraItem> recebimentoCompraItens = new ArrayList<>();

    // Same rules as the item list: at least one payment is required, and each payment is validated
    // on its own.
    @Valid
    @OrderBy
    @JsonManagedReference("recebimento-compra-pagamento")
    @Size(min = 1, message = "Deve informar no mínimo uma forma de pagamento no pedido de compra.")
    @OneToMany(mappedBy = "recebimentoCompra", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<RecebimentoCompraPagamento> recebimentoCompraPagamentos = new ArrayList<>();

    // Unlike items and payments, this list may be empty. Any entries are still validated one by
    // one through @Valid.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("recebimento-compra-titulo-pagar")
    @OneToMany(mappedBy = "recebimentoCompra", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<RecebimentoCompraTituloPagar> recebimentoCompraTituloPagos = new ArrayList<>();

    // This list may be empty, and each entry is validated. It cascades and loads eagerly like the
    // others.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("recebimentocompra-recebimentocompradespesaadicional")
    @OneToMany(mappedBy = "recebimentoCompra", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<RecebimentoCompraDespesaAdicional> recebimentoCompraDespesaAdicionais = new ArrayList<>();

    // Stored and cascaded with the header but hidden from JSON in both directions. The transient
    // DTO list movimentoResultadoDimensoes is a separate field, and nothing in this class copies
    // between the two.
    @OrderBy
    @JsonIgnore
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "recebimentoCompra", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<RecebimentoCompraResultadoDimensao> recebimentoCompraResultadoDimensoes = new ArrayList<>();

    // Hidden from JSON like the dimension list. It is stored, cascaded and eagerly loaded through
    // SUBSELECT.
    @OrderBy
    @JsonIgnore
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "recebimentoCompra", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<RecebimentoCompraContaGerencial> recebimentoCompraContaGerenciais = new ArrayList<>();

    // Not persisted or audited. On any new or loaded instance it starts as an empty list from this
    // initializer, so its contents only last for the life of the object.
    @Transient
    private List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes = new ArrayList<>();
    // Transient like the list above. Its contents are lost when the entity is reloaded.
    @Transient
    private List<MovimentoContaGerencialDTO> movimentoContaGerenciais = new ArrayList<>();
    // Transient DTO list, never written to this entity's table.
    @Transient
    private List<ModeloDTO> arquivos = new ArrayList<>();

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

    // A non-null code is passed through EntidadeEnum.fromValue and back through getValue, so the
    // caller gets the enum's own value for that code. A null field returns null. What happens to
    // an unknown code is decided inside EntidadeEnum.
    public Integer getDocumentoOrigemTipo() {
        if (Objects.nonNull(documentoOrigemTipo))
            return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        return null;
    }

    // Null is ignored, so the previous value stays. For example, setDocumentoOrigemTipo(null) on a
    // new instance leaves the ENTIDADE_NAO_ENCONTRADA value in place. Null can therefore reach the
    // field only by loading a row, never through this setter. A non-null code is normalized
    // through EntidadeEnum as in the getter.
    public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {

        if (Objects.nonNull(documentoOrigemTipo))
            this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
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

    // Same normalization as getDocumentoOrigemTipo: null gives null, and any other code goes
    // through EntidadeEnum.
    public Integer getDocumentoDestinoTipo() {
        if (Objects.nonNull(documentoDestinoTipo))
            return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        return null;
    }

    // Like setDocumentoOrigemTipo, a null argument is ignored and the current value is kept.
    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
        if (Objects.nonNull(documentoDestinoTipo))
            this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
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

    // Returns the field itself, not a copy. Changes made to the returned list are what cascading
    // persists.
    public List<RecebimentoCompraItem> getRecebimentoCompraItens() {
        return recebimentoCompraItens;
    }

    // Replaces the list reference only. Each item's recebimentoCompra back reference is not set
    // here.
    public void setRecebimentoCompraItens(List<RecebimentoCompraItem> recebimentoCompraItens) {
        this.recebimentoCompraItens = recebimentoCompraItens;
    }

    public List<RecebimentoCompraPagamento> getRecebimentoCompraPagamentos() {
        return recebimentoCompraPagamentos;
    }

    // Replaces the list reference only. Payments still need their back reference set to this
    // entity for the foreign key to be written.
    public void setRecebimentoCompraPagamentos(List<RecebimentoCompraPagamento> recebimentoCompraPagamentos) {
        this.recebimentoCompraPagamentos = recebimentoCompraPagamentos;
    }

    public List<RecebimentoCompraTituloPagar> getRecebimentoCompraTituloPagos() {
        return recebimentoCompraTituloPagos;
    }

    public void setRecebimentoCompraTituloPagos(List<RecebimentoCompraTituloPagar> recebimentoCompraTituloPagos) {
        this.recebimentoCompraTituloPagos = recebimentoCompraTituloPagos;
    }

    public CompradorR getComprador() {
        return comprador;
    }

    public void setComprador(CompradorR comprador) {
        this.comprador = comprador;
    }

    public Calendar getRecebimento() {
        return recebimento;
    }

    public void setRecebimento(Calendar recebimento) {
        this.recebimento = recebimento;
    }

    public List<RecebimentoCompraDespesaAdicional> getRecebimentoCompraDespesaAdicionais() {
        return recebimentoCompraDespesaAdicionais;
    }

    public void setRecebimentoCompraDespesaAdicionais(List<RecebimentoCompraDespesaAdicional> recebimentoCompraDespesaAdicionais) {
        this.recebimentoCompraDespesaAdicionais = recebimentoCompraDespesaAdicionais;
    }

    public List<RecebimentoCompraResultadoDimensao> getRecebimentoCompraResultadoDimensoes() {
        return recebimentoCompraResultadoDimensoes;
    }

    // Replaces the stored list without touching the transient movimentoResultadoDimensoes list.
    public void setRecebimentoCompraResultadoDimensoes(List<RecebimentoCompraResultadoDimensao> recebimentoCompraResultadoDimensoes) {
        this.recebimentoCompraResultadoDimensoes = recebimentoCompraResultadoDimensoes;
    }

    public List<RecebimentoCompraContaGerencial> getRecebimentoCompraContaGerenciais() {
        return recebimentoCompraContaGerenciais;
    }

    public void setRecebimentoCompraContaGerenciais(List<RecebimentoCompraContaGerencial> recebimentoCompraContaGerenciais) {
        this.recebimentoCompraContaGerenciais = recebimentoCompraContaGerenciais;
    }

    public List<MovimentoResultadoDimensaoDTO> getMovimentoResultadoDimensoes() {
        return movimentoResultadoDimensoes;
    }

    // Transient, so the list set here is never stored by this entity.
    public void setMovimentoResultadoDimensoes(List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes) {
        this.movimentoResultadoDimensoes = movimentoResultadoDimensoes;
    }

    public List<MovimentoContaGerencialDTO> getMovimentoContaGerenciais() {
        return movimentoContaGerenciais;
    }

    public List<RecebimentoCompraTransporte> getRecebimentoCompraTransportes() {
        return recebimentoCompraTransportes;
    }

    // As with the other child setters, the children's recebimentoCompra references are not
    // updated.
    public void setRecebimentoCompraTransportes(List<RecebimentoCompraTransporte> recebimentoCompraTransportes) {
        this.recebimentoCompraTransportes = recebimentoCompraTransportes;
    }

    // Transient. The list is not persisted and is not copied into
    // recebimentoCompraContaGerenciais.
    public void setMovimentoContaGerenciais(List<MovimentoContaGerencialDTO> movimentoContaGerenciais) {
        this.movimentoContaGerenciais = movimentoContaGerenciais;
    }

    public List<ModeloDTO> getArquivos() {
        return arquivos;
    }

    // Transient. The list set here is not saved with the row.
    public void setArquivos(List<ModeloDTO> arquivos) {
        this.arquivos = arquivos;
    }
}
