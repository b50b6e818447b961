/*
 * Maps one financial movement row in financeiro.financeiromovimento. A movement is a dated amount
 * with nature and status codes, tied to an account, an establishment, a payment method and an
 * optional currency, and it carries the ids, codes and types of the document and item it came
 * from. Hibernate Envers records each change in financeiro_financeiromovimento. Status and
 * origin-type codes are stored as plain integers. The getters and setters round-trip them through
 * their enums, while the constructors store them exactly as given.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloPagarStatusEnum;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaGerencialR;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.modelo.erp.financeiro.reduzido.FormaPagamentoR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * With allocationSize = 1, each insert draws its own value from
 * financeiro.financeiromovimento_id_seq instead of a block of ids reserved in memory. The indexes
 * listed are what schema generation would create: one for the primary key and one each for the
 * establishment, payment-method and account foreign keys.
 */
@Entity
@Table(name = "financeiromovimento", schema = "financeiro", indexes = {
        @Index(name = "financeiromovimento_pkey", columnList = "id", unique = true),
        @Index(name = "financeiromovimento_estabelecimento_fkey", columnList = "estabelecimentoid"),
        @Index(name = "financeiromovimento_formapagamento_fkey", columnList = "formapagamentoid"),
        @Index(name = "financeiromovimento_conta_fkey", columnList = "contaid"),

})
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.financeiromovimento_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "financeiro_financeiromovimento")
public class FinanceiroMovimento extends EntidadeBase<Long> {

    private static final long serialVersionUID = -7814803072561016048L;

    // TIMESTAMP keeps both the date and the time of the Calendar, and the column is required.
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "movimento", nullable = false)
    private Calendar movimento;

    @Column(name = "natureza", nullable = false)
    private Integer natureza;

    // Starts as the code of TituloPagarStatusEnum.ABERTO. An instance built with the no-arg
    // constructor stays at that status until setSituacao or a constructor taking situacao replaces
    // it.
    @Column(nullable = false)
    private Integer situacao = TituloPagarStatusEnum.ABERTO.getValue();

    @MozaikoDecimalPrecision
    @Column(name = "valor", nullable = false, precision = 2)
    private BigDecimal valor;

    // conta, estabelecimento and formaPagamento use non-null join columns, so each must point to
    // an existing row before a flush. None has @NotNull, so bean validation does not catch a
    // missing reference; only the non-null column rejects it.
    @ManyToOne
    @JoinColumn(name = "contaid", referencedColumnName = "id", nullable = false)
    private ContaR conta;

    @ManyToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    @ManyToOne
    @JoinColumn(name = "formapagamentoid", referencedColumnName = "id", nullable = false)
    private FormaPagamentoR formaPagamento;

    // This is the only persisted association with a nullable join column, so a movement can be
    // saved without a currency.
    @OneToOne
    @JoinColumn(name = "moedaid", referencedColumnName = "id")
    private MoedaR moeda;

    // @Transient and @JsonIgnore keep this out of the table and out of JSON. It lives only on the
    // in-memory instance, set by the six-argument constructor or the setter, and is gone after a
    // reload or a JSON round trip.
    @JsonIgnore
    @Transient
    private ContaGerencialR contaGerencial;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemcodigo")
    private String documentoOrigemCodigo;

    // updatable = false means the value is written only on insert. Setting it later changes the
    // object but not the stored row.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid", updatable = false)
    private String documentoOrigemUuid;

    // Defaults to the ENTIDADE_NAO_ENCONTRADA code so the non-null column has a value even when no
    // origin type is known. The same rule applies to documentoOrigemItemTipo below.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo", nullable = false)
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemid")
    private Long documentoOrigemItemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemuuid", updatable = false)
    private String documentoOrigemItemUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemtipo", nullable = false)
    private Integer documentoOrigemItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // JPA needs this no-arg constructor. Apart from the three defaulted codes, every field starts
    // null, including the required movimento, natureza, valor and the three required associations.
    public FinanceiroMovimento() {
    }

    // Covers every required column. situacao is stored as passed, without the enum round trip that
    // setSituacao applies, and replaces the ABERTO default.
    public FinanceiroMovimento(Calendar movimento, Integer natureza, Integer situacao, BigDecimal valor, ContaR conta, EstabelecimentoR estabelecimento, FormaPagamentoR formaPagamento) {
        this.movimento = movimento;
        this.natureza = natureza;
        this.situacao = situacao;
        this.valor = valor;
        this.conta = conta;
        this.estabelecimento = estabelecimento;
        this.formaPagamento = formaPagamento;
    }

    // conta and formaPagamento are left null here, so they must be set before persisting because
    // their join columns are non-null.
    public FinanceiroMovimento(final Calendar movimento, final Integer natureza, final Integer situacao, final BigDecimal valor,
                               final EstabelecimentoR estabelecimento) {
        this.movimento = movimento;
        this.natureza = natureza;
        this.situacao = situacao;
        this.valor = valor;
        this.estabelecimento = estabelecimento;
    }

    // Same as the five-argument form, plus the transient contaGerencial. conta and formaPagamento
    // again stay null.
    public FinanceiroMovimento(final Calendar movimento,
                               final Integer natureza,
                               final Integer situacao,
                               final BigDecimal valor,
                               final EstabelecimentoR estabelecimento,
                               final ContaGerencialR contaGerencial
    ) {
        this.movimento = movimento;
        this.natureza = natureza;
        this.situacao = situacao;
        this.valor = valor;
        this.estabelecimento = estabelecimento;
        this.contaGerencial = contaGerencial;
    }

    // The origin type codes are assigned directly. Passing null here replaces the
    // ENTIDADE_NAO_ENCONTRADA default, whereas setDocumentoOrigemTipo(null) would keep it.
    // documentoOrigemCodigo is not taken and stays null unless set separately.
    public FinanceiroMovimento(final Calendar movimento,
                               final Integer natureza,
                               final Integer situacao,
                               final BigDecimal valor,
                               final ContaR conta,
                               final EstabelecimentoR estabelecimento,
                               final FormaPagamentoR formaPagamento,
                               final Long documentoOrigemId,
                               final String documentoOrigemUuid,
                               final Integer documentoOrigemTipo,
                               final Long documentoOrigemItemId,
                               final String documentoOrigemItemUuid,
                               final Integer documentoOrigemItemTipo) {
        this.movimento = movimento;
        this.natureza = natureza;
        this.situacao = situacao;
        this.valor = valor;
        this.conta = conta;
        this.estabelecimento = estabelecimento;
        this.formaPagamento = formaPagamento;


        this.documentoOrigemId = documentoOrigemId;
        this.documentoOrigemUuid = documentoOrigemUuid;
        this.documentoOrigemTipo = documentoOrigemTipo;
        this.documentoOrigemItemId = documentoOrigemItemId;
        this.documentoOrigemItemUuid = documentoOrigemItemUuid;
        this.documentoOrigemItemTipo = documentoOrigemItemTipo;
    }

    public Calendar getMovimento() {
        return movimento;
    }

    public void setMovimento(Calendar movimento) {
        this.movimento = movimento;
    }

    public Integer getNatureza() {
        return natureza;
    }

    public void setNatureza(Integer natureza) {
        this.natureza = natureza;
    }

    // Returns the code produced by TituloPagarStatusEnum.fromValue(...).getValue(), not the raw
    // field. A value stored unchanged by a constructor is read back through the enum.
    public Integer getSituacao() {
        return TituloPagarStatusEnum.fromValue(situacao).getValue();
    }

    // Stores the code returned by the enum round trip rather than the argument itself.
    public void setSituacao(Integer situacao) {
        this.situacao = TituloPagarStatusEnum.fromValue(situacao).getValue();
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public ContaR getConta() {
        return conta;
    }

    public void setConta(ContaR conta) {
        this.conta = conta;
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public FormaPagamentoR getFormaPagamento() {
        return formaPagamento;
    }

    public void setFormaPagamento(FormaPagamentoR formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    public Long getDocumentoOrigemId() {
        return documentoOrigemId;
    }

    public void setDocumentoOrigemId(Long documentoOrigemId) {
        this.documentoOrigemId = documentoOrigemId;
    }

    public String getDocumentoOrigemCodigo() {
        return documentoOrigemCodigo;
    }

    public void setDocumentoOrigemCodigo(String documentoOrigemCodigo) {
        this.documentoOrigemCodigo = documentoOrigemCodigo;
    }

    public String getDocumentoOrigemUuid() {
        return documentoOrigemUuid;
    }

    public void setDocumentoOrigemUuid(String documentoOrigemUuid) {
        this.documentoOrigemUuid = documentoOrigemUuid;
    }

    // Returns null only when the field is null, which can happen after the thirteen-argument
    // constructor receives null. Otherwise the stored code goes through EntidadeEnum.
    public Integer getDocumentoOrigemTipo() {
        if (Objects.nonNull(documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
        return null;
    }

    // A null argument is ignored and the current value is kept. For example, calling
    // setDocumentoOrigemTipo(null) on a new instance leaves the ENTIDADE_NAO_ENCONTRADA code in
    // place.
    public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
        if (Objects.nonNull(documentoOrigemTipo)) {
            this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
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
        if (Objects.nonNull(documentoOrigemItemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
        }
        return null;
    }

    // Follows the same rule as setDocumentoOrigemTipo: null leaves the current item type, which is
    // the ENTIDADE_NAO_ENCONTRADA default on a new instance.
    public void setDocumentoOrigemItemTipo(Integer documentoOrigemItemTipo) {
        if (Objects.nonNull(documentoOrigemItemTipo)) {
            this.documentoOrigemItemTipo = EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
        }
    }

    public MoedaR getMoeda() {
        return moeda;
    }

    public void setMoeda(MoedaR moeda) {
        this.moeda = moeda;
    }

    public ContaGerencialR getContaGerencial() {
        return contaGerencial;
    }

    public void setContaGerencial(ContaGerencialR contaGerencial) {
        this.contaGerencial = contaGerencial;
    }
}
