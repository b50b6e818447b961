/*
 * Maps financeiro.pedidovendapagamentocartao: one card receipt attached to a PedidoVendaPagamento,
 * with card brand, operator, gross and net amounts, fees, dates, installment position, transaction
 * identifiers and links to origin and destination documents. Envers audits each change into
 * financeiro_pedidovendapagamentocartao. The accessors only store and return fields: nothing here
 * derives valorLiquido from valorBruto and the fees, or checks parcela against totalParcela.
 * Required values are enforced both by Bean Validation @NotNull and by NOT NULL columns, and the
 * two sets differ for some fields.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.financeiro.reduzido.BandeiraCartaoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.OperadoraCartaoR;
import br.com.norterel.modelo.erp.venda.PedidoVendaPagamento;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;
import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * allocationSize = 1 makes each insert draw exactly one value from
 * financeiro.pedidovendapagamentocartao_id_seq. The four indexes matter only when the schema is
 * generated from these mappings.
 */
@Entity
@Table(
        schema = "financeiro", name = "pedidovendapagamentocartao",
        indexes = {
                @Index(name = "pedidovendapagamentocartao_pkey", columnList = "id", unique = true),
                @Index(name = "pedidovendapagamentocartao_pedidovendapagamento_fkey", columnList = "pedidovendapagamentoid"),
                @Index(name = "pedidovendapagamentocartao_operadoracartao_fkey", columnList = "operadoracartaoid"),
                @Index(name = "pedidovendapagamentocartao_bandeiracartao_fkey", columnList = "bandeiracartaoid") })
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.pedidovendapagamentocartao_id_seq", allocationSize = 1)
@Audited
@AuditTable("financeiro_pedidovendapagamentocartao")
public class PedidoVendaPagamentoCartao extends EntidadeBase<Long> {

    private static final long serialVersionUID = -8941906312458573823L;

    @Column
    private String codigo;

    // Both fee fields are Double, so they hold binary floating-point values. precision = 2 does
    // not round them in Java.
    @NotNull
    @Column(name = "taxaadministrativafixa", nullable = false, precision = 2)
    private Double taxaAdministrativaFixa;

    @NotNull
    @Column(name = "taxaadministrativapercentual", nullable = false, precision = 2)
    private Double taxaAdministrativaPercentual;

    // Gross and net amounts are BigDecimal and must be non-null. Their DecimalBig constraints
    // carry messages that report an amount not greater than zero.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Total deve ser Maior que 0.")
    @Column(name = "valorbruto", precision = 2, nullable = false)
    private BigDecimal valorBruto;

    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor líquido deve ser Maior que 0.")
    @Column(name = "valorliquido", precision = 2, nullable = false)
    private BigDecimal valorLiquido;

    // previsao is the only nullable date column. recebimento and conclusao are NOT NULL in the
    // table but have no @NotNull, so a null there passes validation and fails only when Hibernate
    // writes the row.
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "previsao")
    @MozaikoData
    private Calendar previsao;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "recebimento", nullable = false)
    @MozaikoData
    private Calendar recebimento;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "conclusao", nullable = false)
    @MozaikoData
    private Calendar conclusao;

    // Both default to 1, so a receipt that is never split reads as installment 1 of 1. No code
    // here keeps parcela within totalParcela.
    @NotNull
    @Column(name = "parcela", nullable = false)
    private Integer parcela = 1;

    @NotNull
    @Column(name = "totalparcela", nullable = false)
    private Integer totalParcela = 1;

    @Column
    private String terminal;

    @Column
    private String autorizacao;

    @Column
    private String nsu;

    @Column(name = "numerocartao")
    private String numeroCartao;

    @Column
    private String bin;

    // Being @Transient, cvv exists only on this object: it is never written to the table or to the
    // audit table. It is null on any instance loaded from the database.
    @Transient
    private String cvv;

    @Column
    private String expiracao;

    // situacao is required both by validation and by its column. operacaoTipo is required by
    // validation only, and its column accepts null.
    @NotNull
    @Column(name = "situacao", nullable = false)
    private Integer situacao;

    @NotNull
    @Column(name = "operacaotipo")
    private Integer operacaoTipo;

    @Column
    private String observacao;

    // Origin and destination each form an id, uuid and type triple. Both type fields start at the
    // value of EntidadeEnum.ENTIDADE_NAO_ENCONTRADA, so an unlinked record carries that type with
    // a null id and uuid.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo")
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoid")
    private Long documentoDestinoId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinouuid")
    private String documentoDestinoUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinotipo")
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // Owning, required side of the link to the order payment: pedidovendapagamentoid is written
    // from this field. It is left out of JSON as the back half of the
    // pedido-venda-pagamento-cartao pair.
    @NotNull
    @ManyToOne
    @JsonBackReference("pedido-venda-pagamento-cartao")
    @JoinColumn(name = "pedidovendapagamentoid", referencedColumnName = "id", nullable = false)
    private PedidoVendaPagamento pedidoVendaPagamento;

    // Brand and operator point to BandeiraCartaoR and OperadoraCartaoR through their own non-null
    // foreign keys. No cascade is set, so the referenced rows must already be persistent when this
    // record is saved.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "bandeiracartaoid", referencedColumnName = "id", nullable = false)
    private BandeiraCartaoR bandeiraCartao;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "operadoracartaoid", referencedColumnName = "id", nullable = false)
    private OperadoraCartaoR operadoraCartao;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Double getTaxaAdministrativaFixa() {
        return taxaAdministrativaFixa;
    }

    public void setTaxaAdministrativaFixa(Double taxaAdministrativaFixa) {
        this.taxaAdministrativaFixa = taxaAdministrativaFixa;
    }

    public Double getTaxaAdministrativaPercentual() {
        return taxaAdministrativaPercentual;
    }

    public void setTaxaAdministrativaPercentual(Double taxaAdministrativaPercentual) {
        this.taxaAdministrativaPercentual = taxaAdministrativaPercentual;
    }

    public BigDecimal getValorBruto() {
        return valorBruto;
    }

    public void setValorBruto(BigDecimal valorBruto) {
        this.valorBruto = valorBruto;
    }

    // Returns the net amount exactly as stored. It is not recomputed from valorBruto and the two
    // fees.
    public BigDecimal getValorLiquido() {
        return valorLiquido;
    }

    public void setValorLiquido(BigDecimal valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    public Calendar getPrevisao() {
        return previsao;
    }

    public void setPrevisao(Calendar previsao) {
        this.previsao = previsao;
    }

    public Calendar getRecebimento() {
        return recebimento;
    }

    public void setRecebimento(Calendar recebimento) {
        this.recebimento = recebimento;
    }

    public Calendar getConclusao() {
        return conclusao;
    }

    public void setConclusao(Calendar conclusao) {
        this.conclusao = conclusao;
    }

    public Integer getParcela() {
        return parcela;
    }

    // Accepts any value. A null replaces the default of 1 and is then rejected by validation.
    public void setParcela(Integer parcela) {
        this.parcela = parcela;
    }

    public Integer getTotalParcela() {
        return totalParcela;
    }

    public void setTotalParcela(Integer totalParcela) {
        this.totalParcela = totalParcela;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getAutorizacao() {
        return autorizacao;
    }

    public void setAutorizacao(String autorizacao) {
        this.autorizacao = autorizacao;
    }

    public String getNsu() {
        return nsu;
    }

    public void setNsu(String nsu) {
        this.nsu = nsu;
    }

    public String getNumeroCartao() {
        return numeroCartao;
    }

    public void setNumeroCartao(String numeroCartao) {
        this.numeroCartao = numeroCartao;
    }

    public String getBin() {
        return bin;
    }

    public void setBin(String bin) {
        this.bin = bin;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getExpiracao() {
        return expiracao;
    }

    public void setExpiracao(String expiracao) {
        this.expiracao = expiracao;
    }

    public Integer getSituacao() {
        return situacao;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }

    public Integer getOperacaoTipo() {
        return operacaoTipo;
    }

    public void setOperacaoTipo(Integer operacaoTipo) {
        this.operacaoTipo = operacaoTipo;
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

    // A null here replaces the ENTIDADE_NAO_ENCONTRADA default, and the column stores it because
    // it accepts null.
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

    public Integer getDocumentoDestinoTipo() {
        return documentoDestinoTipo;
    }

    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
        this.documentoDestinoTipo = documentoDestinoTipo;
    }

    public PedidoVendaPagamento getPedidoVendaPagamento() {
        return pedidoVendaPagamento;
    }

    // This field owns the foreign key, so pointing it at another order payment moves the record
    // there on the next flush.
    public void setPedidoVendaPagamento(PedidoVendaPagamento pedidoVendaPagamento) {
        this.pedidoVendaPagamento = pedidoVendaPagamento;
    }

    public BandeiraCartaoR getBandeiraCartao() {
        return bandeiraCartao;
    }

    public void setBandeiraCartao(BandeiraCartaoR bandeiraCartao) {
        this.bandeiraCartao = bandeiraCartao;
    }

    public OperadoraCartaoR getOperadoraCartao() {
        return operadoraCartao;
    }

    // The operator is stored independently of the brand, and nothing here relates the chosen
    // operator to the chosen brand.
    public void setOperadoraCartao(OperadoraCartaoR operadoraCartao) {
        this.operadoraCartao = operadoraCartao;
    }
}
