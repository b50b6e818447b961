/*
 * Persists one receivable installment of a CotacaoVenda: its position and installment count, gross
 * and net amounts, a percentage, due and issue dates, its currency, and optional links to an
 * origin and a destination document. Each instance must belong to one CotacaoVenda through
 * cotacaoid. It owns a list of CotacaoVendaPagamentoCotacaoVendaTituloReceber rows that are saved,
 * loaded and deleted along with it. Both document type fields start at the EntidadeEnum not-found
 * value and pass through EntidadeEnum on every read and write. The issue date is stamped when the
 * object is built and is never written by an update.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.MozaikoLista;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;

import com.fasterxml.jackson.annotation.JsonBackReference;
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Each identifier comes one value at a time from vendas.cotacaotituloreceber_id_seq. Envers
 * records revisions in vendas_cotacaotituloreceber. The id and uuid are unique, and cotacaoid and
 * moedaid are indexed for lookups by quotation and currency.
 */
@Entity
@Table(
        name = "cotacaotituloreceber",
        schema = "vendas",
        indexes = {
                @Index(name = "cotacaotituloreceber_pkey", columnList = "id", unique = true),
                @Index(name = "cotacaotituloreceber_uuid_u", columnList = "uuid", unique = true),
                @Index(name = "cotacaotituloreceber_cotacao_fkey", columnList = "cotacaoid"),
                @Index(name = "cotacaotituloreceber_moeda_fkey", columnList = "moedaid")
        }
)
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.cotacaotituloreceber_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_cotacaotituloreceber")
public class CotacaoVendaTituloReceber extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = -6353711177325914674L;

    @Column
    private String codigo;

    @Column
    private String observacao;

    // For example, the second of three installments stores parcela 2 and totalParcela 3. Both
    // fields are required by validation and by the column.
    @NotNull
    @Column(nullable = false)
    private Integer parcela;

    @NotNull
    @Column(name = "totalparcela", nullable = false)
    private Integer totalParcela;

    // NotNull stops a missing amount before insert. The DecimalBig message reports a value that is
    // not greater than 0.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor deve ser Maior que 0.")
    @Column(name = "valorbruto", precision = 2, nullable = false)
    private BigDecimal valorBruto;

    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor deve ser Maior que 0.")
    @Column(name = "valorliquido", precision = 2, nullable = false)
    private BigDecimal valorLiquido;

    // Takes the QUANTIDADE precision setting of MozaikoDecimalPrecision instead of the default
    // used by the two amounts.
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @Column(precision = 2, nullable = false)
    private BigDecimal percentual;

    @Column
    @NotNull
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar vencimento;

    // Set to the current UTC date when the object is constructed. Because updatable=false leaves
    // the column out of UPDATE statements, calling setEmissao on an already persisted row changes
    // only the in-memory value.
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = false, updatable = false)
    private Calendar emissao = DataHoraUtilitario.dataUTC();

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    // Starts at the value of ENTIDADE_NAO_ENCONTRADA, so the non-null column holds a value even
    // when no origin document is linked.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo", nullable = false)
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoid")
    private Long documentoDestinoId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinouuid")
    private String documentoDestinoUuid;

    // Same default and reason as documentoOrigemTipo, applied to the destination document.
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinotipo", nullable = false)
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // This side owns cotacaoid, so the foreign key is written from this field and it must be set
    // before saving. JSON output omits it to avoid a cycle with CotacaoVenda.
    @NotNull
    @ManyToOne
    @JsonBackReference("cotacao-titulo-receber")
    @JoinColumn(name = "cotacaoid", referencedColumnName = "id", nullable = false)
    private CotacaoVenda cotacaoVenda;

    // There is no cascade, so the referenced MoedaR must already be persistent when this row is
    // flushed.
    @ManyToOne
    @JoinColumn(name = "moedaid", referencedColumnName = "id", nullable = false)
    private MoedaR moeda;

    // The payment rows load with the installment. SUBSELECT fetches the payments of all
    // installments loaded by one query in a single extra query. An empty OrderBy sorts them by
    // primary key. Removing a row from the list deletes it, and every persist, merge or remove
    // carries on to the payments.
    @OrderBy
    @MozaikoLista
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("cotacao-titulo-receber-pagamento")
    @OneToMany(
            mappedBy = "cotacaoVendaTituloReceber",
            cascade = CascadeType.ALL,
            fetch = FetchType.EAGER,
            orphanRemoval = true
    )
    private List<CotacaoVendaPagamentoCotacaoVendaTituloReceber> cotacaoVendaPagamentoCotacaoVendaTituloRecebidos = new ArrayList<>();

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public Integer getParcela() {
        return parcela;
    }

    public void setParcela(Integer parcela) {
        this.parcela = parcela;
    }

    public Integer getTotalParcela() {
        return totalParcela;
    }

    public void setTotalParcela(Integer totalParcela) {
        this.totalParcela = totalParcela;
    }

    public BigDecimal getValorBruto() {
        return valorBruto;
    }

    public void setValorBruto(BigDecimal valorBruto) {
        this.valorBruto = valorBruto;
    }

    public BigDecimal getValorLiquido() {
        return valorLiquido;
    }

    public void setValorLiquido(BigDecimal valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    public BigDecimal getPercentual() {
        return percentual;
    }

    public void setPercentual(BigDecimal percentual) {
        this.percentual = percentual;
    }

    public Calendar getVencimento() {
        return vencimento;
    }

    public void setVencimento(Calendar vencimento) {
        this.vencimento = vencimento;
    }

    public Calendar getEmissao() {
        return emissao;
    }

    public void setEmissao(Calendar emissao) {
        this.emissao = emissao;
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

    // Returns null only when the field is null. Otherwise it returns the stored number after a
    // round trip through EntidadeEnum.fromValue and getValue.
    public Integer getDocumentoOrigemTipo() {
        if (Objects.nonNull(documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
        return null;
    }

    // A null argument is ignored, so the current type stays. For example, calling it with null on
    // a new object keeps the ENTIDADE_NAO_ENCONTRADA value.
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

    // Same null handling and EntidadeEnum round trip as getDocumentoOrigemTipo, for the
    // destination type.
    public Integer getDocumentoDestinoTipo() {
        if (Objects.nonNull(documentoDestinoTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
        return null;
    }

    // Like setDocumentoOrigemTipo, a null argument leaves the destination type unchanged.
    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
        if (Objects.nonNull(documentoDestinoTipo)) {
            this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
    }

    public CotacaoVenda getCotacaoVenda() {
        return cotacaoVenda;
    }

    public void setCotacaoVenda(CotacaoVenda cotacao) {
        this.cotacaoVenda = cotacao;
    }

    public MoedaR getMoeda() {
        return moeda;
    }

    public void setMoeda(MoedaR moeda) {
        this.moeda = moeda;
    }

    // Returns the live list. Because the child's cotacaoVendaTituloReceber field holds the
    // mapping, a payment added here also needs that field set for its foreign key to be written.
    public List<CotacaoVendaPagamentoCotacaoVendaTituloReceber> getCotacaoVendaPagamentoCotacaoVendaTituloRecebidos() {
        return cotacaoVendaPagamentoCotacaoVendaTituloRecebidos;
    }

    // Replaces the list object itself, and the new list becomes the one that cascade and orphan
    // removal act on.
    public void setCotacaoVendaPagamentoCotacaoVendaTituloRecebidos(List<CotacaoVendaPagamentoCotacaoVendaTituloReceber> cotacaoPagamentoCotacaoVendaTituloRecebidos) {
        this.cotacaoVendaPagamentoCotacaoVendaTituloRecebidos = cotacaoPagamentoCotacaoVendaTituloRecebidos;
    }
}
