/*
 * Maps the transport details of a sales order to vendas.pedidovendatransporte, audited by Envers
 * into vendas_pedidovendatransporte. All transport fields come from Transporte, and this class
 * adds only the required link to the owning PedidoVenda.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.modelo.comum.Transporte;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "pedidovendatransporte", schema = "vendas", indexes = {
        @Index(name = "pedidovendatransporte_pkey", columnList = "id", unique = true),
        @Index(name = "pedidovendatransporte_pedidovenda_fkey", columnList = "pedidovendaid"),
        @Index(name = "pedidovendatransporte_tipofrete_fkey", columnList = "tipofreteid"),
        @Index(name = "pedidovendatransporte_transportador_fkey", columnList = "transportadorid"),
})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.pedidovendatransporte_id_seq",
        allocationSize = 1)
@Audited
@AuditTable("vendas_pedidovendatransporte")
public class PedidoVendaTransporte extends Transporte {
    private static final long serialVersionUID = 5752612932705897881L;
    // Jackson omits this back reference when it serializes the entity, so serializing an order
    // does not loop through its transports. This side holds pedidovendaid, so it must be set
    // before persisting.
    @NotNull
    @ManyToOne
    @JsonBackReference("pedidovenda-pedidovendatransporte")
    @JoinColumn(name = "pedidovendaid", referencedColumnName = "id", nullable = false)
    private PedidoVenda pedidoVenda;

    public PedidoVenda getPedidoVenda() {
        return pedidoVenda;
    }

    public void setPedidoVenda(PedidoVenda pedidoVenda) {
        this.pedidoVenda = pedidoVenda;
    }
}
