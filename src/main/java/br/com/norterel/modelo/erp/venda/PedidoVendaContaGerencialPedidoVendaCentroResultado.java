/*
 * Audited JPA entity for one row of a PedidoVendaContaGerencial's centro-resultado list, holding a
 * valor, a percentual and an optional link to a PedidoVendaResultadoDimensaoCentroResultado. It is
 * created and removed through its parent's cascade. Its back reference to the parent fills the
 * pedidovendacontagerencialid column.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBase;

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
 * Ids are drawn one per insert from
 * vendas.pedidovendacontagerencial_pedidovendacentroresultado_id_seq (allocationSize 1). History
 * rows go to the separately named audit table below.
 */
@Entity
@Table(name = "pedidovendacontagerencial_pedidovendacentroresultado", schema = "vendas", indexes = {
        @Index(name = "pedidovendacontagerencial_pedidovendacentroresultado_pkey", columnList = "id", unique = true)
        , @Index(name = "pedidovendacontagerencial_pedidovendacentroresult_pevdcg_fkey", columnList = "pedidovendacontagerencialid")
        , @Index(name = "pedidovendacontagerencial_pedidovendacentresul_pevdrdmcr_fkey", columnList = "pedidovendaresultadodimensaocentroresultadoid")

})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.pedidovendacontagerencial_pedidovendacentroresultado_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_pedidovendacontagerencial_pedidovendacentroresultado")
public class PedidoVendaContaGerencialPedidoVendaCentroResultado extends EntidadeBase<Long> {

    private static final long serialVersionUID = 6190287719657463175L;

    // Both valor and percentual are required by validation and by not-null columns. The parent's
    // @Valid list makes them checked whenever the parent is validated.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // Optional: there is no @NotNull and the join column is nullable, so a row may exist without a
    // dimension link.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "pedidovendaresultadodimensaocentroresultadoid", referencedColumnName = "id")
    private PedidoVendaResultadoDimensaoCentroResultado pedidoVendaResultadoDimensaoCentroResultado;

    // Owning side of the parent link and the JSON back reference that matches the parent's managed
    // list. It is left out when serialized and set from the enclosing parent when JSON is read,
    // but Java code must set it explicitly before flush.
    @NotNull
    @ManyToOne
    @JsonBackReference("pedidovenda-conta-gerencial-pedidovenda-centro-resultado")
    @JoinColumn(name = "pedidovendacontagerencialid", referencedColumnName = "id", nullable = false)
    private PedidoVendaContaGerencial pedidoVendaContaGerencial;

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

    public PedidoVendaResultadoDimensaoCentroResultado getPedidoVendaResultadoDimensaoCentroResultado() {
        return pedidoVendaResultadoDimensaoCentroResultado;
    }

    public void setPedidoVendaResultadoDimensaoCentroResultado(PedidoVendaResultadoDimensaoCentroResultado pedidoVendaResultadoDimensaoCentroResultado) {
        this.pedidoVendaResultadoDimensaoCentroResultado = pedidoVendaResultadoDimensaoCentroResultado;
    }

    public PedidoVendaContaGerencial getPedidoVendaContaGerencial() {
        return pedidoVendaContaGerencial;
    }

    public void setPedidoVendaContaGerencial(PedidoVendaContaGerencial pedidoVendaContaGerencial) {
        this.pedidoVendaContaGerencial = pedidoVendaContaGerencial;
    }
}
