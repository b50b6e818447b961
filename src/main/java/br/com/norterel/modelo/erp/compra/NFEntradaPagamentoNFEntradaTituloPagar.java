/*
 * Maps a row of compras.nfentradapagamento_nfentradatitulopagar that ties an NFEntradaPagamento to
 * an NFEntradaTituloPagar, with its own amount, form of payment, account, code and note, audited
 * into compras_nfentradapagamento_nfentradatitulopagar. Only valor is required. Every association
 * may be null, both for validation and in the database, so a row can exist with either side of the
 * link missing.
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
 * The index on nfentradapagamentoidid must name the same column as the nfEntradaPagamento join
 * column below; renaming one without the other leaves the index referring to a column the entity
 * no longer maps.
 */
@Entity
@Table(name = "nfentradapagamento_nfentradatitulopagar", indexes = {
        @Index(name = "nfentradapagamento_nfentradatitulopagar_pkey", columnList = "id", unique = true),
        @Index(name = "nfentradapagamento_nfentradatitulopagar_nfentradapagamento_fkey", columnList = "nfentradapagamentoidid"),
        @Index(name = "nfentradapagamento_nfentradatitulopagar_nfentradatitulopagar_fkey", columnList = "nfentradatitulopagarid"),
        @Index(name = "nfentradapagamento_nfentradatitulopagar_formapagamento_fkey", columnList = "formapagamentoid"),
        @Index(name = "nfentradapagamento_nfentradatitulopagar_conta_fkey", columnList = "contaid")}, schema = "compras")
@SequenceGenerator(name = "id", sequenceName = "compras.nfentradapagamento_nfentradatitulopagar_id_seq", schema = "compras", allocationSize = 1)
@Audited
@AuditTable(value = "compras_nfentradapagamento_nfentradatitulopagar")
public class NFEntradaPagamentoNFEntradaTituloPagar extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = 3559382730193760482L;

    @Column
    private String codigo;

    @Column
    private String observacao;

    // The only required value: @NotNull and the NOT NULL column both reject a missing amount.
    @MozaikoDecimalPrecision
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal valor;

    // Unlike the title link, this reference carries no Jackson annotation, so serializing this row
    // writes out the whole linked NFEntradaPagamento.
    @MozaikoRelatorioIgnore
    @ManyToOne
    @JoinColumn(name = "nfentradapagamentoidid", referencedColumnName = "id")
    private NFEntradaPagamento nfEntradaPagamento;

    // Back reference named nfentrada-titulo-pagar-pagamento: JSON output skips it, and Jackson
    // fills it on input only when a managed reference of the same name on the title side holds
    // this row.
    @ManyToOne
    @JoinColumn(name = "nfentradatitulopagarid", referencedColumnName = "id")
    @JsonBackReference(value = "nfentrada-titulo-pagar-pagamento")
    private NFEntradaTituloPagar nfEntradaTituloPagar;

    // Form of payment and account for this link row alone; both are optional and are set
    // separately from the ones on the NFEntradaPagamento.
    @ManyToOne
    @JoinColumn(name = "formapagamentoid", referencedColumnName = "id")
    private FormaPagamentoR formaPagamento;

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

    public NFEntradaPagamento getNfEntradaPagamento() {
        return nfEntradaPagamento;
    }

    public void setNfEntradaPagamento(NFEntradaPagamento nfEntradaPagamento) {
        this.nfEntradaPagamento = nfEntradaPagamento;
    }

    public NFEntradaTituloPagar getNfEntradaTituloPagar() {
        return nfEntradaTituloPagar;
    }

    public void setNfEntradaTituloPagar(NFEntradaTituloPagar nfEntradaTituloPagar) {
        this.nfEntradaTituloPagar = nfEntradaTituloPagar;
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
