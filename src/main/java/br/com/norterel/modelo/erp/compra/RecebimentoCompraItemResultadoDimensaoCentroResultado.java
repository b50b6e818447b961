/*
 * Maps one CentroResultado share of a RecebimentoCompraItemResultadoDimensao, with its own amount
 * and percentage, under Envers auditing. Rows are saved and removed through the parent's cascading
 * list, and this side holds the foreign key to the parent.
 */
package br.com.norterel.modelo.erp.compra;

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
 * Each index columnList must match a mapped column name below, so a renamed join column means a
 * renamed entry here.
 */
@Entity
@Table(
        name = "recebimentocompraitemresultadodimensao_centroresultado",
        schema = "compras",
        indexes = {
                @Index(columnList = "id", name = "recebimentocompraitemresultadodimensao_centroresultado_pkey", unique = true),
                @Index(columnList = "recebimentocompraitemresultadodimensaoid", name = "recebimentocompraitemresultadodimensao_centres_recditemrlt_fkey"),
                @Index(columnList = "centroresultadoid", name = "recebimentocompraitemresultadodimensao_centresult_centresu_fkey")

        })
@SequenceGenerator(name = "id", sequenceName = "compras.recebimentocompraitemresultadodimensao_centroresultado_id_seq", allocationSize = 1, schema = "compras")
@Audited
@AuditTable("compras_recebimentocompraitemresultadodimensao_centroresultado")
public class RecebimentoCompraItemResultadoDimensaoCentroResultado extends EntidadeBaseSituacaoMovimento {

	private static final long serialVersionUID = -5492796562539586086L;

	// Required at validation and in the column; nothing here ties this amount, or the percentual
	// below, to the parent's own valor.
	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal valor;

	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal percentual;

	// Unlike the parent's resultadoDimensao, this link has no @NotNull and its column allows null,
	// so a row can be saved without a CentroResultadoR.
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "centroresultadoid", referencedColumnName = "id")
	private CentroResultadoR centroResultado;

	// Back side of the Jackson reference whose name matches the parent's first list: skipped on
	// write, which breaks the parent-child loop, and filled from the enclosing parent on read.
	// Rows built in code must set it or validation rejects them.
	@NotNull
	@ManyToOne
	@JsonBackReference("recebimentocompra-item-resultado-dimensao-centro-resultado")
	@JoinColumn(name = "recebimentocompraitemresultadodimensaoid", referencedColumnName = "id", nullable = false)
	private RecebimentoCompraItemResultadoDimensao recebimentoCompraItemResultadoDimensao;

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

	public RecebimentoCompraItemResultadoDimensao getRecebimentoCompraItemResultadoDimensao() {
		return recebimentoCompraItemResultadoDimensao;
	}

	public void setRecebimentoCompraItemResultadoDimensao(RecebimentoCompraItemResultadoDimensao recebimentoCompraItemResultadoDimensao) {
		this.recebimentoCompraItemResultadoDimensao = recebimentoCompraItemResultadoDimensao;
	}
}
