/*
 * Stores one título-a-receber row attached to an NFEntradaDevolucao. The row holds parcel
 * numbering, gross and net amounts, a percentual, due and issue dates, a currency and optional
 * origin and destination document references. It owns the foreign keys to the document and to its
 * MoedaR. It is the parent of a list of payment link rows, which it saves, deletes and loads
 * eagerly together with itself. The origin and destination references are plain id, uuid and type
 * columns rather than associations, so no foreign key constrains them.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.MozaikoLista;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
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
 * Ids are drawn one at a time from compras.nfentradadevolucaotituloreceber_id_seq (allocationSize
 * 1). The two non-key indexes cover the document and currency join columns, and revisions go to
 * compra_nfentradadevolucaotituloreceber.
 */
@Entity
@Table(name = "nfentradadevolucaotituloreceber", schema = "compras", indexes = {
    @Index(name = "nfentradadevolucaotituloreceber_pkey", columnList = "id", unique = true),
    @Index(name = "nfentradadevolucaotituloreceber_nfentradadevolucao_fkey", columnList = "nfentradadevolucaoid"),
    @Index(name = "nfentradadevolucaotituloreceber_moeda_fkey",              columnList = "moedaid")
})
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.nfentradadevolucaotituloreceber_id_seq", allocationSize = 1)
@Audited
@AuditTable("compra_nfentradadevolucaotituloreceber")
public class NFEntradaDevolucaoTituloReceber extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = -7439235034609206771L;

    // Atributos ----------------------------------------------------------------------------------

    @Column
    private String codigo;

    @Column
    private String observacao;

    // parcela and totalParcela are both required integers, and the shown code validates them only
    // for presence.
    @NotNull
    @Column(nullable = false)
    private Integer parcela;

    @NotNull
    @Column(name = "totalparcela", nullable = false)
    private Integer totalParcela;

    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "valorbruto", precision = 2, nullable = false)
    private BigDecimal valorBruto;

    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "valorliquido", precision = 2, nullable = false)
    private BigDecimal valorLiquido;

    // Uses PrecisionEnum.QUANTIDADE, whereas the two amounts above use the annotation's default.
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @Column(precision = 2, nullable = false)
    private BigDecimal percentual;

    // This date is required by validation and stored as a full timestamp, so its time of day is
    // kept along with the date.
    @Column
    @NotNull
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar vencimento;

    // Set at construction from DataHoraUtilitario.dataUTC(), so a new instance has a value before
    // any setter runs. With updatable=false, the column is left out of UPDATE statements, so
    // changing emissao on a stored row is silently ignored at flush.
    @NotNull
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = false, updatable = false)
    private Calendar emissao = DataHoraUtilitario.dataUTC();

    // The origin id, uuid and type identify another document by value only, and no join checks
    // that they exist or agree with each other.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    // Starts as the value of EntidadeEnum.ENTIDADE_NAO_ENCONTRADA rather than null, so a row with
    // no origin still carries a type code. Set it together with the id and uuid once an origin is
    // known.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo")
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoid")
    private Long documentoDestinoId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinouuid")
    private String documentoDestinoUuid;

    // The destination type gets the same default marker, independent of the origin fields.
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinotipo")
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();


    // Getters and Setters ------------------------------------------------------------------------

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(final String codigo) {
        this.codigo = codigo;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(final String observacao) {
        this.observacao = observacao;
    }

    public Integer getParcela() {
        return parcela;
    }

    public void setParcela(final Integer parcela) {
        this.parcela = parcela;
    }

    public Integer getTotalParcela() {
        return totalParcela;
    }

    public void setTotalParcela(final Integer totalParcela) {
        this.totalParcela = totalParcela;
    }

    public BigDecimal getValorBruto() {
        return valorBruto;
    }

    public void setValorBruto(final BigDecimal valorBruto) {
        this.valorBruto = valorBruto;
    }

    public BigDecimal getValorLiquido() {
        return valorLiquido;
    }

    public void setValorLiquido(final BigDecimal valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    public BigDecimal getPercentual() {
        return percentual;
    }

    public void setPercentual(final BigDecimal percentual) {
        this.percentual = percentual;
    }

    public Calendar getVencimento() {
        return vencimento;
    }

    public void setVencimento(final Calendar vencimento) {
        this.vencimento = vencimento;
    }

    public Calendar getEmissao() {
        return emissao;
    }

    public void setEmissao(final Calendar emissao) {
        this.emissao = emissao;
    }

    public Long getDocumentoOrigemId() {
        return documentoOrigemId;
    }

    public void setDocumentoOrigemId(final Long documentoOrigemId) {
        this.documentoOrigemId = documentoOrigemId;
    }

    public String getDocumentoOrigemUuid() {
        return documentoOrigemUuid;
    }

    public void setDocumentoOrigemUuid(final String documentoOrigemUuid) {
        this.documentoOrigemUuid = documentoOrigemUuid;
    }

    public Integer getDocumentoOrigemTipo() {
        return documentoOrigemTipo;
    }

    public void setDocumentoOrigemTipo(final Integer documentoOrigemTipo) {
        this.documentoOrigemTipo = documentoOrigemTipo;
    }

    public Long getDocumentoDestinoId() {
        return documentoDestinoId;
    }

    public void setDocumentoDestinoId(final Long documentoDestinoId) {
        this.documentoDestinoId = documentoDestinoId;
    }

    public String getDocumentoDestinoUuid() {
        return documentoDestinoUuid;
    }

    public void setDocumentoDestinoUuid(final String documentoDestinoUuid) {
        this.documentoDestinoUuid = documentoDestinoUuid;
    }

    public Integer getDocumentoDestinoTipo() {
        return documentoDestinoTipo;
    }

    public void setDocumentoDestinoTipo(final Integer documentoDestinoTipo) {
        this.documentoDestinoTipo = documentoDestinoTipo;
    }

    // Associações --------------------------------------------------------------------------------

    @NotNull
    @ManyToOne
    @JsonBackReference("nfentradadevolucao-titulo-receber")
    @JoinColumn(name = "nfentradadevolucaoid", referencedColumnName = "id", nullable = false)
    private NFEntradaDevolucao nfEntradaDevolucao;

    // The moedaid column is mapped as non-nullable and is not cascaded, so the referenced MoedaR
    // must already be persistent when this row is flushed.
    @ManyToOne
    @JoinColumn(name = "moedaid", referencedColumnName = "id", nullable = false)
    private MoedaR moeda;

    // The document field above is the back reference named nfentradadevolucao-titulo-receber.
    // Jackson omits it on output and sets it when the row is read through a managed reference of
    // that name. Rows built in code must be linked with setNfEntradaDevolucao.
    public NFEntradaDevolucao getNfEntradaDevolucao() {
        return nfEntradaDevolucao;
    }

    public void setNfEntradaDevolucao(final NFEntradaDevolucao nfEntradaDevolucao) {
        this.nfEntradaDevolucao = nfEntradaDevolucao;
    }

    public MoedaR getMoeda() {
        return moeda;
    }

    public void setMoeda(final MoedaR moeda) {
        this.moeda = moeda;
    }

    // Each payment link row owns its nfEntradaDevolucaoTituloReceber key. With cascade ALL plus
    // orphanRemoval, removing an element from this list deletes its row on the next flush, and
    // deleting the título deletes every element. The list is sorted by id and loaded eagerly, with
    // one subselect for all títulos fetched together. No @Size or @Valid is declared, so an empty
    // list passes validation and elements are not validated through this field.
    @OrderBy
    @MozaikoLista
    @JsonManagedReference("nfentradadevolucao-titulo-receber-pagamento")
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "nfEntradaDevolucaoTituloReceber", orphanRemoval = true)
    @Fetch(value = FetchMode.SUBSELECT)
    private List<NFEntradaDevolucaoPagamentoNFEntradaDevolucaoTituloReceber> nfEntradaDevolucaoPagamentoNFEntradaDevolucaoTituloReceber = new ArrayList<>();

    public List<NFEntradaDevolucaoPagamentoNFEntradaDevolucaoTituloReceber> getNfEntradaDevolucaoPagamentoNFEntradaDevolucaoTituloReceber() {
        return nfEntradaDevolucaoPagamentoNFEntradaDevolucaoTituloReceber;
    }

    // On a loaded entity, replacing the list reference detaches the collection Hibernate tracks
    // for orphan removal. On managed instances, clear and refill the list returned by the getter
    // instead.
    public void setNfEntradaDevolucaoPagamentoNFEntradaDevolucaoTituloReceber(final List<NFEntradaDevolucaoPagamentoNFEntradaDevolucaoTituloReceber> nfEntradaDevolucaoPagamentoNFEntradaDevolucaoTituloReceber) {
        this.nfEntradaDevolucaoPagamentoNFEntradaDevolucaoTituloReceber = nfEntradaDevolucaoPagamentoNFEntradaDevolucaoTituloReceber;
    }
}
