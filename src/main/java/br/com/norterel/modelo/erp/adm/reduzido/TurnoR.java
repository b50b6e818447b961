/*
 * Light audited mapping of adm.turno that carries only the shift name beside the inherited id, and
 * Envers writes its revisions to adm_turno.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of Turno.
 */
@Entity
@Table(name = "turno", schema = "adm")
@Audited
@AuditTable(value = "adm_turno")
public class TurnoR extends EntidadeBaseR {

    private static final long serialVersionUID = 3403168796390924348L;

    @Column
    private String nome;

    public TurnoR() {
        super();
    }

    /**
     * Builds a reference with id and name set at once, without calling the setters; the id goes to
     * the parent constructor.
     */
    public TurnoR(Long id, String nome) {
        super(id);
        this.nome = nome;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

}
