/*
 * Maps one parcel of a PlanoPagamento in financeiro.planopagamentoparcela, audited by Envers. Each
 * parcel holds its number, an optional percentual and valor, a calculo code, and its own day and
 * month offsets. The parcel owns the planopagamentoid foreign key and is the back half of
 * Jackson's plano-pagamento-parcela pair, so it reaches JSON only inside its plan. Only calculo is
 * normalised through its enum on get and set.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.financeiro.enumerador.CalculoEnum;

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
@Table(name = "planopagamentoparcela", schema = "financeiro", indexes = {
    @Index(columnList = "id", name = "planopagamentoparcela_pkey", unique = true),
    @Index(columnList = "planopagamentoid", name = "planopagamentoparcela_planopagamento_fkey") })
@SequenceGenerator(allocationSize = 1, schema = "financeiro", name = "id", sequenceName = "financeiro.planopagamentoparcela_id_seq")
@Audited
@AuditTable(value = "financeiro_planopagamentoparcela")
public class PlanoPagamentoParcela extends EntidadeBase<Long> {

    private static final long serialVersionUID = 8218241796368898210L;

    // Required, but no code here keeps numbers unique or consecutive within a plan, and the plan
    // orders its parcels by id rather than by numero.
    @NotNull
    @Column(nullable = false)
    private Integer numero;

    // percentual is a Double while valor is a BigDecimal, and both are nullable. Nothing in this
    // class requires either one to be filled to match the chosen calculo.
    @Column(precision = 2)
    private Double percentual;

    @MozaikoDecimalPrecision
    @Column(precision = 2)
    private BigDecimal valor;

    // Defaults to the integer of CalculoEnum.VALOR_FIXO. The framework annotation names
    // CalculoEnum for this field, and the accessors store and return
    // CalculoEnum.fromValue(...).getValue().
    @NotNull
    @Column(nullable = false)
    @MozaikoFormatterEnum(enumerador = CalculoEnum.class)
    private Integer calculo = CalculoEnum.VALOR_FIXO.getValue();

    // This and the month offset are required and have no default. A new parcel fails validation
    // until both are set, and through the plan's @Valid so does its whole plan.
    @NotNull
    @Column(name = "vencimentoquantidadedia", nullable = false)
    private Integer vencimentoQuantidadeDia;

    @NotNull
    @Column(name = "vencimentoquantidademes", nullable = false)
    private Integer vencimentoQuantidadeMes;

    // This is the back half of the plan's managed reference: it is omitted from JSON output and
    // set by Jackson from the enclosing plan on input. That is what lets @NotNull pass for parcels
    // that arrive nested in a plan's JSON. A parcel built in code must get setPlanoPagamento
    // before validation.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "plano-pagamento-parcela")
    @JoinColumn(name = "planopagamentoid", referencedColumnName = "id", nullable = false)
    private PlanoPagamento planoPagamento;

    public Integer getNumero() {
        return numero;
    }

    public void setNumero(Integer numero) {
        this.numero = numero;
    }

    public Double getPercentual() {
        return percentual;
    }

    public void setPercentual(Double percentual) {
        this.percentual = percentual;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public Integer getCalculo() {
        return CalculoEnum.fromValue(calculo).getValue();
    }

    public void setCalculo(Integer calculo) {
        this.calculo = CalculoEnum.fromValue(calculo).getValue();
    }

    public Integer getVencimentoQuantidadeDia() {
        return vencimentoQuantidadeDia;
    }

    public void setVencimentoQuantidadeDia(Integer vencimentoQuantidadeDia) {
        this.vencimentoQuantidadeDia = vencimentoQuantidadeDia;
    }

    public Integer getVencimentoQuantidadeMes() {
        return vencimentoQuantidadeMes;
    }

    public void setVencimentoQuantidadeMes(Integer vencimentoQuantidadeMes) {
        this.vencimentoQuantidadeMes = vencimentoQuantidadeMes;
    }


    public PlanoPagamento getPlanoPagamento() {
        return planoPagamento;
    }

    public void setPlanoPagamento(PlanoPagamento planoPagamento) {
        this.planoPagamento = planoPagamento;
    }

}
