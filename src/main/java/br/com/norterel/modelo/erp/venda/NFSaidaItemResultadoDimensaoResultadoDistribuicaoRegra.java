/*
 * Maps one distribution rule applied to an NFSaidaItemResultadoDimensao, with the amount and
 * percentage attached to a ResultadoDistribuicaoRegra. Rows live in the parent's cascaded list and
 * are tied to it through the nfSaidaItemResultadoDimensao field, which writes the foreign key.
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
 * Shares the EntidadeBaseSituacaoMovimento base with the centro de resultado rows. Envers records
 * each revision in the audit table named below.
 */
@Entity
@Table(name = "nfsaidaitemresultadodimensao_resultadodistribuicaoregra", schema = "vendas", indexes = {
		@Index(name = "nfsaidaitemresultadodimensao_resultadodistregra_pkey", columnList = "id", unique = true),
		@Index(name = "nfsaidaitemresultadodimensao_resultadodist_nfsditemresult_fkey", columnList = "nfsaidaitemresultadodimensaoid"),
		@Index(name = "nfsaidaitemresultadodimensao_resdistregra_resdistregra_fkey", columnList = "resultadodistribuicaoregraid") })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.nfsaidaitemresultadodimensao_resultadodistregra_id_seq", allocationSize = 1)
@Audited
@AuditTable("vendas_nfsaidaitemresultadodimensao_resultadodistribuicaoregra")

public class NFSaidaItemResultadoDimensaoResultadoDistribuicaoRegra extends EntidadeBaseSituacaoMovimento {

	private static final long serialVersionUID = 6083201827071950748L;

	// Held as Double rather than BigDecimal. Code that combines this value with the BigDecimal
	// amounts of the parent or the centro de resultado rows must convert between the two types.
	@NotNull
	@Column(nullable = false, precision = 2)
	private Double valor;

	@NotNull
	@Column(nullable = false, precision = 2)
	private Double percentual;
	
	// Optional as mapped: there is no @NotNull and the join column is nullable, so a rule row can
	// be stored without a ResultadoDistribuicaoRegra.
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "resultadodistribuicaoregraid", referencedColumnName = "id")
	private ResultadoDistribuicaoRegra resultadoDistribuicaoRegra;

	// Jackson omits this link when serializing. On deserialization it fills the link from the
	// parent's managed list that uses the same reference string.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "nfsaida-item-resultado-dimensao-resultado-distribuicao-regra")
	@JoinColumn(name = "nfsaidaitemresultadodimensaoid", referencedColumnName = "id", nullable = false)
	private NFSaidaItemResultadoDimensao nfSaidaItemResultadoDimensao;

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

	public NFSaidaItemResultadoDimensao getNfSaidaItemResultadoDimensao() {
		return nfSaidaItemResultadoDimensao;
	}

	public void setNfSaidaItemResultadoDimensao(NFSaidaItemResultadoDimensao nfSaidaItemResultadoDimensao) {
		this.nfSaidaItemResultadoDimensao = nfSaidaItemResultadoDimensao;
	}

}
