/*
 * Maps one entry of vendas.pedidovendaresultadodimensao_centroresultado, which gives part of a
 * PedidoVendaResultadoDimensao's value and percentage to a CentroResultadoR. The entry sits in
 * that parent's centre list. The parent cascades persistence and validation to it, while this
 * class holds the foreign key back to the parent.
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

@Entity
@Table(name = "pedidovendaresultadodimensao_centroresultado", schema = "vendas",
    indexes = {
        @Index(name = "pedidovendaresultadodimensao_centroresultado_pkey", columnList = "id", unique = true),
        @Index(name = "pedidovendaresultadodimensao_centroresultado_pedvendres_fkey", columnList = "pedidovendaresultadodimensaoid"),
        @Index(name = "pedidovendaresultadodimensao_centroresultado_centroresult_fkey", columnList = "centroresultadoid")
    }
)
@SequenceGenerator(name = "id", sequenceName = "vendas.pedidovendaresultadodimensao_centroresultado_id_seq", schema = "vendas", allocationSize = 1)
@Audited
@AuditTable("vendas_pedidovendaresultadodimensao_centroresultado")
public class PedidoVendaResultadoDimensaoCentroResultado extends EntidadeBaseSituacaoMovimento {
	private static final long serialVersionUID = 5962217670026212913L;

	// valor and percentual are required both by NotNull and by NOT NULL columns.
	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal valor;
	
	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal percentual;

	// The foreign key centroresultadoid is stored in this table, and with no NotNull it may be
	// null.
	@OneToOne
    @MozaikoJoin
	@JoinColumn(name = "centroresultadoid", referencedColumnName = "id")
	private CentroResultadoR centroResultado;
	
	// This is the owning side of the parent link, so the foreign key is written from this field.
	// The Jackson back reference keeps it out of JSON output and sets it from the parent's managed
	// list when the parent is deserialized.
	@NotNull
	@ManyToOne
    @JsonBackReference(value = "pedidovenda-resultado-dimensao-centro-resultado")
	@JoinColumn(name = "pedidovendaresultadodimensaoid", referencedColumnName = "id", nullable = false)
	private PedidoVendaResultadoDimensao pedidoVendaResultadoDimensao;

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

    public PedidoVendaResultadoDimensao getPedidoVendaResultadoDimensao() {
        return pedidoVendaResultadoDimensao;
    }

    // Call this whenever the entry is added to the parent's list. The list alone does not link the
    // entry, and a null here fails NotNull.
    public void setPedidoVendaResultadoDimensao(PedidoVendaResultadoDimensao pedidoVendaResultadoDimensao) {
        this.pedidoVendaResultadoDimensao = pedidoVendaResultadoDimensao;
    }
}
