/*
 * Light mapping of a buyer group that carries only its name beside the fields inherited from
 * EntidadeBaseR.
 */
package br.com.norterel.modelo.erp.compra.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of compras.compradorgrupo. Envers writes each change to compras_compradorgrupo.
 */
@Entity
@Table(name = "compradorgrupo", schema = "compras")
@Audited
@AuditTable(value = "compras_compradorgrupo")
public class CompradorGrupoR extends EntidadeBaseR {

    private static final long serialVersionUID = 3326902748151874620L;

    @Column(nullable = false)
    private String nome;

    public String getNome() {
        return nome;
    }

    public void setNome(final String nome) {
        this.nome = nome;
    }
}
