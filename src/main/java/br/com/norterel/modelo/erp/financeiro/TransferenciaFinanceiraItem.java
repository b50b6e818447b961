/*
 * Defines the persisted shape of one line of a financial transfer. It holds the amounts, status,
 * issue timestamp, and id/uuid/type links to a source and a destination document. It also
 * references the parent TransferenciaFinanceira, an establishment, an account and a currency. As a
 * JPA mapped superclass it has no table of its own: each concrete subclass copies these columns
 * into its own table, and Envers auditing covers them there. Instances are filled either one field
 * at a time through the setters, or in one step through the full constructor, which both
 * subclasses call unchanged.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;

import java.math.BigDecimal;
import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.Audited;

@Audited
@MappedSuperclass
public class TransferenciaFinanceiraItem extends EntidadeBase<Long> {
    
    private static final long serialVersionUID = -7740789081994277751L;

// <editor-fold defaultstate="collapsed" desc="Atributos">
    // @formatter:off
    @Column
    private String codigo;
    @Column(nullable = false)
    private Integer item;
    /**
     * Validated as required and stored as a full timestamp, so both the date and the time of day
     * are kept.
     */
    @NotNull @MozaikoData    
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar emissao;
    /**
     * Required, and the DecimalBig annotation carries the message that the total must be greater
     * than zero.
     */
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Total deve ser Maior que 0.")
    @Column(name = "valorbruto", scale = 2, nullable = false)
    private BigDecimal valorBruto;
    /**
     * Acrescimo and desconto are optional, with nullable columns and no validation, so any code
     * that combines them with the other amounts has to handle null.
     */
    @Column(scale = 2)
    @MozaikoDecimalPrecision
    private BigDecimal acrescimo;
    @Column(scale = 2)
    @MozaikoDecimalPrecision
    private BigDecimal desconto;
    /**
     * Stored exactly as given; nothing in this class derives it from valorBruto, acrescimo or
     * desconto, so whoever sets the amounts is responsible for keeping them consistent.
     */
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor líquido deve ser Maior que 0.")
    @Column(name = "valorliquido", scale = 2, nullable = false)
    private BigDecimal valorLiquido;
    /**
     * Stores the numeric value of a SituacaoEnum constant, and the formatter annotation lets
     * reports present it through that enum as a selectable list.
     */
    @Column(nullable = false)    
    @MozaikoFormatterEnum(enumerador = SituacaoEnum.class, ehListSelect = true)
    private Integer situacao;
    @Column
    private String observacao;
    /**
     * The origin and destination fields describe a linked document, and a linked item within it,
     * each by id, uuid and numeric type. They are plain columns rather than JPA relations, so
     * nothing here checks that the referenced rows exist, and all of them are left out of reports.
     */
    @MozaikoRelatorioIgnore    
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;
    /**
     * An object built with the no-argument constructor starts each type field at
     * ENTIDADE_NAO_ENCONTRADA's value instead of null, so an item with no link still carries a
     * non-null type.
     */
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo")
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemid")
    private Long documentoOrigemItemId;
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemuuid")
    private String documentoOrigemItemUuid;
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemtipo")
    private Integer documentoOrigemItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoid")
    private Long documentoDestinoId;
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinouuid")
    private String documentoDestinoUuid;
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinotipo")
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoitemid")
    private Long documentoDestinoItemId;
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoitemuuid")
    private String documentoDestinoItemUuid;
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoitemtipo")
    private Integer documentoDestinoItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();
    /**
     * Many items point to one transfer. This field supplies the transferenciafinanceiraid column
     * written on save, and it must be set because both the validation and the column reject null.
     */
    @NotNull
    @ManyToOne  
    @JoinColumn(name = "transferenciafinanceiraid", referencedColumnName = "id", nullable = false)
    private TransferenciaFinanceira transferenciaFinanceira;
    /**
     * Establishment, account and currency are each mapped one-to-one to a reduced R type with a
     * non-nullable join column, so an item cannot be saved unless all three are set.
     */
    @NotNull
    @OneToOne   
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;
    @NotNull
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "contaid", referencedColumnName = "id", nullable = false)
    private ContaR conta;
    @NotNull
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "moedaid", referencedColumnName = "id", nullable = false)
    private MoedaR moeda;
    // @formatter:on
    // </editor-fold>

// <editor-fold defaultstate="collapsed" desc="Construtores">
    public TransferenciaFinanceiraItem() {
    }

    public TransferenciaFinanceiraItem(Long id, String uuid, Long status, Calendar inclusao, Calendar edicao,
        Integer item, String codigo, Calendar emissao, @NotNull BigDecimal valorBruto, BigDecimal acrescimo, BigDecimal desconto,
        @NotNull BigDecimal valorLiquido, Integer situacao, String observacao, Long documentoOrigemId, String documentoOrigemUuid,
        Integer documentoOrigemTipo, Long documentoOrigemItemId, String documentoOrigemItemUuid, Integer documentoOrigemItemTipo,
        Long documentoDestinoId, String documentoDestinoUuid, Integer documentoDestinoTipo, Long documentoDestinoItemId,
        String documentoDestinoItemUuid, Integer documentoDestinoItemTipo, TransferenciaFinanceira transferenciaFinanceira,
        EstabelecimentoR estabelecimento, ContaR conta, MoedaR moeda) {
        super.setId(id);
        super.setUuid(uuid);
        super.setStatus(status);
        super.setInclusao(inclusao);
        super.setEdicao(edicao);
        this.item = item;
        this.codigo = codigo;
        this.emissao = emissao;
        this.valorBruto = valorBruto;
        this.acrescimo = acrescimo;
        this.desconto = desconto;
        this.valorLiquido = valorLiquido;
        this.situacao = situacao;
        this.observacao = observacao;
        this.documentoOrigemId = documentoOrigemId;
        this.documentoOrigemUuid = documentoOrigemUuid;
        this.documentoOrigemTipo = documentoOrigemTipo;
        this.documentoOrigemItemId = documentoOrigemItemId;
        this.documentoOrigemItemUuid = documentoOrigemItemUuid;
        this.documentoOrigemItemTipo = documentoOrigemItemTipo;
        this.documentoDestinoId = documentoDestinoId;
        this.documentoDestinoUuid = documentoDestinoUuid;
        this.documentoDestinoTipo = documentoDestinoTipo;
        this.documentoDestinoItemId = documentoDestinoItemId;
        this.documentoDestinoItemUuid = documentoDestinoItemUuid;
        this.documentoDestinoItemTipo = documentoDestinoItemTipo;
        this.transferenciaFinanceira = transferenciaFinanceira;
        this.estabelecimento = estabelecimento;
        this.conta = conta;
        this.moeda = moeda;
    }

    // </editor-fold>

// <editor-fold defaultstate="collapsed" desc="getters & setters">
    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Calendar getEmissao() {
        return emissao;
    }

    public Integer getItem() {
        return item;
    }

    public void setItem(Integer item) {
        this.item = item;
    }

    public void setEmissao(Calendar emissao) {
        this.emissao = emissao;
    }

    public BigDecimal getValorBruto() {
        return valorBruto;
    }

    public void setValorBruto(BigDecimal valorBruto) {
        this.valorBruto = valorBruto;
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

    /**
     * Does not recompute or compare against the other amounts; the value is stored as passed.
     */
    public void setValorLiquido(BigDecimal valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    public Integer getSituacao() {
        return situacao;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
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

    public Integer getDocumentoOrigemTipo() {
        return documentoOrigemTipo;
    }

    /**
     * Accepts null, which overwrites the not-found default set at construction.
     */
    public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
        this.documentoOrigemTipo = documentoOrigemTipo;
    }

    public Long getDocumentoOrigemItemId() {
        return documentoOrigemItemId;
    }

    public void setDocumentoOrigemItemId(Long documentoOrigemItemId) {
        this.documentoOrigemItemId = documentoOrigemItemId;
    }

    public String getDocumentoOrigemItemUuid() {
        return documentoOrigemItemUuid;
    }

    public void setDocumentoOrigemItemUuid(String documentoOrigemItemUuid) {
        this.documentoOrigemItemUuid = documentoOrigemItemUuid;
    }

    public Integer getDocumentoOrigemItemTipo() {
        return documentoOrigemItemTipo;
    }

    public void setDocumentoOrigemItemTipo(Integer documentoOrigemItemTipo) {
        this.documentoOrigemItemTipo = documentoOrigemItemTipo;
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

    public Integer getDocumentoDestinoTipo() {
        return documentoDestinoTipo;
    }

    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
        this.documentoDestinoTipo = documentoDestinoTipo;
    }

    public Long getDocumentoDestinoItemId() {
        return documentoDestinoItemId;
    }

    public void setDocumentoDestinoItemId(Long documentoDestinoItemId) {
        this.documentoDestinoItemId = documentoDestinoItemId;
    }

    public String getDocumentoDestinoItemUuid() {
        return documentoDestinoItemUuid;
    }

    public void setDocumentoDestinoItemUuid(String documentoDestinoItemUuid) {
        this.documentoDestinoItemUuid = documentoDestinoItemUuid;
    }

    public Integer getDocumentoDestinoItemTipo() {
        return documentoDestinoItemTipo;
    }

    public void setDocumentoDestinoItemTipo(Integer documentoDestinoItemTipo) {
        this.documentoDestinoItemTipo = documentoDestinoItemTipo;
    }

    public TransferenciaFinanceira getTransferenciaFinanceira() {
        return transferenciaFinanceira;
    }

    /**
     * Changing this moves the item to another transfer on the next save, because this field is
     * what fills the join column.
     */
    public void setTransferenciaFinanceira(TransferenciaFinanceira transferenciaFinanceira) {
        this.transferenciaFinanceira = transferenciaFinanceira;
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public ContaR getConta() {
        return conta;
    }

    public void setConta(ContaR conta) {
        this.conta = conta;
    }

    public MoedaR getMoeda() {
        return moeda;
    }

    public void setMoeda(MoedaR moeda) {
        this.moeda = moeda;
    }
    // </editor-fold>

}
