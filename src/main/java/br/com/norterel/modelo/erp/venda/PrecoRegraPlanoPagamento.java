/*
 * Maps one row of vendas.precoregra_planopagamento, which links a PrecoRegra to a PlanoPagamentoR
 * and carries an active flag and an optional code. Ids are taken one at a time from
 * vendas.precoregra_planopagamento_id_seq, and Envers records each revision into
 * vendas_precoregra_planopagamento. The getters and setters only move values in and out of the
 * fields.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.financeiro.reduzido.PlanoPagamentoR;

import com.fasterxml.jackson.annotation.JsonBackReference;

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
 * Classe de mapeamento da tabela precoregra_planopagamento
 *
 */
@Entity
@Table(name = "precoregra_planopagamento", schema = "vendas",
       indexes = { @Index(name = "precoregra_planopagamento_pkey", columnList = "id", unique = true),
                   @Index(name = "precoregra_planopagamento_planopagamento_fkey", columnList = "planopagamentoid"),
                   @Index(name = "precoregra_planopagamento_precoregra_fkey", columnList = "precoregraid") })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.precoregra_planopagamento_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_precoregra_planopagamento")
public class PrecoRegraPlanoPagamento extends EntidadeBase<Long> {

    private static final long serialVersionUID = -7670724395847513967L;

    // TRUE for every new instance; null is rejected by bean validation.
    @NotNull
    @Column
    private Boolean ativo = Boolean.TRUE;

    @Column
    private String codigo;

    // Required owning rule in precoregraid. As the back side of precoregra-planopagamento, Jackson
    // omits it when writing JSON, which keeps a rule and its rows from referencing each other
    // endlessly.
    @NotNull
    @ManyToOne
    @JsonBackReference("precoregra-planopagamento")
    @JoinColumn(name = "precoregraid", referencedColumnName = "id", nullable = false)
    private PrecoRegra precoRegra;

    // Required payment plan in planopagamentoid, included in JSON as usual.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "planopagamentoid", referencedColumnName = "id", nullable = false)
    private PlanoPagamentoR planoPagamento;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(final String codigo) {
        this.codigo = codigo;
    }

    public PrecoRegra getPrecoRegra() {
        return precoRegra;
    }

    public void setPrecoRegra(final PrecoRegra precoRegra) {
        this.precoRegra = precoRegra;
    }

    public PlanoPagamentoR getPlanoPagamento() {
        return planoPagamento;
    }

    public void setPlanoPagamento(final PlanoPagamentoR planoPagamento) {
        this.planoPagamento = planoPagamento;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(final Boolean ativo) {
        this.ativo = ativo;
    }
}
