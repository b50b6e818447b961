/*
 * Maps one row of pos.ocupacaoitem_pedidovendaitem, which links a required OcupacaoItem to an
 * optional PedidoVendaItemR. The ocupacaoItem field owns the foreign key behind
 * OcupacaoItem.ocupacaoItemPedidoVendaItens, so it must be set for the row to appear in that list
 * after a reload. Envers records revisions in pos_ocupacaoitem_pedidovendaitem, and each new id
 * takes one value from pos.ocupacaoitem_pedidovendaitem_id_seq.
 */
package br.com.norterel.modelo.pos.pos;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.pos.venda.reduzido.PedidoVendaItemR;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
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
@Table(name = "ocupacaoitem_pedidovendaitem", schema = "pos", indexes = {
        @Index(columnList = "id", unique = true, name = "ocupacaoitem_pedidovendaitem_pkey"),
        @Index(columnList = "uuid", unique = true, name = "ocupacaoitem_pedidovendaitem_uuid_u"),
        @Index(columnList = "ocupacaoitemid", name = "ocupacaoitem_pedidovendaitem_ocupacaoitem_fkey"),
        @Index(columnList = "pedidovendaitemid", name = "ocupacaoitem_pedidovendaitem_pedidovendaitem_fkey"),
})
@SequenceGenerator(schema = "pos", name = "id", sequenceName = "pos.ocupacaoitem_pedidovendaitem_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "pos_ocupacaoitem_pedidovendaitem")
@MozaikoAtributoPrincipal("codigo")
public class OcupacaoItemPedidoVendaItem extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = -6071019003154025061L;

    // Carries no validation, so null and blank values are stored as given.
    @Column
    private String codigo;

    // Checked by @NotNull and by the NOT NULL column. JsonIgnore keeps the parent out of JSON,
    // which stops the item-to-link-to-item loop but means the field must be set in code.
    @NotNull
    @ManyToOne
    @JsonIgnore
    @JoinColumn(name = "ocupacaoitemid", referencedColumnName = "id", nullable = false)
    private OcupacaoItem ocupacaoItem;

    // Nullable, and not ignored by Jackson, so the referenced PedidoVendaItemR appears in this
    // object's JSON and can be read back from it. No cascade is declared, so the referenced row
    // must already be persisted.
    @ManyToOne
    @JoinColumn(name = "pedidovendaitemid", referencedColumnName = "id")
    private PedidoVendaItemR pedidoVendaItem;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public OcupacaoItem getOcupacaoItem() {
        return ocupacaoItem;
    }

    public void setOcupacaoItem(OcupacaoItem ocupacaoItem) {
        this.ocupacaoItem = ocupacaoItem;
    }

    public PedidoVendaItemR getPedidoVendaItem() {
        return pedidoVendaItem;
    }

    public void setPedidoVendaItem(PedidoVendaItemR pedidoVendaItem) {
        this.pedidoVendaItem = pedidoVendaItem;
    }
}
