/*
 * Maps one distribution-rule line under an EntregaVendaResultadoDimensao that records a valor and
 * a percentual for a ResultadoDistribuicaoRegra. The parent's distribution list holds these rows,
 * saving and loading them through cascade and mappedBy, while this class owns the foreign key back
 * to the parent. Envers records each change in its audit table, and Jackson drops the parent
 * reference when writing the row inside its parent.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.erp.financeiro.ResultadoDistribuicaoRegra;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The audit table name is given explicitly and differs from the main table name; ids come one per
 * insert from the named sequence.
 */
@Entity
@Table(name = "entregavendaresultadodimensao_resultadodistribuicaoregra", schema = "vendas", indexes = {
        @Index(name = "entregavendaresultadodimensao_resultadodistribuicaoregra_pkey", columnList = "id", unique = true),
        @Index(name = "entregavendaresultadodimensao_resultadodistr_entvendaresu_fkey", columnList = "entregavendaresultadodimensaoid"),
        @Index(name = "entregavendaresultadodimensao_resultadodistreg_resudistg_fkey", columnList = "resultadodistribuicaoregraid")})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.entregavendaresultadodimensao_resultadodistribuicaoregra_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_entregavendaresultadodimensao_resultadodistribuicaoreg")
public class EntregaVendaResultadoDimensaoResultadoDistribuicaoRegra extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = 4941108206564825857L;
    // These amounts are Double, while the centro-resultado rows under the same parent use
    // BigDecimal, so code that compares or sums them together must convert between the two types.
    @NotNull
    @Column(precision = 2, nullable = false)
    private Double valor;
    @NotNull
    @Column(precision = 2, nullable = false)
    private Double percentual;
    // The rule link is optional, because its join column is nullable by default.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "resultadodistribuicaoregraid", referencedColumnName = "id")
    private ResultadoDistribuicaoRegra resultadoDistribuicaoRegra;
    // The parent is required: it must be set before saving, or the NOT NULL foreign key rejects
    // the insert, since the parent's list does not set this field on its own.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "entregavenda-resultado-dimensao-resultado-distribuicao-regra")
    @JoinColumn(name = "entregavendaresultadodimensaoid", referencedColumnName = "id", nullable = false)
    private EntregaVendaResultadoDimensao entregaVendaResultadoDimensao;

    public EntregaVendaResultadoDimensaoResultadoDistribuicaoRegra() {
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public Double getPercentual() {
        return percentual;
    }

    public void setPercentual(Double percentual) {
        this.percentual = percentual;
    }

    public ResultadoDistribuicaoRegra getResultadoDistribuicaoRegra() {
        return resultadoDistribuicaoRegra;
    }

    public void setResultadoDistribuicaoRegra(ResultadoDistribuicaoRegra resultadoDistribuicaoRegra) {
        this.resultadoDistribuicaoRegra = resultadoDistribuicaoRegra;
    }

    public EntregaVendaResultadoDimensao getEntregaVendaResultadoDimensao() {
        return entregaVendaResultadoDimensao;
    }

    // Assign the same parent whose distribution list holds this row, so that the list and the
    // stored key agree after a reload.
    public void setEntregaVendaResultadoDimensao(EntregaVendaResultadoDimensao entregaVendaResultadoDimensao) {
        this.entregaVendaResultadoDimensao = entregaVendaResultadoDimensao;
    }

}
