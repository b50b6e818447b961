/*
 * Links one Vendedor to one VendedorGrupo as a row of vendas.vendedor_vendedorgrupo, a join table
 * with its own sequence id and Envers audit table. The unique constraint on (vendedorgrupoid,
 * vendedorid) lets a seller appear in a given group only once, so saving a second link for the
 * same pair fails in the database. Neither reference carries @NotNull, so a missing seller or
 * group is caught only by the NOT NULL columns on flush.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "vendedor_vendedorgrupo", schema = "vendas", indexes = {
        @Index(name = "vendedor_vendedorgrupo_pkey", columnList = "id", unique = true)
        , @Index(name = "vendedor_vendedorgrupo_vendedorgrupoid_fkey", columnList = "vendedorgrupoid")
        , @Index(name = "vendedor_vendedorgrupo_vendedorid_fkey", columnList = "vendedorid")},
        uniqueConstraints = {
                @UniqueConstraint(columnNames = {"vendedorgrupoid", "vendedorid"})
        })
@SequenceGenerator(name = "id", sequenceName = "vendas.vendedor_vendedorgrupo_id_seq", schema = "vendas", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_vendedor_vendedorgrupo")
public class VendedorVendedorGrupo extends EntidadeBase<Long> {
    private static final long serialVersionUID = -773024874939467999L;

    // Jackson leaves this field out when writing JSON, which breaks the cycle with the managed
    // reference named "vendedor-vendedor-grupo".
    @ManyToOne
    @JsonBackReference("vendedor-vendedor-grupo")
    @JoinColumn(name = "vendedorid", referencedColumnName = "id", nullable = false)
    private Vendedor vendedor;

    // Has no Jackson annotation, so serializing a link writes the whole group, including its
    // eagerly loaded commission list.
    @ManyToOne
    @JoinColumn(name = "vendedorgrupoid", referencedColumnName = "id", nullable = false)
    private VendedorGrupo vendedorGrupo;

    public Vendedor getVendedor() {
        return this.vendedor;
    }

    public void setVendedor(Vendedor vendedor) {
        this.vendedor = vendedor;
    }

    public VendedorGrupo getVendedorGrupo() {
        return this.vendedorGrupo;
    }

    public void setVendedorGrupo(VendedorGrupo vendedorGrupo) {
        this.vendedorGrupo = vendedorGrupo;
    }
}
