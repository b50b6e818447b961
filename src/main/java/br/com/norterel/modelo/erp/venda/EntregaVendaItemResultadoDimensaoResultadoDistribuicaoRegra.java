/*
 * JPA entity, audited by Envers, storing how much of one EntregaVendaItemResultadoDimensao is
 * assigned to one ResultadoDistribuicaoRegra, as a valor and a percentual. It is the element type
 * of the parent's second eager, cascading list, which must hold at least one such row. It also
 * owns the foreign key back to that parent.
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
 * allocationSize 1 draws one sequence value per insert. The audit table name is given separately
 * and differs from the table name.
 */
@Entity
@Table(
        name = "entregavendaitemresultadodimensao_resultadodistribuicaoregra",
        schema = "vendas",
        indexes = {
                @Index(name = "entregavendaitemresultadodimensao_resultadodistregra_pkey", columnList = "id", unique = true),
                @Index(name = "entregavendaitemresultadodimensao_resultdist_envditemresu_fkey", columnList = "entregavendaitemresultadodimensaoid"),
                @Index(name = "entregavendaitemresultadodimensao_resdistregra_resdistregr_fkey", columnList = "resultadodistribuicaoregraid")
        }
)
@SequenceGenerator(name = "id", sequenceName = "vendas.entregavendaitemresultadodimensao_resultadodistribuicaor_id_seq", allocationSize = 1, schema = "vendas")
@Audited
@AuditTable("vendas_entregavendaitemresultadodimensao_resultadodistregra")
public class EntregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = 5530739796651309399L;

    // Unlike the sibling entities, valor and percentual are Double. Code that combines them with
    // the parent's BigDecimal amounts has to convert first, for example with
    // BigDecimal.valueOf(getValor()).
    @NotNull
    @Column(nullable = false, precision = 2)
    private Double valor;
    @NotNull
    @Column(nullable = false, precision = 2)
    private Double percentual;

    // Optional: there is no @NotNull and the join column is nullable, so a row may carry no
    // ResultadoDistribuicaoRegra.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "resultadodistribuicaoregraid", referencedColumnName = "id")
    private ResultadoDistribuicaoRegra resultadoDistribuicaoRegra;

    // Foreign key to the parent. Its back-reference name pairs with the parent's managed reference
    // on the distribution-rule list, so Jackson skips it when serializing the parent and fills it
    // in when reading the list.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "entregavenda-item-resultado-dimensao-resultado-distribuicao-regra")
    @JoinColumn(name = "entregavendaitemresultadodimensaoid", referencedColumnName = "id", nullable = false)
    private EntregaVendaItemResultadoDimensao entregaVendaItemResultadoDimensao;

    // Required by JPA to build instances when loading rows.
    public EntregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra() {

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

    public EntregaVendaItemResultadoDimensao getEntregaVendaItemResultadoDimensao() {
        return entregaVendaItemResultadoDimensao;
    }

    // Set this to the parent that holds the row in its list. A null fails @NotNull and leaves the
    // row unlinked.
    public void setEntregaVendaItemResultadoDimensao(EntregaVendaItemResultadoDimensao entregaVendaItemResultadoDimensao) {
        this.entregaVendaItemResultadoDimensao = entregaVendaItemResultadoDimensao;
    }

}
