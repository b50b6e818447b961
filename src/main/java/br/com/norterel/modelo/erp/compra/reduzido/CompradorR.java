/*
 * Maps a row of the compras.comprador table to an entity with one required name column, alongside
 * the id and uuid set through EntidadeBaseR setters; Envers records each change in
 * compras_comprador.
 */
package br.com.norterel.modelo.erp.compra.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "comprador", schema = "compras")
@Audited
@AuditTable(value = "compras_comprador")
public class CompradorR extends EntidadeBaseR {

    private static final long serialVersionUID = 46381627349162827L;

    @Column(nullable = false)
    private String nome;

    public CompradorR() {

    }

    /**
     * Sets only the id and leaves nome null, enough to refer to an existing buyer row.
     */
    public CompradorR(final Long id) {
        setId(id);
    }

    public CompradorR(final Long id, final String uuid, final String nome) {
        setId(id);
        setUuid(uuid);
        this.nome = nome;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(final String nome) {
        this.nome = nome;
    }
}
