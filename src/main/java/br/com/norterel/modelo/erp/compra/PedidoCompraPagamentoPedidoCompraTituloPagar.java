/*
 * Maps a link row between a PedidoCompraPagamento and a PedidoCompraTituloPagar to an audited
 * table in the compras schema. Besides the two links, each row records its own code, note, amount,
 * payment form and account. Of all the fields, only valor is required. Every association may be
 * null. Jackson treats the title as the parent, leaving this row's pointer to it out of output.
 * The payment link is an ordinary reference.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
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
 * Each columnList string must equal the join column name of the field it indexes, including
 * pedidocomprapagamentoidid. The class-level annotation names the codigo field as a string, so
 * renaming that field means updating the string too.
 */
@Entity
@Table(name = "pedidocomprapagamento_pedidocompratitulopagar", schema = "compras", indexes = {
    @Index(columnList = "id", name = "pedidocomprapagamento_pedidocompratitulopagar_pkey", unique = true),
    @Index(columnList = "pedidocomprapagamentoidid", name = "pedidocomprapagamento_pedidocompratitulopagar_pedidocomprapagamento_fkey"),
    @Index(columnList = "pedidocompratitulopagarid", name = "pedidocomprapagamento_pedidocompratitulopagar_pedidocompratitulopagar_fkey"),
    @Index(columnList = "formapagamentoid", name = "pedidocomprapagamento_pedidocompratitulopagar_formapagamento_fkey"),
    @Index(columnList = "contaid", name = "pedidocomprapagamento_pedidocompratitulopagar_conta_fkey")})
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.pedidocomprapagamento_pedidocompratitulopagar_id_seq", allocationSize = 1)
@Audited
@AuditTable("compras_pedidocomprapagamento_pedidocompratitulopagar")
@MozaikoAtributoPrincipal("codigo")
public class PedidoCompraPagamentoPedidoCompraTituloPagar extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = -4930421345566463717L;

    @Column
    private String codigo;

    @Column
    private String observacao;

    // The only required field. The DecimalBig message states that the amount must be greater than
    // 0, and the column rejects null.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor deve ser Maior que 0.")
    @Column(precision = 2, nullable = false)
    private BigDecimal valor;

    // This is a plain many-to-one without a Jackson back reference, so with default settings
    // Jackson writes the linked payment in full. No validation forces this link to be set.
    @ManyToOne
    @JoinColumn(name = "pedidocomprapagamentoidid", referencedColumnName = "id")
    private PedidoCompraPagamento pedidoCompraPagamento;

    // Back reference paired by name with the title's managed collection. Jackson restores it from
    // the enclosing title on read. Like the payment link, it may be null.
    @ManyToOne
    @JsonBackReference("pedido-compra-titulo-pagar-pagamento")
    @JoinColumn(name = "pedidocompratitulopagarid", referencedColumnName = "id")
    private PedidoCompraTituloPagar pedidoCompraTituloPagar;

    // Payment form and account are optional links. Their join columns match the last two indexes
    // declared on the table.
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

    public PedidoCompraPagamento getPedidoCompraPagamento() {
        return pedidoCompraPagamento;
    }

    public void setPedidoCompraPagamento(PedidoCompraPagamento pedidoCompraPagamento) {
        this.pedidoCompraPagamento = pedidoCompraPagamento;
    }

    public PedidoCompraTituloPagar getPedidoCompraTituloPagar() {
        return pedidoCompraTituloPagar;
    }

    public void setPedidoCompraTituloPagar(PedidoCompraTituloPagar pedidoCompraTituloPagar) {
        this.pedidoCompraTituloPagar = pedidoCompraTituloPagar;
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
