/*
 * Maps one centro-resultado split of a PedidoCompraItemResultadoDimensao to its own audited table
 * in the compras schema. Each split carries a required amount and percentage and an optional
 * CentroResultadoR. The many-to-one back field owns the foreign key, so the parent's cascade
 * stores a row correctly only when that field points at the parent.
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
 * Ids come singly from the named sequence because allocationSize is 1. The index strings must keep
 * matching the join column names below.
 */
@Entity
@Table(name = "pedidocompraitemresultadodimensao_centroresultado", schema = "compras", indexes = {
    @Index(columnList = "id", unique = true, name = "pedidocompraitemresultadodimensao_centroresultado_pkey"),
    @Index(columnList = "pedidocompraitemresultadodimensaoid", name = "pedidocompraitemresultadodimensao_centres_pecditemrlt_fkey"),
    @Index(columnList = "centroresultadoid", name = "pedidocompraitemresultadodimensao_centresult_centresu_fkey")})
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.pedidocompraitemresultadodimensao_centroresultado_id_seq", allocationSize = 1)
@Audited
@AuditTable("compras_pedidocompraitemresultadodimensao_centroresultado")
public class PedidoCompraItemResultadoDimensaoCentroResultado extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = 1120633748061599940L;

    // Both valor and percentual are required by validation and by the column.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // There is no @NotNull and the join column is nullable, so a split may be stored without a
    // centre.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "centroresultadoid", referencedColumnName = "id")
    private CentroResultadoR centroResultado;

    // Jackson skips this field when writing and fills it from the enclosing parent when reading,
    // provided the name matches the parent's JsonManagedReference. Validation and the column both
    // require it before a flush.
    @NotNull
    @ManyToOne
    @JsonBackReference("pedidocompra-item-resultado-dimensao-centro-resultado")
    @JoinColumn(name = "pedidocompraitemresultadodimensaoid", referencedColumnName = "id", nullable = false)
    private PedidoCompraItemResultadoDimensao pedidoCompraItemResultadoDimensao;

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

    public PedidoCompraItemResultadoDimensao getPedidoCompraItemResultadoDimensao() {
        return pedidoCompraItemResultadoDimensao;
    }

    public void setPedidoCompraItemResultadoDimensao(PedidoCompraItemResultadoDimensao pedidoCompraItemResultadoDimensao) {
        this.pedidoCompraItemResultadoDimensao = pedidoCompraItemResultadoDimensao;
    }
}
