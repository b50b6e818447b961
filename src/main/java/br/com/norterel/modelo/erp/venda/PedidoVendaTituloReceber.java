/*
 * Maps one receivable installment of a sales order to the vendas.pedidovendatituloreceber table,
 * with Envers writing its revisions to vendas_pedidovendatituloreceber. Each row belongs to one
 * PedidoVenda, is priced in one MoedaR, and owns a cascaded, eagerly loaded list of links to
 * payment rows. It can also point at an origin and a destination document by id, uuid and an
 * EntidadeEnum type code. The type-code accessors pass values through EntidadeEnum and skip null
 * writes, and the issue instant is set when the object is built.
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

@Entity
@Table(name = "pedidovendatituloreceber", schema = "vendas", indexes = {
        @Index(name = "pedidovendatituloreceber_pkey", columnList = "id", unique = true),
        @Index(name = "pedidovendatituloreceber_pedidovenda_fkey", columnList = "pedidovendaid"),
        @Index(name = "pedidovendatituloreceber_moeda_fkey", columnList = "moedaid"),
})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.pedidovendatituloreceber_id_seq",
        allocationSize = 1)
@Audited
@AuditTable("vendas_pedidovendatituloreceber")
public class PedidoVendaTituloReceber extends EntidadeBaseSituacaoMovimento {
    private static final long serialVersionUID = -1405773073085446985L;
    @Column
    private String codigo;

    @Column
    private String observacao;

    @NotNull
    @Column(nullable = false)
    private Integer parcela;

    @NotNull
    @Column(name = "totalparcela", nullable = false)
    private Integer totalParcela;

    // Required. DecimalBig rejects it with the message "Valor deve ser Maior que 0.", so zero or
    // negative amounts fail validation before they reach the database.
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

    // Unlike the two amounts above, this field has no @NotNull, so only the column's
    // nullable=false enforces a value. Its precision comes from PrecisionEnum.QUANTIDADE, not the
    // default used by the amounts.
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @Column(precision = 2, nullable = false)
    private BigDecimal percentual;

    // Bean validation requires this value, but the plain @Column leaves the column itself
    // nullable.
    @Column
    @NotNull
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar vencimento;

    // Defaults to the current UTC instant when the object is built. Because updatable=false,
    // Hibernate writes it only on insert, and later setEmissao calls change the in-memory value
    // but not the stored row.
    @NotNull
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = false, updatable = false)
    private Calendar emissao = DataHoraUtilitario.dataUTC();

    // The origin document is described by three columns: this id, the uuid below and the type
    // code. Only the type column is declared non-null.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    // Starts at ENTIDADE_NAO_ENCONTRADA's value, so a title with no origin document still
    // satisfies the non-null column.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo", nullable = false)
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoid")
    private Long documentoDestinoId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinouuid")
    private String documentoDestinoUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinotipo", nullable = false)
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // Jackson skips this back reference when it serializes a title, which breaks the cycle with
    // the order. This side owns the pedidovendaid foreign key, so it must be set before the title
    // is persisted.
    @NotNull
    @ManyToOne
    @JsonBackReference("pedidovenda-titulo-receber")
    @JoinColumn(name = "pedidovendaid", referencedColumnName = "id", nullable = false)
    private PedidoVenda pedidoVenda;

    // No @NotNull here, so a missing currency passes bean validation and is caught only by the
    // non-null moedaid column.
    @ManyToOne
    @JoinColumn(name = "moedaid", referencedColumnName = "id", nullable = false)
    private MoedaR moeda;

    // The child's pedidoVendaTituloReceber field owns the relation, so adding to this list alone
    // does not set the foreign key. CascadeType.ALL saves and deletes the links with the title.
    // SUBSELECT loads the links of every title fetched together in one extra query, and the bare
    // @OrderBy sorts them by primary key.
    @OrderBy
    @MozaikoLista
    @JsonManagedReference("pedidovenda-titulo-receber-pagamento")
    @OneToMany(mappedBy = "pedidoVendaTituloReceber", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<PedidoVendaPagamentoPedidoVendaTituloReceber> pedidoVendaPagamentoPedidoVendaTituloRecebidos = new ArrayList<>();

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

    // The stored code passes through EntidadeEnum.fromValue and back to its value, so callers
    // receive the enum's code. Null is returned only when the field itself is null.
    public Integer getDocumentoOrigemTipo() {
        if (Objects.nonNull(this.documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(this.documentoOrigemTipo).getValue();
        }
        return null;
    }

    // A null argument is ignored, so the previous code stays. For example, calling it with null on
    // a new instance leaves ENTIDADE_NAO_ENCONTRADA's value in place.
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

    // Works the same way as getDocumentoOrigemTipo, for the destination code.
    public Integer getDocumentoDestinoTipo() {
        if (Objects.nonNull(this.documentoDestinoTipo)) {
            return EntidadeEnum.fromValue(this.documentoDestinoTipo).getValue();
        }
        return null;
    }

    // Like the origin setter, it passes the code through EntidadeEnum and leaves the field
    // unchanged on null.
    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
        if (Objects.nonNull(documentoDestinoTipo)) {
            this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
    }

    public PedidoVenda getPedidoVenda() {
        return pedidoVenda;
    }

    public void setPedidoVenda(PedidoVenda pedidoVenda) {
        this.pedidoVenda = pedidoVenda;
    }

    public MoedaR getMoeda() {
        return moeda;
    }

    public void setMoeda(MoedaR moeda) {
        this.moeda = moeda;
    }

    public List<PedidoVendaPagamentoPedidoVendaTituloReceber> getPedidoVendaPagamentoPedidoVendaTituloRecebidos() {
        return pedidoVendaPagamentoPedidoVendaTituloRecebidos;
    }

    // Replaces the list reference itself. Each element's back reference to this title is not set
    // here.
    public void setPedidoVendaPagamentoPedidoVendaTituloRecebidos(List<PedidoVendaPagamentoPedidoVendaTituloReceber> pedidoVendaPagamentoPedidoVendaTituloRecebidos) {
        this.pedidoVendaPagamentoPedidoVendaTituloRecebidos = pedidoVendaPagamentoPedidoVendaTituloRecebidos;
    }
}
