/*
 * JPA entity for a commission movement in vendas.comissaomovimento, ids drawn one at a time from
 * vendas.comissaomovimento_id_seq and revisions kept by Envers in vendas_comissaomovimento. It
 * records the dates, the amounts, a situacao code and loose references to an origin document item
 * and a destination document, plus required links to the person and establishment and an optional
 * currency. No amount is computed here: every getter returns what its setter stored, so callers
 * keep the figures consistent.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;
import br.com.norterel.modelo.erp.venda.enumerador.SituacaoComissaoMovimentoEnum;

import java.math.BigDecimal;
import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Commission movement of one person, generated from a sales document item (documentoOrigem*) and
 * settled through a payable title (documentoDestino*). situacao follows
 * SituacaoComissaoMovimentoEnum and starts as NAO_LIBERADO.
 */
@Entity
@Table(name = "comissaomovimento", schema = "vendas", indexes = {
        @Index(name = "comissaomovimento_pkey", columnList = "id", unique = true),
        @Index(name = "solicitacaomaterial_pessoa_fkey", columnList = "pessoaid"),
        @Index(name = "comissaomovimento_estabelecimento_fkey", columnList = "estabelecimentoid") })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.comissaomovimento_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_comissaomovimento")
public class ComissaoMovimento extends EntidadeBase<Long> {

    private static final long serialVersionUID = -1780514432096650818L;

    @Column
    private String codigo;

    // Raw Integer with no enum bound to it here, so any value is accepted.
    @Column
    private Integer natureza;

    // Stores the getValue() integer of SituacaoComissaoMovimentoEnum rather than the enum itself;
    // the field initializer gives every new instance the NAO_LIBERADO value before any setter
    // runs.
    @Column(nullable = false)
    @MozaikoFormatterEnum(enumerador = SituacaoComissaoMovimentoEnum.class, ehListSelect = true)
    private Integer situacao = SituacaoComissaoMovimentoEnum.NAO_LIBERADO.getValue();

    // movimento, vencimento and pagamento are all NOT NULL timestamps, so a movement cannot be
    // flushed until each of the three dates is set.
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = false)
    private Calendar movimento;

    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = false)
    private Calendar vencimento;

    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = false)
    private Calendar pagamento;

    // valor, valorBruto, desconto, acrescimo, saldo and percentual are all nullable; this class
    // never derives one from the others, so for example valorBruto 100, desconto 10 and
    // valorLiquido 95 would be stored as given.
    @MozaikoDecimalPrecision
    @Column(precision = 2)
    private BigDecimal valor;

    @MozaikoDecimalPrecision
    @Column(name = "valorbruto", precision = 2)
    private BigDecimal valorBruto;

    @MozaikoDecimalPrecision
    @Column(precision = 2)
    private BigDecimal desconto;

    @MozaikoDecimalPrecision
    @Column(precision = 2)
    private BigDecimal acrescimo;

    // The only required amount; its @DecimalBig message states the rule, greater than zero, so a
    // zero or negative valorLiquido is reported with that text during validation.
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor líquido deve ser Maior que 0.")
    @Column(name = "valorliquido", precision = 2, nullable = false)
    private BigDecimal valorLiquido;

    @MozaikoDecimalPrecision
    @Column(precision = 2)
    private BigDecimal saldo;

    @MozaikoDecimalPrecision
    @Column(precision = 2)
    private BigDecimal percentual;

    // The origin is held as plain ids, a uuid and integer type codes rather than a JPA relation,
    // so no join or foreign key follows from these fields and the ids alone do not say what kind
    // of document they point to.
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    // Kept beside documentoOrigemId, so the origin document can be matched by uuid as well as by
    // numeric id.
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    @Column(name = "documentoorigemtipo")
    private Integer documentoOrigemTipo;

    @Column(name = "documentoorigemitemid")
    private Long documentoOrigemItemId;

    // The field and its accessors are named documentoOrigemTemTipo while the column is
    // documentoorigemitemtipo; JPQL and criteria code must use the field name, native SQL the
    // column name.
    @Column(name = "documentoorigemitemtipo")
    private Integer documentoOrigemTemTipo;

    // The destination has only an id and a type code and no uuid, unlike the origin.
    @Column(name = "documentodestinoid")
    private Long documentoDestinoId;

    @Column(name = "documentodestinotipo")
    private Integer documentoDestinoTipo;

    @Column
    private String observacao;

    // pessoa and estabelecimento are required: their join columns are NOT NULL, so both must be
    // set before persisting.
    @OneToOne
    @JoinColumn(name = "pessoaid", referencedColumnName = "id", nullable = false)
    private PessoaR pessoa;

    @OneToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    // The currency link is optional; moedaid may be null.
    @OneToOne
    @JoinColumn(name = "moedaid", referencedColumnName = "id")
    private MoedaR moeda;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Integer getNatureza() {
        return natureza;
    }

    public void setNatureza(Integer natureza) {
        this.natureza = natureza;
    }

    public Integer getSituacao() {
        return situacao;
    }

    // Accepts any Integer; pass a SituacaoComissaoMovimentoEnum value's getValue() to keep the
    // column within that enum's codes.
    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }

    public Calendar getMovimento() {
        return movimento;
    }

    public void setMovimento(Calendar movimento) {
        this.movimento = movimento;
    }

    public Calendar getVencimento() {
        return vencimento;
    }

    public void setVencimento(Calendar vencimento) {
        this.vencimento = vencimento;
    }

    public Calendar getPagamento() {
        return pagamento;
    }

    public void setPagamento(Calendar pagamento) {
        this.pagamento = pagamento;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public BigDecimal getValorBruto() {
        return valorBruto;
    }

    public void setValorBruto(BigDecimal valorBruto) {
        this.valorBruto = valorBruto;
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

    // Only validation checks this value; the setter itself accepts zero, negatives and null.
    public void setValorLiquido(BigDecimal valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    public BigDecimal getSaldo() {
        return saldo;
    }

    public void setSaldo(BigDecimal saldo) {
        this.saldo = saldo;
    }

    public BigDecimal getPercentual() {
        return percentual;
    }

    public void setPercentual(BigDecimal percentual) {
        this.percentual = percentual;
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

    public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
        this.documentoOrigemTipo = documentoOrigemTipo;
    }

    public Long getDocumentoOrigemItemId() {
        return documentoOrigemItemId;
    }

    public void setDocumentoOrigemItemId(Long documentoOrigemItemId) {
        this.documentoOrigemItemId = documentoOrigemItemId;
    }

    public Integer getDocumentoOrigemTemTipo() {
        return documentoOrigemTemTipo;
    }

    // Sets the item type of the origin, stored in the documentoorigemitemtipo column.
    public void setDocumentoOrigemTemTipo(Integer documentoOrigemTemTipo) {
        this.documentoOrigemTemTipo = documentoOrigemTemTipo;
    }

    public Long getDocumentoDestinoId() {
        return documentoDestinoId;
    }

    public void setDocumentoDestinoId(Long documentoDestinoId) {
        this.documentoDestinoId = documentoDestinoId;
    }

    public Integer getDocumentoDestinoTipo() {
        return documentoDestinoTipo;
    }

    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
        this.documentoDestinoTipo = documentoDestinoTipo;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public PessoaR getPessoa() {
        return pessoa;
    }

    // Null here fails only at flush, against the NOT NULL pessoaid column.
    public void setPessoa(PessoaR pessoa) {
        this.pessoa = pessoa;
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public MoedaR getMoeda() {
        return moeda;
    }

    public void setMoeda(MoedaR moeda) {
        this.moeda = moeda;
    }
}
