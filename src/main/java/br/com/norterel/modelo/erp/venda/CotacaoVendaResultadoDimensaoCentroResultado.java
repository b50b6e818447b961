/*
 * Maps one centro de resultado share of a quotation's result dimension to
 * vendas.cotacaoresultadodimensao_centroresultado, with a required value and percentage. It is the
 * owning child side of the cotacaoVendaResultadoDimensaoCentroResultados list in
 * CotacaoVendaResultadoDimensao. Its non-null cotacaoresultadodimensaoid column stores that link.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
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

/**
 * allocationSize 1 takes one sequence value per insert. The index column names must match the join
 * columns below.
 */
@Entity
@Table(schema = "vendas", name = "cotacaoresultadodimensao_centroresultado", indexes = { @Index(columnList = "id", name = "cotacaoresultadodimensao_centroresultado_pkey", unique = true), @Index(columnList = "uuid", name = "cotacaoresultadodimensao_centroresultado_uuid_u", unique = true),
		@Index(columnList = "centroresultadoid", name = "cotacaoresultadodimensao_centroresultado_centroresult_fkey"), @Index(columnList = "cotacaoresultadodimensaoid", name = "cotacaoresultadodimensao_centroresultado_cotacaoresul_fkey") })
@SequenceGenerator(name = "id", sequenceName = "vendas.cotacaoresultadodimensao_centroresultado_id_seq", schema = "vendas", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_cotacaoresultadodimensao_centroresultado")
public class CotacaoVendaResultadoDimensaoCentroResultado extends EntidadeBaseSituacaoMovimento {

	private static final long serialVersionUID = -3033084181455078825L;

	// Value and percentual are each required at both the validation and the column level.
	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal valor;

	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal percentual;

	// Optional link: the join column is nullable and has no @NotNull.
	@OneToOne
	@MozaikoJoin
	@JoinColumn(referencedColumnName = "id", name = "centroresultadoid")
	private CentroResultadoR centroResultado;

	// Must be set before saving, because this field, not the parent's list, writes the foreign
	// key, and it is non-null for both validation and the column. Jackson leaves it out of output
	// and fills it while reading, from the parent's managed reference of the same name.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "cotacao-resultado-dimensao-centro-resultado")
	@JoinColumn(referencedColumnName = "id", name = "cotacaoresultadodimensaoid", nullable = false)
	private CotacaoVendaResultadoDimensao cotacaoVendaResultadoDimensao;

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public BigDecimal getPercentual() {
		return percentual;
	}

	public void setPercentual(BigDecimal percentual) {
		this.percentual = percentual;
	}

	public CentroResultadoR getCentroResultado() {
		return centroResultado;
	}

	public void setCentroResultado(CentroResultadoR centroResultado) {
		this.centroResultado = centroResultado;
	}

	public CotacaoVendaResultadoDimensao getCotacaoVendaResultadoDimensao() {
		return cotacaoVendaResultadoDimensao;
	}

	// Only assigns the field; it does not add this row to the parent's list, so both sides need
	// updating to keep a loaded graph consistent.
	public void setCotacaoVendaResultadoDimensao(CotacaoVendaResultadoDimensao cotacaoResultadoDimensao) {
		this.cotacaoVendaResultadoDimensao = cotacaoResultadoDimensao;
	}
}
