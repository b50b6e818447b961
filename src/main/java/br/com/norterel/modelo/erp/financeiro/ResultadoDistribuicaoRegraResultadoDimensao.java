/*
 * Maps the link row that ties one distribution rule to one dimension, stored in
 * financeiro.resultadodistribuicaoregra_resultadodimensao and audited by Envers. It holds both
 * foreign keys: the rule sees it through a mappedBy one-to-one and cascades its writes, while the
 * dimension side is many-to-one, so one dimension can be linked from many rules. Both keys are
 * required, and the rule reference is skipped in JSON to break the cycle with the rule's managed
 * reference.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.financeiro.reduzido.ResultadoDimensaoR;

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

@Entity
@Table(name = "resultadodistribuicaoregra_resultadodimensao", schema = "financeiro", indexes = {
		@Index(name = "resultadodistribuicaoregra_resultadodimensao_pkey", columnList = "id", unique = true),
		@Index(name = "resultadodistribuicaoregra_resultadodimens_resultadodimens_fkey", columnList = "resultadodimensaoid"),
		@Index(name = "resultadodistribuicaoregra_resultadodimens_resultadodistri_fkey", columnList = "resultadodistribuicaoregraid") })
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.resultadodistribuicaoregra_resultadodimensao_id_seq", allocationSize = 1)
@Audited
@AuditTable("financeiro_resultadodistribuicaoregra_resultadodimensao")
public class ResultadoDistribuicaoRegraResultadoDimensao extends EntidadeBase<Long> {

	private static final long serialVersionUID = -6197753953417159764L;

	@Column
	private String codigo;

	// The dimension is referenced as ResultadoDimensaoR without cascade, so it must already exist
	// when this row is saved.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "resultadodimensaoid", referencedColumnName = "id", nullable = false)
	private ResultadoDimensaoR resultadoDimensao;

	// Must be set to the owning rule; otherwise the rule's cascade writes this row with no rule
	// key, which @NotNull and the non-null column reject.
	@NotNull
	@OneToOne
	@JsonBackReference("resultado-distribuicao-regra-resultado-dimensao")
	@JoinColumn(name = "resultadodistribuicaoregraid", referencedColumnName = "id", nullable = false)
	private ResultadoDistribuicaoRegra resultadoDistribuicaoRegra;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public ResultadoDimensaoR getResultadoDimensao() {
		return resultadoDimensao;
	}

	public void setResultadoDimensao(ResultadoDimensaoR resultadoDimensao) {
		this.resultadoDimensao = resultadoDimensao;
	}

	public ResultadoDistribuicaoRegra getResultadoDistribuicaoRegra() {
		return resultadoDistribuicaoRegra;
	}

	public void setResultadoDistribuicaoRegra(ResultadoDistribuicaoRegra resultadoDistribuicaoRegra) {
		this.resultadoDistribuicaoRegra = resultadoDistribuicaoRegra;
	}

}
