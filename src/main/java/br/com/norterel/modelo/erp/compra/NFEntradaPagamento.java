/*
 * Maps one payment entry of an NFEntrada in compras.nfentradapagamento, audited by Envers into
 * compras_nfentradapagamento. Each row carries an amount, an optional change amount and a note. It
 * points to the NFEntrada it belongs to, to a required PlanoPagamentoR and FormaPagamentoR, and to
 * an optional MoedaR and ContaR. Rows of NFEntradaPagamentoNFEntradaTituloPagar can refer back to
 * a row of this type.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.modelo.erp.financeiro.reduzido.FormaPagamentoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.PlanoPagamentoR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "nfentradapagamento", indexes = {
        @Index(name = "nfentradapagamento_pkey", columnList = "id", unique = true),
        @Index(name = "nfentradapagamento_nfentrada_fkey", columnList = "nfentradaid"),
        @Index(name = "nfentradapagamento_formapagamento_fkey", columnList = "formapagamentoid"),
        @Index(name = "nfentradapagamento_planopagamento_fkey", columnList = "planopagamentoid"),
        @Index(name = "nfentradapagamento_moeda_fkey", columnList = "moedaid"),
        @Index(name = "nfentradapagamento_conta_fkey", columnList = "contaid")}, schema = "compras")
@SequenceGenerator(name = "id", sequenceName = "compras.nfentradapagamento_id_seq", schema = "compras", allocationSize = 1)
@Audited
@AuditTable(value = "compras_nfentradapagamento")
public class NFEntradaPagamento extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = -7632557687271817087L;

    // Code and note are free text with no validation, and both columns accept null.
    @Column
    private String codigo;

    @Column
    private String observacao;

    // Required payment amount, checked by @NotNull and by the NOT NULL column.
    @MozaikoDecimalPrecision
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal valor;

    // Change amount, stored in column valortroco; it is optional for both validation and the
    // database, so code that reads it must handle null.
    @MozaikoDecimalPrecision
    @Column(name = "valortroco", precision = 2)
    private BigDecimal valorTroco;

    // Many payments can share one NFEntrada. As a back reference this field is left out of JSON
    // output, and Jackson sets it only when a managed reference named nfentrada-pagamento on the
    // other side holds this row.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "nfentradaid", referencedColumnName = "id", nullable = false)
    @JsonBackReference(value = "nfentrada-pagamento")
    private NFEntrada nfEntrada;

    // Plan and form of payment are both required: a null in either fails @NotNull, and both join
    // columns are NOT NULL.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "planopagamentoid", referencedColumnName = "id", nullable = false)
    private PlanoPagamentoR planoPagamento;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "formapagamentoid", referencedColumnName = "id", nullable = false)
    private FormaPagamentoR formaPagamento;

    // Currency and account are optional links; the database accepts null for both and validation
    // does not check them.
    @ManyToOne
    @JoinColumn(name = "moedaid", referencedColumnName = "id")
    private MoedaR moeda;

    @ManyToOne
    @JoinColumn(name = "contaid", referencedColumnName = "id")
    private ContaR conta;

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

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public BigDecimal getValorTroco() {
        return valorTroco;
    }

    public void setValorTroco(BigDecimal valorTroco) {
        this.valorTroco = valorTroco;
    }

    public NFEntrada getNfEntrada() {
        return nfEntrada;
    }

    public void setNfEntrada(NFEntrada nfEntrada) {
        this.nfEntrada = nfEntrada;
    }

    public PlanoPagamentoR getPlanoPagamento() {
        return planoPagamento;
    }

    public void setPlanoPagamento(PlanoPagamentoR planoPagamento) {
        this.planoPagamento = planoPagamento;
    }

    public FormaPagamentoR getFormaPagamento() {
        return formaPagamento;
    }

    public void setFormaPagamento(FormaPagamentoR formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    public MoedaR getMoeda() {
        return moeda;
    }

    public void setMoeda(MoedaR moeda) {
        this.moeda = moeda;
    }

    public ContaR getConta() {
        return conta;
    }

    public void setConta(ContaR conta) {
        this.conta = conta;
    }
}
