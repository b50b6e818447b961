/*
 * Maps one centro de resultado share of an NFSaidaItemResultadoDimensao, holding the amount and
 * percentage assigned to a CentroResultadoR. Rows are created, saved and removed through the
 * parent's cascaded list, which finds them through the nfSaidaItemResultadoDimensao field here.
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
 * Extends EntidadeBaseSituacaoMovimento rather than EntidadeBase. Envers keeps this entity's
 * revisions in the audit table named below.
 */
@Entity
@Table(name = "nfsaidaitemresultadodimensao_centroresultado", schema = "vendas", indexes = {
		@Index(name = "nfsaidaitemresultadodimensao_centroresultado_pkey", columnList = "id", unique = true),
		@Index(name = "nfsaidaitemresultadodimensao_centroresultado_nfsditemresult_fkey", columnList = "nfsaidaitemresultadodimensaoid"),
		@Index(name = "nfsaidaitemresultadodimensao_centroresultado_centroresult_fkey", columnList = "centroresultadoid") })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.nfsaidaitemresultadodimensao_centroresultado_id_seq", allocationSize = 1)
@Audited
@AuditTable("vendas_nfsaidaitemresultadodimensao_centroresultado")
public class NFSaidaItemResultadoDimensaoCentroResultado extends EntidadeBaseSituacaoMovimento {

	private static final long serialVersionUID = -4596731741169050865L;

	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal valor;

	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal percentual;

	
	// Neither validation nor the join column forbids null here, so a row may be saved without a
	// CentroResultadoR.
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "centroresultadoid", referencedColumnName = "id")
	private CentroResultadoR centroResultado;

	// This is the owning side of the parent link and supplies the nfsaidaitemresultadodimensaoid
	// value. Jackson skips it when writing JSON and restores it from the parent's managed
	// reference of the same name when reading.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "nfsaida-item-resultado-dimensao-centro-resultado")
	@JoinColumn(name = "nfsaidaitemresultadodimensaoid", referencedColumnName = "id", nullable = false)
	private NFSaidaItemResultadoDimensao nfSaidaItemResultadoDimensao;
	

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

	public NFSaidaItemResultadoDimensao getNfSaidaItemResultadoDimensao() {
		return nfSaidaItemResultadoDimensao;
	}

	// Must point to the parent whose list holds this row. Otherwise the row is stored under a
	// different parent key, or fails validation when null.
	public void setNfSaidaItemResultadoDimensao(NFSaidaItemResultadoDimensao nfSaidaItemResultadoDimensao) {
		this.nfSaidaItemResultadoDimensao = nfSaidaItemResultadoDimensao;
	}


}
