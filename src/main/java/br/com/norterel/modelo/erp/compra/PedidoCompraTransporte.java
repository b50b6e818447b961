/*
 * Maps a transport record to the compras.pedidocompratransporte table as a JPA entity. It inherits
 * its transport columns from Transporte and adds only a required one-to-one link to a PedidoCompra
 * through the pedidocompraid column. Hibernate Envers writes each revision of it to the
 * compras_pedidocompratransporte table.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.modelo.comum.Transporte;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The declared indexes only shape generated schema. allocationSize 1 makes each new
 * sequence-generated value take exactly one number from compras.pedidocompratransporte_id_seq,
 * with no block kept in memory.
 */
@Entity
@Table(name = "pedidocompratransporte", schema = "compras",

        indexes = {

                @Index(name = "pedidocompratransporte_pkey", columnList = "id", unique = true),
                @Index(name = "pedidocompratransporte_pedidocompra_fkey", columnList = "pedidocompraid"),
                @Index(name = "pedidocompratransporte_tipofrete_fkey", columnList = "tipofreteid"),
                @Index(name = "pedidocompratransporte_transportador_fkey", columnList = "transportadorid")
        }
)
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.pedidocompratransporte_id_seq", allocationSize = 1)
@Audited
@AuditTable("compras_pedidocompratransporte")
public class PedidoCompraTransporte extends Transporte {

    // Fixed so that serialized instances stay readable; changing it makes previously serialized
    // copies fail to deserialize.
    private static final long serialVersionUID = 7737776874465476786L;

    // Owning side of the link. @NotNull rejects a missing order during validation, and
    // nullable=false keeps the column not null. Jackson skips this property when writing JSON, so
    // embedding this entity in a parent's JSON does not recurse back into the parent.
    @NotNull
    @OneToOne
    @JsonBackReference("pedidocompra-pedidocompratransporte")
    @JoinColumn(name = "pedidocompraid", referencedColumnName = "id", nullable = false)
    private PedidoCompra pedidoCompra;

    public PedidoCompra getPedidoCompra() {
        return pedidoCompra;
    }

    public void setPedidoCompra(PedidoCompra pedidoCompra) {
        this.pedidoCompra = pedidoCompra;
    }
}
