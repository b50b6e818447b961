/*
 * Maps one row of compras.recebimentocompratitulopagar, a numbered parcela out of totalParcela
 * that belongs to a RecebimentoCompra and carries gross and net amounts, a percentage, due and
 * issue dates, a MoedaR and a list of payment links. Most accessors store and return fields as
 * they are. The origin and destination type codes are different: their getters pass a non-null
 * code through EntidadeEnum.fromValue and getValue, and their setters ignore null. This row holds
 * the recebimentocompraid foreign key, while the payment links are the inverse side and cascade
 * every operation from this row.
 */
package br.com.norterel.modelo.erp.compra;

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
 * Envers records each change to this row in the audit table named here, and allocationSize 1 takes
 * one sequence value for each new row.
 */
@Entity
@Table(name = "recebimentocompratitulopagar",
        schema = "compras",
        indexes = {
                @Index(name = "recebimentocompratitulopagar_pkey", columnList = "id", unique = true),
                @Index(name = "recebimentocompratitulopagar_recebimentocompra_fkey", columnList = "recebimentocompraid"),
                @Index(name = "recebimentocompratitulopagar_moeda_fkey", columnList = "moedaid")})
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.recebimentocompratitulopagar_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "compras_recebimentocompratitulopagar")
public class RecebimentoCompraTituloPagar extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = -7887734928527660114L;

    // Optional text with no validation.
    @Column
    private String codigo;

    @Column
    private String observacao;

    // Required, and parcela and totalParcela are both plain integers with no range or relation
    // enforced by these annotations.
    @NotNull
    @Column(nullable = false)
    private Integer parcela;

    @NotNull
    @Column(name = "totalparcela", nullable = false)
    private Integer totalParcela;

    // Required. DecimalBig adds its own check and reports the message given here when that check
    // fails, and valorLiquido below follows the same rules.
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

    // Non-null only at the column level. Without @NotNull, a null here passes Bean Validation and
    // is rejected only when the row is written.
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @Column(precision = 2, nullable = false)
    private BigDecimal percentual;

    @Column
    @NotNull
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar vencimento;

    // Set to DataHoraUtilitario.dataUTC() when the object is built and excluded from UPDATE
    // statements by updatable = false. So setEmissao after the first insert changes the object but
    // never the stored column.
    @NotNull
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = false, updatable = false)
    private Calendar emissao = DataHoraUtilitario.dataUTC();

    // The origin and destination documents are referenced only by raw id, uuid and type code, with
    // no foreign key, so any of these may be null.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    // Starts at the ENTIDADE_NAO_ENCONTRADA value, so a new row with no origin still carries a
    // type code, and documentoDestinoTipo starts the same way.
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

    // Owning side of recebimentocompraid, and it is required. Jackson leaves it out of this row's
    // JSON and fills it from the enclosing RecebimentoCompra when reading.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "recebimento-compra-titulo-pagar")
    @JoinColumn(name = "recebimentocompraid", referencedColumnName = "id", nullable = false)
    private RecebimentoCompra recebimentoCompra;

    // The join column is declared non-null but there is no @NotNull, so a missing currency shows
    // up only when the row is written.
    @ManyToOne
    @JoinColumn(name = "moedaid", referencedColumnName = "id", nullable = false)
    private MoedaR moeda;

    // Inverse side of the payment link's own recebimentoCompraTituloPagar field, which must be set
    // for a link to be stored. Unlike the dimension lists, this one may be empty, and it loads
    // eagerly in one subselect ordered by primary key.
    @OrderBy
    @MozaikoLista
    @JsonManagedReference(value = "recebimento-compra-titulo-pagar-pagamento")
    @OneToMany(mappedBy = "recebimentoCompraTituloPagar", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<RecebimentoCompraPagamentoRecebimentoCompraTituloPagar> recebimentoCompraPagamentoRecebimentoCompraTituloPagos = new ArrayList<>();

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

    // Returns null only when the field is null. Otherwise the stored code goes to its EntidadeEnum
    // constant and back, and the caller gets that constant's value.
    public Integer getDocumentoOrigemTipo() {
        if (Objects.nonNull(documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
        return null;
    }

    // Null is ignored rather than stored. After setDocumentoOrigemTipo(null) the field keeps its
    // previous code, which is the ENTIDADE_NAO_ENCONTRADA value on a new object.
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

    // Same rule as getDocumentoOrigemTipo: a null field yields null, and any other code goes
    // through EntidadeEnum.
    public Integer getDocumentoDestinoTipo() {
        if (Objects.nonNull(documentoDestinoTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
        return null;
    }

    // Same rule as setDocumentoOrigemTipo: null leaves the current destination code in place.
    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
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

    public RecebimentoCompra getRecebimentoCompra() {
        return recebimentoCompra;
    }

    public void setRecebimentoCompra(RecebimentoCompra recebimentoCompra) {
        this.recebimentoCompra = recebimentoCompra;
    }

    public List<RecebimentoCompraPagamentoRecebimentoCompraTituloPagar> getRecebimentoCompraPagamentoRecebimentoCompraTituloPagos() {
        return recebimentoCompraPagamentoRecebimentoCompraTituloPagos;
    }

    // Replaces the list reference itself, so passing null leaves a null collection where the
    // initializer would give an empty one.
    public void setRecebimentoCompraPagamentoRecebimentoCompraTituloPagos(List<RecebimentoCompraPagamentoRecebimentoCompraTituloPagar> recebimentoCompraPagamentoRecebimentoCompraTituloPagos) {
        this.recebimentoCompraPagamentoRecebimentoCompraTituloPagos = recebimentoCompraPagamentoRecebimentoCompraTituloPagos;
    }
}
