/*
 * Holds one payment of an electronic fiscal document: means of payment, amount, change and an
 * indicator code, tied to its Dfe. A payment may own one card detail (DFePagamentoCartao) and a
 * list of DFePagamentoVFPe links. Both are cascaded with it through CascadeType.ALL and loaded
 * eagerly. Indicator values are normalized through IndicadorPagamentoEnum on read and on write,
 * while the other codes are stored as given.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoImportRetrieveIdAndInteract;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.financeiro.enumerador.FormaPagamentoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.IndicadorPagamentoEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "dfepagamento", schema = "fiscal", indexes = {
        @Index(name = "dfepagamento_pkey", columnList = "id", unique = true),
        @Index(name = "dfepagamento_dfe_fkey", columnList = "dfeid") })
@SequenceGenerator(name = "id", schema = "fiscal",
        sequenceName = "fiscal.dfepagamento_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_dfepagamento")
public class DFePagamento extends EntidadeBase<Long> {

    private static final long serialVersionUID = 7988029091444235481L;

    // Stored as the Integer given. FormaPagamentoEnum only feeds the formatter annotation, and the
    // setter does no conversion.
    @NotNull
    @MozaikoFormatterEnum(enumerador = FormaPagamentoEnum.class)
    @Column(name = "meiopagamento")
    private Integer meioPagamento;

    @NotNull
    @Column(name = "valorpagamento")
    private BigDecimal valorPagamento;

    // Required even when no change is handed back, so a payment of exactly the amount due still
    // needs this set, for instance to BigDecimal.ZERO.
    @NotNull
    @Column(name = "valortroco")
    private BigDecimal valorTroco;

    /**
     * 0 – Pagamento à vista;
     * 1 – Pagamento à prazo;
     * 2 – Outros.
     */
    @MozaikoFormatterEnum(enumerador = IndicadorPagamentoEnum.class)
    @Column(name = "indicadorpagamento")
    private Integer indicadorPagamento;

    /**
     * Apontamento para Compronantes Fiscais
     **/
    @NotNull
    @ManyToOne
    @JsonBackReference("dfe-pagamentos")
    @JoinColumn(name = "dfeid", referencedColumnName = "id", nullable = false)
    private Dfe dfe;

    // Inverse side of the one-to-one. The foreign key is dfepagamentoid in DFePagamentoCartao, so
    // the link is written only when the card's own dFePagamento points at this payment, and this
    // setter does not set it. When Jackson reads a payment with a nested card, the matching back
    // reference fills that pointer.
    @Valid
    @MozaikoImportRetrieveIdAndInteract
    @JsonManagedReference("dfepagamento-cartao")
    @OneToOne(mappedBy = "dFePagamento", cascade = {CascadeType.ALL},
            fetch = FetchType.EAGER)
    private DFePagamentoCartao dFePagamentoCartao;

    // Left out of JSON. SUBSELECT loads the lists of all payments fetched by one query with a
    // single extra select, rather than one select per payment.
    @Valid
    @JsonIgnore
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "dFePagamento", cascade = {CascadeType.ALL}, fetch = FetchType.EAGER)
    private List<DFePagamentoVFPe> dFePagamentoVFPes;

    public Integer getMeioPagamento() {
        return meioPagamento;
    }

    public void setMeioPagamento(Integer meioPagamento) {
        this.meioPagamento = meioPagamento;
    }

    public BigDecimal getValorPagamento() {
        return valorPagamento;
    }

    public void setValorPagamento(BigDecimal valorPagamento) {
        this.valorPagamento = valorPagamento;
    }

    public BigDecimal getValorTroco() {
        return valorTroco;
    }

    public void setValorTroco(BigDecimal valorTroco) {
        this.valorTroco = valorTroco;
    }

    public Dfe getDfe() {
        return dfe;
    }

    public void setDfe(Dfe dfe) {
        this.dfe = dfe;
    }

    public DFePagamentoCartao getdFePagamentoCartao() {
        return dFePagamentoCartao;
    }

    public void setdFePagamentoCartao(DFePagamentoCartao dFePagamentoCartao) {
        this.dFePagamentoCartao = dFePagamentoCartao;
    }

    // Returns null when nothing is stored. Otherwise it looks the stored code up in
    // IndicadorPagamentoEnum and returns that constant's value.
    public Integer getIndicadorPagamento() {
        if (Objects.nonNull(indicadorPagamento)) {
            return IndicadorPagamentoEnum.fromValue(indicadorPagamento).getValue();
        }
        return null;
    }

    // A null argument leaves the current value untouched instead of clearing it, so this method
    // cannot reset the indicator to null once it is set. Non-null input is stored as the value of
    // the IndicadorPagamentoEnum constant that fromValue matches.
    public void setIndicadorPagamento(Integer indicadorPagamento) {
        if (Objects.nonNull(indicadorPagamento)) {
            this.indicadorPagamento = IndicadorPagamentoEnum.fromValue(indicadorPagamento).getValue();
        }
    }

    public List<DFePagamentoVFPe> getdFePagamentoVFPes() {
        return dFePagamentoVFPes;
    }

    public void setdFePagamentoVFPes(List<DFePagamentoVFPe> dFePagamentoVFPes) {
        this.dFePagamentoVFPes = dFePagamentoVFPes;
    }
}
