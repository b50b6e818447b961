/*
 * Persists one link between a TituloReceberResultadoDimensao and a ResultadoDistribuicaoRegra, and
 * records the value and percentage assigned through that rule. Each row must point at a parent
 * dimension row through a required many-to-one join, while the rule reference is optional. The
 * entity is mapped to its own table in the financeiro schema and audited by Envers into a separate
 * history table. Its getters and setters store and return fields with no checks, so the @NotNull
 * constraints only take effect when Bean Validation runs.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;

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
 * Entity implementation class for Entity: TituloReceberResultadoDimensaoResultadoDistribuicaoRegra.
 * Pacote: br.com.norterel.modelo.erp.financeiro
 *
 */

@Entity
@Table(name = "tituloreceberresultadodimensao_resultadodistribuicaoregra", schema = "financeiro", indexes = {
	@Index(name = "tituloreceberresultadodimensao_resultadodistribuicaorga_pkey", columnList = "id", unique = true),
	@Index(name = "tituloreceberresultadodimensao_resultadodistr_tircresltd_fke", columnList = "tituloreceberresultadodimensaoid"),
	@Index(name = "tituloreceberresultadodimensao_resultadodistgra_rsdstrg_fkey", columnList = "resultadodistribuicaoregraid") })
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.tituloreceberresultadodimensao_resultadodistribuicaoregr_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "financeiro_tituloreceberresultadodimensao_resultadodistriregra")
public class TituloReceberResultadoDimensaoResultadoDistribuicaoRegra extends EntidadeBaseSituacaoMovimento {

    // Fixed so that serialized instances stay readable across builds; changing it makes previously
    // serialized objects fail to deserialize.
    private static final long serialVersionUID = -222089784560519145L;

    // Required both by validation and by the NOT NULL column. It is a Double, so amounts are held
    // in binary floating point rather than as exact decimals.
    @NotNull
    @Column(nullable = false, precision = 2)
    private Double valor;

    // Required in the same way as valor; the setters do not tie the two together, so any
    // consistency between value and percentage is up to the caller.
    @NotNull
    @Column(nullable = false, precision = 2)
    private Double percentual;

    // Optional, since the join column is nullable and carries no @NotNull;
    // getResultadoDistribuicaoRegra can therefore return null.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "resultadodistribuicaoregraid", referencedColumnName = "id")
    private ResultadoDistribuicaoRegra resultadoDistribuicaoRegra;

    // Owning side of the relation, since the foreign key column lives in this table. Many rows may
    // share one parent. The Jackson back reference omits this property when serializing, which
    // avoids an endless parent-child loop; its value name must match the managed reference
    // declared on the parent side.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "tituloreceber-resultado-dimensao-resultado-distribuicao-regra")
    @JoinColumn(name = "tituloreceberresultadodimensaoid", referencedColumnName = "id", nullable = false)
    private TituloReceberResultadoDimensao tituloReceberResultadoDimensao;

    /**
     * @return the valor
     */
    public Double getValor() {
	return valor;
    }

    /**
     * @param valor
     *            the valor to set
     */
    public void setValor(final Double valor) {
	this.valor = valor;
    }

    /**
     * @return the percentual
     */
    public Double getPercentual() {
	return percentual;
    }

    /**
     * @param percentual
     *            the percentual to set
     */
    public void setPercentual(final Double percentual) {
	this.percentual = percentual;
    }

    /**
     * @return the resultadoDistribuicaoRegra
     */
    public ResultadoDistribuicaoRegra getResultadoDistribuicaoRegra() {
	return resultadoDistribuicaoRegra;
    }

    /**
     * @param resultadoDistribuicaoRegra
     *            the resultadoDistribuicaoRegra to set
     */
    public void setResultadoDistribuicaoRegra(final ResultadoDistribuicaoRegra resultadoDistribuicaoRegra) {
	this.resultadoDistribuicaoRegra = resultadoDistribuicaoRegra;
    }

    /**
     * @return the tituloReceberResultadoDimensao
     */
    public TituloReceberResultadoDimensao getTituloReceberResultadoDimensao() {
	return tituloReceberResultadoDimensao;
    }

    /**
     * @param tituloReceberResultadoDimensao
     *            the tituloReceberResultadoDimensao to set
     */
    public void setTituloReceberResultadoDimensao(final TituloReceberResultadoDimensao tituloReceberResultadoDimensao) {
	// Setting null here passes unnoticed until validation or the NOT NULL column rejects it on
	// flush.
	this.tituloReceberResultadoDimensao = tituloReceberResultadoDimensao;
    }

}
