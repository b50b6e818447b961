/*
 * Records, as a JPA entity audited by Envers, an amount of a NFEntradaDevolucaoTituloReceber tied
 * to an optional NFEntradaDevolucaoPagamento. It also carries an optional FormaPagamentoR and
 * ContaR and free-text codigo and observacao. Only valor is required, so a row can exist with no
 * title or payment attached. When written as JSON, the title link is left out while the payment is
 * written as a nested object, minus that payment's own link to its note.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.modelo.erp.financeiro.reduzido.FormaPagamentoR;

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

/**
 * Index names apply only when Hibernate generates the schema; ids come one per insert from the
 * named sequence.
 */
@Entity
@Table(name = "nfentradadevolucaopagamento_nfentradadevolucaotituloreceber", schema = "compras"
        , indexes = {
        @Index(name = "nfentradadevolucaopagamento_nfentradevtipa_pkey", columnList = "id", unique = true)
        , @Index(name = "nfentradadevolucaopagamento_nfentradevtipa_nfentrdevpag_fkey", columnList = "nfentradadevolucaopagamentoidid")
        , @Index(name = "nfentradadevolucaopagamento_nfentradevtire_nfenrdevolre_fkey", columnList = "nfentradadevolucaotituloreceberid")
        , @Index(name = "nfentradadevolucaopagamento_nfentradevtipa_formapagamen_fkey", columnList = "formapagamentoid")
        , @Index(name = "nfentradadevolucaopagamento_nfentradevtipa_conta_fkey", columnList = "contaid")
})
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.nfentradadevolucaopagamento_nfentradadevolucaotitulorece_id_seq", allocationSize = 1)
@Audited
@AuditTable("compra_nfentradadevolucaopagamento_nfentradadevolucaotitulorece")
public class NFEntradaDevolucaoPagamentoNFEntradaDevolucaoTituloReceber extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = 5665883897453228567L;

    // No constraints; codigo and observacao below may both be null.
    @Column
    private String codigo;

    @Column
    private String observacao;

    // The only required field; no check here ties it to the linked payment's valor.
    @NotNull
    @MozaikoDecimalPrecision
    @Column(precision = 2, nullable = false)
    private BigDecimal valor;

    // Optional and not cascaded, so a referenced payment must already be persisted when this row
    // is flushed. It has no Jackson annotation, so it is serialized as a nested object.
    @ManyToOne
    @MozaikoRelatorioIgnore
    @JoinColumn(name = "nfentradadevolucaopagamentoidid", referencedColumnName = "id")
    private NFEntradaDevolucaoPagamento nfEntradaDevolucaoPagamento;

    // Optional back link. Jackson skips it when writing JSON and, when reading, fills it from the
    // managed reference of the same name.
    @ManyToOne
    @JsonBackReference("nfentradadevolucao-titulo-receber-pagamento")
    @JoinColumn(name = "nfentradadevolucaotituloreceberid", referencedColumnName = "id")
    private NFEntradaDevolucaoTituloReceber nfEntradaDevolucaoTituloReceber;

    // Optional, and separate from the linked payment's own formaPagamento; no code here keeps the
    // two equal.
    @ManyToOne
    @JoinColumn(name = "formapagamentoid", referencedColumnName = "id")
    private FormaPagamentoR formaPagamento;

    // Optional account, likewise separate from the payment's conta.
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

    public NFEntradaDevolucaoPagamento getNfEntradaDevolucaoPagamento() {
        return nfEntradaDevolucaoPagamento;
    }

    public void setNfEntradaDevolucaoPagamento(NFEntradaDevolucaoPagamento nfEntradaDevolucaoPagamento) {
        this.nfEntradaDevolucaoPagamento = nfEntradaDevolucaoPagamento;
    }

    public NFEntradaDevolucaoTituloReceber getNfEntradaDevolucaoTituloReceber() {
        return nfEntradaDevolucaoTituloReceber;
    }

    // Assigns only this side; it does not add the row to the title's collection.
    public void setNfEntradaDevolucaoTituloReceber(NFEntradaDevolucaoTituloReceber nfEntradaDevolucaoTituloReceber) {
        this.nfEntradaDevolucaoTituloReceber = nfEntradaDevolucaoTituloReceber;
    }

    public FormaPagamentoR getFormaPagamento() {
        return formaPagamento;
    }

    public void setFormaPagamento(FormaPagamentoR formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    public ContaR getConta() {
        return conta;
    }

    public void setConta(ContaR conta) {
        this.conta = conta;
    }
}
