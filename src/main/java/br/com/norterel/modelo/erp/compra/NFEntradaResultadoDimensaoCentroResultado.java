/*
 * Persists one share of a NFEntradaResultadoDimensao assigned to a CentroResultadoR, with its own
 * amount and percentage, in compras.nfentradaresultadodimensao_centroresultado. Envers audits the
 * table into a matching _aud-style table named in @AuditTable. Rows are normally created and
 * removed through the parent's list, which cascades all operations. This class owns the
 * nfentradaresultadodimensaoid foreign key.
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

@Entity
@Table(
		name = "nfentradaresultadodimensao_centroresultado", 
		schema = "compras", 
		indexes = {
				@Index(name = "nfentradaresultadodimensao_centroresultado_pkey", columnList = "id", unique = true),
				@Index(name = "nfentradaresultadodimensao_centroresultado_nfentradaresul_fkey", columnList = "nfentradaresultadodimensaoid"),
				@Index(name = "nfentradaresultadodimensao_centroresultado_centroresult_fkey", columnList = "centroresultadoid")
		}
)
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.nfentradaresultadodimensao_centroresultado_id_seq", allocationSize = 1)
@Audited
@AuditTable("compras_nfentradaresultadodimensao_centroresultado")
public class NFEntradaResultadoDimensaoCentroResultado extends EntidadeBaseSituacaoMovimento 
{
	// The serialVersionUID must stay fixed for serialized copies of this entity to keep
	// deserializing.
	private static final long serialVersionUID = -2729059751878627544L;

	// Both valor and percentual are required; a null fails Bean Validation and the NOT NULL
	// column.
	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal valor;

	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal percentual; 

	// This is an optional foreign key to CentroResultadoR; a null leaves the share without a
	// result center.
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "centroresultadoid", referencedColumnName = "id")
	private CentroResultadoR centroResultado;

	// The parent's list is mappedBy this field, so the foreign key is written from here. A child
	// added to that list without calling setNfEntradaResultadoDimensao is rejected by @NotNull.
	// Jackson omits this field on output and fills it when the child is parsed inside the parent's
	// JSON.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "nfentrada-resultado-dimensao-centro-resultado")
	@JoinColumn(name = "nfentradaresultadodimensaoid", referencedColumnName = "id", nullable = false)
	private NFEntradaResultadoDimensao nfEntradaResultadoDimensao;

	public NFEntradaResultadoDimensaoCentroResultado()
	{
		super();
	}

	public BigDecimal getValor()
	{
		return valor;
	}

	public void setValor(BigDecimal valor)
	{
		this.valor = valor;
	}

	public BigDecimal getPercentual()
	{
		return percentual;
	}

	public void setPercentual(BigDecimal percentual)
	{
		this.percentual = percentual;
	}

	public CentroResultadoR getCentroResultado()
	{
		return centroResultado;
	}

	public void setCentroResultado(CentroResultadoR centroResultado)
	{
		this.centroResultado = centroResultado;
	}

	public NFEntradaResultadoDimensao getNfEntradaResultadoDimensao()
	{
		return nfEntradaResultadoDimensao;
	}

	public void setNfEntradaResultadoDimensao(NFEntradaResultadoDimensao nfEntradaResultadoDimensao)
	{
		this.nfEntradaResultadoDimensao = nfEntradaResultadoDimensao;
	}
}
