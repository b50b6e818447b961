/*
 * JPA entity stored in vendas.entregavendatransporte that ties the transport data inherited from
 * Transporte to a single EntregaVenda, with Envers auditing into vendas_entregavendatransporte.
 * The tipofreteid and transportadorid indexes cover columns that are not declared in this class.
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
@Table(name = "entregavendatransporte", schema = "vendas", indexes = {
        @Index(name = "entregavendatransporte_pkey", columnList = "id", unique = true),
        @Index(name = "entregavendatransporte_entregavenda_fkey", columnList = "entregavendaid"),
        @Index(name = "entregavendatransporte_tipofrete_fkey", columnList = "tipofreteid"),
        @Index(name = "entregavendatransporte_transportador_fkey", columnList = "transportadorid"),
})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.entregavendatransporte_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_entregavendatransporte")
public class EntregaVendaTransporte extends Transporte {

    private static final long serialVersionUID = -5920150841970197376L;

    // Required link to the delivery, holding the entregavendaid foreign key. As a Jackson back
    // reference it is omitted from JSON output and is restored from the parent's managed reference
    // named entregavenda-entregavendatransporte.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "entregavenda-entregavendatransporte")
    @JoinColumn(name = "entregavendaid", referencedColumnName = "id", nullable = false)
    private EntregaVenda entregaVenda;

    public EntregaVenda getEntregaVenda() {
        return entregaVenda;
    }

    public void setEntregaVenda(EntregaVenda entregaVenda) {
        this.entregaVenda = entregaVenda;
    }
}
