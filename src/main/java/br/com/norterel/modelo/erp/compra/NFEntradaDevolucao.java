/*
 * Maps one devolution entry document to the compras.nfentradadevolucao table, with Hibernate
 * Envers recording each revision in compra_nfentradadevolucao. The class holds header amounts,
 * dates, loose links to an origin and a destination document, foreign-key references to reduced
 * lookup entities, and seven child collections that are cascaded and eagerly loaded. A separate
 * group of transient fields carries values that are never stored and live only on the in-memory
 * instance and its JSON form. Only getters and setters are defined here: no total is computed, so
 * callers must fill valorBruto and valorLiquido themselves before validation and save.
 */
package br.com.norterel.modelo.erp.compra;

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
 * Each foreign key column gets its own index, and allocationSize 1 makes every insert take its id
 * straight from the database sequence, with no block of ids cached in memory.
 */
@Entity
@Table(name = "nfentradadevolucao", schema = "compras", indexes = {
        @Index(name = "nfentradadevolucao_pkey", columnList = "id", unique = true),
        @Index(name = "nfentradadevolucao_comprador_fkey", columnList = "compradorid"),
        @Index(name = "nfentradadevolucao_deposito_fkey", columnList = "depositoid"),
        @Index(name = "nfentradadevolucao_estabelecimento_fkey", columnList = "estabelecimentoid"),
        @Index(name = "nfentradadevolucao_moeda_fkey", columnList = "moedaid"),
        @Index(name = "nfentradadevolucao_operacao_fkey", columnList = "operacaoid"),
        @Index(name = "nfentradadevolucao_entidadesequencia_fkey", columnList = "entidadesequenciaid"),
        @Index(name = "nfentradadevolucao_pessoa_fkey", columnList = "pessoaid"),
        @Index(name = "nfentradadevolucao_usuario_fkey", columnList = "usuarioid")})
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.nfentradadevolucao_id_seq", allocationSize = 1)
@Audited
@AuditTable("compra_nfentradadevolucao")
public class NFEntradaDevolucao extends EntidadeBaseMovimento implements IDocumentoFiscal {

    // Changing this value makes instances serialized under the old value fail to deserialize.
    private static final long serialVersionUID = 3761122189654505545L;

    // NotBlank rejects null, empty and whitespace-only codes, but the column itself allows null,
    // so bean validation is the only check.
    @NotBlank
    @Column
    private String codigo;

    // The amount is checked twice: bean validation rejects null, and the non-null column rejects a
    // null that skipped validation. DecimalBig's message reports a greater-than-zero rule.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Total deve ser Maior que 0.")
    @Column(name = "valorbruto", precision = 2, nullable = false)
    private BigDecimal valorBruto;

    // Freight, surcharge and discount carry no NotNull, so any of them may be null and code that
    // sums them must handle that.
    @MozaikoDecimalPrecision
    @Column(name = "valorfrete", precision = 2)
    private BigDecimal valorFrete;

    @MozaikoDecimalPrecision
    @Column(name = "acrescimo", precision = 2)
    private BigDecimal acrescimo;

    @MozaikoDecimalPrecision
    @Column(name = "desconto", precision = 2)
    private BigDecimal desconto;

    // Nothing in this class derives the net value from gross, freight, surcharge and discount;
    // whoever builds the document must set it, or validation fails on null.
    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "valorliquido", precision = 2, nullable = false)
    private BigDecimal valorLiquido;

    // Both dates are optional and stored as timestamps, so the time of day is kept along with the
    // date.
    @Column
    @MozaikoData
    @Temporal(value = TemporalType.TIMESTAMP)
    private Calendar emissao;

    @Temporal(value = TemporalType.TIMESTAMP)
    @Column
    @MozaikoData
    private Calendar recebimento;

    @Column
    private String observacao;

    // The origin link is stored as plain columns (id, uuid, code, type) with no foreign key, so
    // the database does not check that the referenced document exists.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemcodigo")
    private String documentoOrigemCodigo;

    // A new instance starts with the ENTIDADE_NAO_ENCONTRADA value here instead of null; the
    // setter can still store null.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo")
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // The destination link follows the same four-column pattern as the origin link, with no
    // foreign key either.
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoid")
    private Long documentoDestinoId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinouuid")
    private String documentoDestinoUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinocodigo")
    private String documentoDestinoCodigo;

    // Same default as documentoOrigemTipo, so both type fields hold the ENTIDADE_NAO_ENCONTRADA
    // value until a caller replaces them.
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinotipo")
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // Currency, deposit, operation and buyer use nullable join columns and may be left null.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "moedaid", referencedColumnName = "id")
    private MoedaR moeda;

    // Establishment, person and user have non-null join columns but no NotNull, so a missing one
    // passes bean validation and is rejected only when the insert reaches the database.
    @OneToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    @OneToOne
    @JoinColumn(name = "pessoaid", referencedColumnName = "id", nullable = false)
    private PessoaR pessoa;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "depositoid", referencedColumnName = "id")
    private DepositoR deposito;

    // JsonIgnore leaves the user out of JSON in both directions, so a request body can never fill
    // it; server code must set it before saving, because the column is non-null.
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

    // Unlike the other child lists, this one has no initializer and is null on a new instance
    // until it is set or loaded. For every collection, mappedBy puts the foreign key on the
    // child's nfEntradaDevolucao field, so each child must point back to this header or its link
    // is not written. Empty OrderBy sorts by the child's primary key, and SUBSELECT loads each
    // collection with one extra query covering all headers fetched by the same query.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("nfentradadevolucao-nfentradadevolucaotransporte")
    @OneToMany(mappedBy = "nfEntradaDevolucao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<NFEntradaDevolucaoTransporte> nfEntradaDevolucaoTransportes;

    // Size(min = 1) makes an empty item list fail validation, and Valid also validates each item.
    // Size treats null as valid, so replacing the list with null through the setter is not caught
    // here.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("nfentradadevolucao-item")
    @Size(min = 1, message = "Deve informar no mínimo um item.")
    @OneToMany(mappedBy = "nfEntradaDevolucao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<NFEntradaDevolucaoItem> nfEntradaDevolucaoItens = new ArrayList<>();

    // CascadeType.ALL makes saving, merging or deleting the header do the same to every payment in
    // the list.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("nfentradadevolucao-pagamento")
    @OneToMany(mappedBy = "nfEntradaDevolucao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<NFEntradaDevolucaoPagamento> nfEntradaDevolucaoPagamentos = new ArrayList<>();

    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("nfentradadevolucao-titulo-receber")
    @OneToMany(mappedBy = "nfEntradaDevolucao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<NFEntradaDevolucaoTituloReceber> nfEntradaDevolucaoTituloRecebidos = new ArrayList<>();

    // The named JsonManagedReference pairs with a JsonBackReference of the same name on the child,
    // which keeps the child-to-parent link out of serialized JSON and so avoids a cycle.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("nfentradadevolucao-nfentradadevolucaodespesaadicional")
    @OneToMany(mappedBy = "nfEntradaDevolucao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<NFEntradaDevolucaoDespesaAdicional> nfEntradaDevolucaoDespesaAdicionais = new ArrayList<>();

    // This collection and the account one below are left out of JSON; the transient DTO lists
    // movimentoResultadoDimensoes and movimentoContaGerenciais are serialized instead. This class
    // does not copy data between the two forms.
    @JsonIgnore
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "nfEntradaDevolucao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<NFEntradaDevolucaoResultadoDimensao> nfEntradaDevolucaoResultadoDimensoes = new ArrayList<>();

    @JsonIgnore
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "nfEntradaDevolucao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<NFEntradaDevolucaoContaGerencial> nfEntradaDevolucaoContaGerenciais = new ArrayList<>();

    // The transient fields are written to neither the main table nor the audit table, so they are
    // empty again whenever the entity is reloaded from the database.
    @Transient
    private String xml;

    @Transient
    private String chave;

    @Transient
    private Integer numeroNota;

    @Transient
    private String numeroProtocolo;

    @Transient
    private String serieNota;

    // Starts as an empty list so callers can add to it without a null check; the setter can still
    // replace it with null.
    @Transient
    private List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes = new ArrayList<>();

    @Transient
    private List<MovimentoContaGerencialDTO> movimentoContaGerenciais = new ArrayList<>();

    // Holds file entries only in memory and in JSON; nothing here persists them.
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

    public BigDecimal getAcrescimo() {
        return acrescimo;
    }

    public void setAcrescimo(BigDecimal acrescimo) {
        this.acrescimo = acrescimo;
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

    public Calendar getRecebimento() {
        return recebimento;
    }

    public void setRecebimento(Calendar recebimento) {
        this.recebimento = recebimento;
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

    public Integer getDocumentoOrigemTipo() {
        return documentoOrigemTipo;
    }

    public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
        this.documentoOrigemTipo = documentoOrigemTipo;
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

    public Integer getDocumentoDestinoTipo() {
        return documentoDestinoTipo;
    }

    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
        this.documentoDestinoTipo = documentoDestinoTipo;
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

    public CompradorR getComprador() {
        return comprador;
    }

    public void setComprador(CompradorR comprador) {
        this.comprador = comprador;
    }

    // Can return null for a new instance, because the transport list has no initializer.
    public List<NFEntradaDevolucaoTransporte> getNfEntradaDevolucaoTransportes() {
        return nfEntradaDevolucaoTransportes;
    }

    // Children in the new list must still point back to this header, or their foreign key is not
    // written.
    public void setNfEntradaDevolucaoTransportes(List<NFEntradaDevolucaoTransporte> nfEntradaDevolucaoTransportes) {
        this.nfEntradaDevolucaoTransportes = nfEntradaDevolucaoTransportes;
    }

    public List<NFEntradaDevolucaoItem> getNfEntradaDevolucaoItens() {
        return nfEntradaDevolucaoItens;
    }

    // Replaces the whole list reference. A null here passes the Size check, while an empty list
    // fails it.
    public void setNfEntradaDevolucaoItens(List<NFEntradaDevolucaoItem> nfEntradaDevolucaoItens) {
        this.nfEntradaDevolucaoItens = nfEntradaDevolucaoItens;
    }

    public List<NFEntradaDevolucaoPagamento> getNfEntradaDevolucaoPagamentos() {
        return nfEntradaDevolucaoPagamentos;
    }

    public void setNfEntradaDevolucaoPagamentos(List<NFEntradaDevolucaoPagamento> nfEntradaDevolucaoPagamentos) {
        this.nfEntradaDevolucaoPagamentos = nfEntradaDevolucaoPagamentos;
    }

    public List<NFEntradaDevolucaoTituloReceber> getNfEntradaDevolucaoTituloRecebidos() {
        return nfEntradaDevolucaoTituloRecebidos;
    }

    // Each receivable in the new list needs its nfEntradaDevolucao back reference set before the
    // cascade can persist the link.
    public void setNfEntradaDevolucaoTituloRecebidos(List<NFEntradaDevolucaoTituloReceber> nfEntradaDevolucaoTituloRecebidos) {
        this.nfEntradaDevolucaoTituloRecebidos = nfEntradaDevolucaoTituloRecebidos;
    }

    public List<NFEntradaDevolucaoDespesaAdicional> getNfEntradaDevolucaoDespesaAdicionais() {
        return nfEntradaDevolucaoDespesaAdicionais;
    }

    public void setNfEntradaDevolucaoDespesaAdicionais(List<NFEntradaDevolucaoDespesaAdicional> nfEntradaDevolucaoDespesaAdicionais) {
        this.nfEntradaDevolucaoDespesaAdicionais = nfEntradaDevolucaoDespesaAdicionais;
    }

    public List<NFEntradaDevolucaoResultadoDimensao> getNfEntradaDevolucaoResultadoDimensoes() {
        return nfEntradaDevolucaoResultadoDimensoes;
    }

    public void setNfEntradaDevolucaoResultadoDimensoes(List<NFEntradaDevolucaoResultadoDimensao> nfEntradaDevolucaoResultadoDimensoes) {
        this.nfEntradaDevolucaoResultadoDimensoes = nfEntradaDevolucaoResultadoDimensoes;
    }

    public List<NFEntradaDevolucaoContaGerencial> getNfEntradaDevolucaoContaGerenciais() {
        return nfEntradaDevolucaoContaGerenciais;
    }

    // Accepts any list, but the entries are never sent in JSON because the field is JsonIgnore.
    public void setNfEntradaDevolucaoContaGerenciais(List<NFEntradaDevolucaoContaGerencial> nfEntradaDevolucaoContaGerenciais) {
        this.nfEntradaDevolucaoContaGerenciais = nfEntradaDevolucaoContaGerenciais;
    }


    // Returns only what a caller set on this instance; a freshly loaded entity returns null.
    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public String getChave() {
        return chave;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

    // Like the other transient values, the number set here is never persisted, so a reload returns
    // null.
    public Integer getNumeroNota() {
        return numeroNota;
    }

    public void setNumeroNota(Integer numeroNota) {
        this.numeroNota = numeroNota;
    }

    public String getNumeroProtocolo() {
        return numeroProtocolo;
    }

    public void setNumeroProtocolo(String numeroProtocolo) {
        this.numeroProtocolo = numeroProtocolo;
    }

    public String getSerieNota() {
        return serieNota;
    }

    public void setSerieNota(String serieNota) {
        this.serieNota = serieNota;
    }

    public List<MovimentoResultadoDimensaoDTO> getMovimentoResultadoDimensoes() {
        return movimentoResultadoDimensoes;
    }

    // This setter does not rebuild the persisted dimension collection; the two lists are kept
    // separately.
    public void setMovimentoResultadoDimensoes(List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes) {
        this.movimentoResultadoDimensoes = movimentoResultadoDimensoes;
    }

    public List<MovimentoContaGerencialDTO> getMovimentoContaGerenciais() {
        return movimentoContaGerenciais;
    }

    public void setMovimentoContaGerenciais(List<MovimentoContaGerencialDTO> movimentoContaGerenciais) {
        this.movimentoContaGerenciais = movimentoContaGerenciais;
    }

    public List<ModeloDTO> getArquivos() {
        return arquivos;
    }

    // Replaces the transient file list; after a reload the field is back to an empty list, the
    // value from its initializer.
    public void setArquivos(List<ModeloDTO> arquivos) {
        this.arquivos = arquivos;
    }
}
