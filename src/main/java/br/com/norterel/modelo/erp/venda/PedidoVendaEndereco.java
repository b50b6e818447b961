/*
 * Audited JPA entity that extends VendaEndereco with a link to the PedidoVenda it belongs to. It
 * is stored in its own vendas.pedidovendaendereco table with its own id sequence, and each row's
 * uuid is indexed as unique.
 */
package br.com.norterel.modelo.erp.venda;

import com.fasterxml.jackson.annotation.JsonIgnore;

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
@Table(name = "pedidovendaendereco", schema = "vendas", indexes = {@Index(name = "pedidovendaendereco_pkey", columnList = "id", unique = true)
        , @Index(name = "pedidovendaendereco_uuid_u", columnList = "uuid", unique = true)
        , @Index(name = "pedidovendaendereco_pedidovenda_fkey", columnList = "pedidovendaid")
})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.pedidovendaendereco_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_pedidovendaendereco")
public class PedidoVendaEndereco extends VendaEndereco {

    private static final long serialVersionUID = -8221444297879466555L;

    // Required by validation but not by the column. @JsonIgnore keeps the order out of JSON in
    // both directions, so code must set the link again after deserializing.
    @NotNull
    @ManyToOne
    @JsonIgnore
    @JoinColumn(name = "pedidovendaid", referencedColumnName = "id")
    private PedidoVenda pedidoVenda;

    public PedidoVenda getPedidoVenda() {
        return pedidoVenda;
    }

    public void setPedidoVenda(PedidoVenda pedidoVenda) {
        this.pedidoVenda = pedidoVenda;
    }

}
