/*
 * JPA entity for one receivable installment created from a sale delivery. It is stored in
 * vendas.entregavendatituloreceber and audited by Envers into vendas_entregavendatituloreceber.
 * Each row carries its installment number out of the total, gross and net values, a percentage,
 * due and issue dates, a currency, and optional references to an origin and a destination
 * document. It belongs to one EntregaVenda and owns a cascaded, orphan-removed list of payment
 * link rows. Jackson managed and back references keep that parent/child cycle from recursing when
 * serialized.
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
 * allocationSize 1 makes each insert take the next value straight from
 * vendas.entregavendatituloreceber_id_seq, so ids match the database sequence with no preallocated
 * block. The two foreign key indexes cover the parent delivery and currency lookups.
 */
@Entity
@Table(name = "entregavendatituloreceber", schema = "vendas", indexes = {
        @Index(name = "entregavendatituloreceber_pkey", columnList = "id", unique = true),
        @Index(name = "entregavendatituloreceber_entregavenda_fkey", columnList = "entregavendaid"),
        @Index(name = "entregavendatituloreceber_moeda_fkey", columnList = "moedaid")})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.entregavendatituloreceber_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_entregavendatituloreceber")
public class EntregaVendaTituloReceber extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = 3834638482496090256L;

    @Column
    private String codigo;

    @Column
    private String observacao;

    // Installment position within the series, read together with totalParcela: for example parcela
    // 2 with totalParcela 3 is the second of three. Both are required, but this class does not
    // check that parcela stays within totalParcela.
    @NotNull
    @Column(nullable = false)
    private Integer parcela;

    @NotNull
    @Column(name = "totalparcela", nullable = false)
    private Integer totalParcela;

    // BigDecimal keeps monetary amounts exact. Bean validation rejects null, and DecimalBig
    // reports its message when the value fails its check.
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

    // Formatted with PrecisionEnum.QUANTIDADE rather than the default precision used by the two
    // amounts above. The column is declared non-nullable, so a value must be present before the
    // row is written.
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @Column(precision = 2, nullable = false)
    private BigDecimal percentual;

    // Required only through bean validation; the column mapping itself does not declare
    // nullable=false.
    @Column
    @NotNull
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar vencimento;

    // Filled at construction with DataHoraUtilitario.dataUTC(). Because the column has
    // updatable=false, JPA writes it only on insert, and a later setEmissao changes the in-memory
    // value without reaching the row.
    @NotNull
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

    // Defaults to the EntidadeEnum.ENTIDADE_NAO_ENCONTRADA code so the non-null column always has
    // a value, even when no origin document is linked.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo", nullable = false)
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoid")
    private Long documentoDestinoId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinouuid")
    private String documentoDestinoUuid;

    // Same default as the origin type, for the same non-null column reason, when no destination
    // document is linked.
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinotipo", nullable = false)
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // Owning side of the link to the delivery, holding the entregavendaid foreign key. As a
    // Jackson back reference it is left out of serialized output and is filled in when the
    // parent's matching managed reference is deserialized.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "entrega-venda-titulo-receber")
    @JoinColumn(name = "entregavendaid", referencedColumnName = "id", nullable = false)
    private EntregaVenda entregaVenda;

    @ManyToOne
    @JoinColumn(name = "moedaid", referencedColumnName = "id", nullable = false)
    private MoedaR moeda;

    // The child rows own the foreign key through their entregaVendaTituloReceber field, so each
    // added child must point back to this instance. Cascade ALL persists and removes children with
    // this installment, and orphanRemoval deletes any child taken out of the list. Eager SUBSELECT
    // fetching loads the children of all installments read together in one extra query.
    @OrderBy
    @MozaikoLista
    @JsonManagedReference(value = "entrega-venda-titulo-receber-pagamento")
    @OneToMany(mappedBy = "entregaVendaTituloReceber", cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true)
    @Fetch(FetchMode.SUBSELECT)
    private List<EntregaVendaPagamentoEntregaVendaTituloReceber> entregaVendaPagamentoEntregaVendaTituloRecebidos = new ArrayList<>();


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

    public Integer getDocumentoOrigemTipo() {
        // Returns the stored code after passing it through EntidadeEnum.fromValue and back to
        // getValue. It returns null only when the field itself is null.
        if (Objects.nonNull(documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
        return null;
    }

    public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
        // A null argument is ignored, so the previous code is kept (initially
        // ENTIDADE_NAO_ENCONTRADA). This keeps the non-null column populated; any other value is
        // stored as the code of the constant that fromValue returns.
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

    public Integer getDocumentoDestinoTipo() {
        // Works the same way as getDocumentoOrigemTipo, normalizing the destination code through
        // EntidadeEnum.
        if (Objects.nonNull(documentoDestinoTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
        return null;
    }

    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
        // Like the origin setter, null leaves the current destination code unchanged.
        if (Objects.nonNull(documentoDestinoTipo)) {
            this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
    }

    public EntregaVenda getEntregaVenda() {
        return entregaVenda;
    }

    public void setEntregaVenda(EntregaVenda entregaVenda) {
        this.entregaVenda = entregaVenda;
    }

    public MoedaR getMoeda() {
        return moeda;
    }

    public void setMoeda(MoedaR moeda) {
        this.moeda = moeda;
    }

    public List<EntregaVendaPagamentoEntregaVendaTituloReceber> getEntregaVendaPagamentoEntregaVendaTituloRecebidos() {
        // Returns the live list that Hibernate manages, not a copy, so edits to it are cascaded
        // and orphan-checked on flush.
        return entregaVendaPagamentoEntregaVendaTituloRecebidos;
    }

    public void setEntregaVendaPagamentoEntregaVendaTituloRecebidos(List<EntregaVendaPagamentoEntregaVendaTituloReceber> entregaVendaPagamentoEntregaVendaTituloRecebidos) {
        // With orphanRemoval, Hibernate tracks the collection instance it loaded. Changing that
        // list in place is the dependable way to alter children on a managed entity.
        this.entregaVendaPagamentoEntregaVendaTituloRecebidos = entregaVendaPagamentoEntregaVendaTituloRecebidos;
    }
}
