/*
 * Ties an address, with the mapping inherited from VendaEndereco, to one sale delivery in
 * vendas.entregavendaendereco, with Envers history.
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

/**
 * Besides the id and delivery indexes, the table declares a unique index on uuid, so no two rows
 * may share a value there.
 */
@Entity
@Table(
    name = "entregavendaendereco",
    schema = "vendas",
    indexes = {
        @Index(name = "entregavendaendereco_pkey", columnList = "id", unique = true),
        @Index(name = "entregavendaendereco_uuid_u", columnList = "uuid", unique = true),
        @Index(name = "entregavendaendereco_entregavenda_fkey", columnList = "entregavendaid"),
    }
)
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.entregavendaendereco_id_seq", allocationSize = 1)
@Audited
@AuditTable("vendas_entregavendaendereco")
public class EntregaVendaEndereco extends VendaEndereco {

    private static final long serialVersionUID = 4591357158834316049L;

    // @JsonIgnore keeps this link out of JSON in both directions, so code that builds this entity
    // from JSON must set it before validation.
    @NotNull
    @ManyToOne
    @JsonIgnore
    @JoinColumn(name = "entregavendaid", referencedColumnName = "id")
    private EntregaVenda entregaVenda;

    public EntregaVenda getEntregaVenda() {
        return entregaVenda;
    }

    public void setEntregaVenda(EntregaVenda entregaVenda) {
        this.entregaVenda = entregaVenda;
    }
}
