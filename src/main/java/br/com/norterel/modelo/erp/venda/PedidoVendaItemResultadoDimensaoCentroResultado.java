/*
 * Audited JPA entity for one centro de resultado share of a PedidoVendaItemResultadoDimensao,
 * holding a value, a percentual and an optional CentroResultadoR. It is the child end of the
 * parent's pedidoVendaItemResultadoDimensaoCentroResultados list and can be saved through the
 * parent's cascade. Its parent reference is the field that actually writes the foreign key.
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

import org.hibernate.envers.Audited;

/**
 * The id sequence yields one value per insert, and Envers writes revisions to
 * vendas_pedidovendaitemresultadodimensao_centroresultado.
 */
@Entity
@Table(name = "pedidovendaitemresultadodimensao_centroresultado", schema = "vendas",
        indexes = {
                @Index(name = "pedidovendaitemresultadodimensao_centroresultado_pkey", unique = true, columnList = "id"),
                @Index(name = "pedidovendaitemresultadodimensao_centroresult_pevditemlt_fkey", columnList = "pedidovendaitemresultadodimensaoid"),
                @Index(name = "pedidovendaitemresultadodimensao_centroresultado_centresul_fkey", columnList = "centroresultadoid")
        })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.pedidovendaitemresultadodimensao_centroresultado_id_seq", allocationSize = 1)
@Audited
@org.hibernate.envers.AuditTable(value = "vendas_pedidovendaitemresultadodimensao_centroresultado")
public class PedidoVendaItemResultadoDimensaoCentroResultado extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = 7604390787835944041L;

    // The value and percentual are both required and stored as given; nothing here checks them
    // against the parent's own value or percentual.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // There is no @NotNull and the join column is nullable, so an entry without a centro de
    // resultado passes validation and saves.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "centroresultadoid", referencedColumnName = "id")
    private CentroResultadoR centroResultado;

    // Must reference the owning PedidoVendaItemResultadoDimensao before the insert, because this
    // not-null column is the only link from the row to its parent. Jackson omits this field when
    // writing JSON and refills it from the parent's managed list when reading.
    @NotNull
    @ManyToOne
    @JsonBackReference("pedidovenda-item-resultado-dimensao-centro-resultado")
    @JoinColumn(name = "pedidovendaitemresultadodimensaoid", referencedColumnName = "id", nullable = false)
    private PedidoVendaItemResultadoDimensao pedidoVendaItemResultadoDimensao;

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

    public PedidoVendaItemResultadoDimensao getPedidoVendaItemResultadoDimensao() {
        return pedidoVendaItemResultadoDimensao;
    }

    public void setPedidoVendaItemResultadoDimensao(PedidoVendaItemResultadoDimensao pedidoVendaItemResultadoDimensao) {
        this.pedidoVendaItemResultadoDimensao = pedidoVendaItemResultadoDimensao;
    }
}
