/*
 * Maps one line of a distribution rule to financeiro.resultadodistribuicaoregraitem, pairing the
 * rule with a centro de resultado (typed as CentroResultadoR) and carrying a value and a
 * percentage. Both links are required by @NotNull and by non-null join columns, so bean validation
 * and the database each reject an item missing either one. The item holds the rule's foreign key
 * and is saved through the rule's cascade, and its back reference is left out of JSON to break the
 * cycle.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.financeiro.reduzido.CentroResultadoR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;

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
@Table(name = "resultadodistribuicaoregraitem", schema = "financeiro", indexes = {
		@Index(name = "resultadodistribuicaoregraitem_pkey", columnList = "id", unique = true),
		@Index(name = "resultadodistribuicaoregraitem_centroresultado_fkey", columnList = "resultadodistribuicaoregraid"),
		@Index(name = "resultadodistribuicaoregraitem_resultadodistribuicao_fkey", columnList = "centroresultadoid") })
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.resultadodistribuicaoregraitem_id_seq", allocationSize = 1)
@Audited
@AuditTable("financeiro_resultadodistribuicaoregraitem")
public class ResultadoDistribuicaoRegraItem extends EntidadeBase<Long> {

	private static final long serialVersionUID = -2144106234317954962L;

	@Column
	private String codigo;

	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// valor and percentual are separate columns; nothing here keeps them consistent with each
	// other or with the rule's valorTotal.
	@MozaikoDecimalPrecision
	@Column(name = "valor", precision = 2)
	private BigDecimal valor;

	@MozaikoDecimalPrecision
	@Column(name = "percentual", precision = 2)
	private Double percentual;

	// Must point to the owning rule before flush; adding the item to the rule's list alone leaves
	// this null and fails @NotNull.
	@NotNull
	@ManyToOne
	@JsonBackReference("resultado-distribuicao-regra-item")
	@JoinColumn(name = "resultadodistribuicaoregraid", referencedColumnName = "id", nullable = false)
	private ResultadoDistribuicaoRegra resultadoDistribuicaoRegra;

	// Referenced without cascade, so the centro de resultado must already exist when the item is
	// saved.
	@NotNull
	@OneToOne
	@JoinColumn(name = "centroresultadoid", referencedColumnName = "id", nullable = false)
	private CentroResultadoR centroResultado;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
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

	public CentroResultadoR getCentroResultado() {
		return centroResultado;
	}

	public void setCentroResultado(CentroResultadoR centroResultado) {
		this.centroResultado = centroResultado;
	}

}
