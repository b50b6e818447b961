/*
 * Maps one row of vendas.nfsaidapagamento_nfsaidatituloreceber, which joins a NFSaidaPagamento to
 * a NFSaidaTituloReceber with an amount, a FormaPagamentoR and a ContaR. The class has no logic of
 * its own: getters and setters hold the state, and JPA writes the four foreign keys from the
 * @ManyToOne fields. Envers copies each committed change into the
 * vendas_nfsaidapagamento_nfsaidatituloreceber audit table.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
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

@Entity
@Table(name = "nfsaidapagamento_nfsaidatituloreceber", schema = "vendas",
        indexes = {
                @Index(name = "nfsaidapagamento_nfsaidatituloreceber_pkey", columnList = "id", unique = true),
                @Index(name = "nfsaidapagamento_nfsaidatituloreceber_nfsaidapagamento_fkey", columnList = "nfsaidapagamentoidid"),
                @Index(name = "nfsaidapagamento_nfsaidatituloreceber_nfsaidatituloreceber_fkey", columnList = "nfsaidatituloreceberid"),
                @Index(name = "nfsaidapagamento_nfsaidatituloreceber_formapagamento_fkey", columnList = "formapagamentoid"),
                @Index(name = "nfsaidapagamento_nfsaidatituloreceber_conta_fkey", columnList = "contaid")
        })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas" + ".nfsaidapagamento_nfsaidatituloreceber_id_seq", allocationSize = 1)
@Audited
@AuditTable("vendas_nfsaidapagamento_nfsaidatituloreceber")
public class NFSaidaPagamentoNFSaidaTituloReceber extends EntidadeBaseSituacaoMovimento {

    // Fixed so that instances serialized earlier still deserialize after fields change; changing
    // it breaks reading those streams.
    private static final long serialVersionUID = 2099263891335256301L;

    @Column
    private String codigo;

    @Column
    private String observacao;

    // A null amount is rejected both by Bean Validation and by the NOT NULL column; the
    // @DecimalBig message states the amount must be greater than zero.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor deve ser Maior que 0.")
    @Column(precision = 2, nullable = false)
    private BigDecimal valor;

    // The column name nfsaidapagamentoidid is used as it stands by the index above. The join is
    // nullable by default, so a row may be saved without a payment.
    @ManyToOne
    @MozaikoRelatorioIgnore
    @JoinColumn(name = "nfsaidapagamentoidid", referencedColumnName = "id")
    private NFSaidaPagamento nfSaidaPagamento;

    // @JsonBackReference leaves this field out of JSON output, and Jackson sets it while reading
    // from the managed reference with the same name, so the name must stay identical on both ends.
    @ManyToOne
    @JsonBackReference("nfsaida-titulo-receber-pagamento")
    @JoinColumn(name = "nfsaidatituloreceberid", referencedColumnName = "id")
    private NFSaidaTituloReceber nfSaidaTituloReceber;

    // This field and conta below load eagerly, which is the JPA default for @ManyToOne. They carry
    // no nullable = false, so either may be left null.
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

    public NFSaidaPagamento getNfSaidaPagamento() {
        return nfSaidaPagamento;
    }

    public void setNfSaidaPagamento(NFSaidaPagamento nfSaidaPagamento) {
        this.nfSaidaPagamento = nfSaidaPagamento;
    }

    public NFSaidaTituloReceber getNfSaidaTituloReceber() {
        return nfSaidaTituloReceber;
    }

    public void setNfSaidaTituloReceber(NFSaidaTituloReceber nfSaidaTituloReceber) {
        this.nfSaidaTituloReceber = nfSaidaTituloReceber;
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
