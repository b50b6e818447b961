/*
 * Declares the mapped state shared by item records as an abstract audited JPA superclass with a
 * Long id from EntidadeBase. It holds a required amount whose DecimalBig message requires it to be
 * above zero, and a status integer held to TituloPagarStatusEnum values. It also holds required
 * payment-form and account references, and a percentage that is neither stored nor serialized.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloPagarStatusEnum;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.modelo.erp.financeiro.reduzido.FormaPagamentoR;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.Audited;

@Audited
@MappedSuperclass
public abstract class TituloBaixaItem extends EntidadeBase<Long> {

    private static final long serialVersionUID = -224089915352734363L;

    /**
     * codigo and observacao carry no Column annotation, so JPA maps them by default to columns
     * named after the fields.
     */
    private String codigo;


    @NotNull(
    )
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor deve ser Maior que 0.")
    @Column(name = "valor", precision = 2, nullable = false)
    private BigDecimal valor;

    /**
     * New items start with the value of TituloPagarStatusEnum.ABERTO, so the NOT NULL column is
     * filled even if the setter is never called.
     */
    @Column(nullable = false)
    private Integer situacao = TituloPagarStatusEnum.ABERTO.getValue();

    private String observacao;
    @NotNull(
    )
    @ManyToOne
    @JoinColumn(name = "formapagamentoid", referencedColumnName = "id", nullable = false)
    private FormaPagamentoR formaPagamento;
    @NotNull(
    )
    @ManyToOne
    @JoinColumn(name = "contaid", referencedColumnName = "id", nullable = false)
    private ContaR conta;

    /**
     * Transient and JsonIgnore, so it lives only in memory: it is not stored, and not read from or
     * written to JSON. It defaults to BigDecimal.ZERO rather than null.
     */
    @Transient
    @JsonIgnore
    private BigDecimal percentual = BigDecimal.ZERO;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    /**
     * The getter and setter both pass the integer through TituloPagarStatusEnum.fromValue and
     * back, so only the value of a resolved constant is returned or stored. The setter has no null
     * check, unlike the type setters of Titulo, so a null argument goes straight to fromValue.
     */
    public Integer getSituacao() {
        return TituloPagarStatusEnum.fromValue(situacao).getValue();
    }

    public void setSituacao(Integer situacao) {
        this.situacao = TituloPagarStatusEnum.fromValue(situacao).getValue();
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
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

    public BigDecimal getPercentual() {
        return percentual;
    }

    public void setPercentual(BigDecimal percentual) {
        this.percentual = percentual;
    }


}
