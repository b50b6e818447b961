/*
 * JPA entity, audited by Hibernate Envers into the compras_recebimentocompratransporte table, that
 * ties the transport data inherited from Transporte to exactly one RecebimentoCompra through the
 * recebimentocompraid foreign key. It declares the sequence generator "id" over
 * compras.recebimentocompratransporte_id_seq with allocation size 1, so each generated value costs
 * one sequence call and none are cached in memory.
 */
package br.com.norterel.modelo.erp.compra;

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
@Table(name = "recebimentocompratransporte", schema = "compras"
    , indexes = {
        @Index(name = "recebimentocompratransporte_pkey", columnList = "id", unique = true)
        , @Index(name = "recebimentocompratransporte_recebimentocompra_fkey", columnList = "recebimentocompraid")
        , @Index(name = "recebimentocompratransporte_tipofrete_fkey", columnList = "tipofreteid")
        , @Index(name = "recebimentocompratransporte_transportador_fkey", columnList = "transportadorid")
    }
)
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.recebimentocompratransporte_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "compras_recebimentocompratransporte")
public class RecebimentoCompraTransporte extends Transporte {
    private static final long serialVersionUID = 8055573821115832582L;

    // Owning side of the link: the join column is non-nullable and @NotNull is checked by Bean
    // Validation before persist, so a transport row cannot be saved without its receipt; Jackson
    // skips this field when serializing.
    @NotNull
    @ManyToOne
    @JsonBackReference("recebimentocompra-recebimentocompratransporte")
    @JoinColumn(name = "recebimentocompraid", referencedColumnName = "id", nullable = false)
    private RecebimentoCompra recebimentoCompra;
    
    public RecebimentoCompra getRecebimentoCompra() {
        return recebimentoCompra;
    }
    
    // No null check here; a null only fails later, at validation or flush.
    public void setRecebimentoCompra(RecebimentoCompra recebimentoCompra) {
        this.recebimentoCompra = recebimentoCompra;
    } 
}
