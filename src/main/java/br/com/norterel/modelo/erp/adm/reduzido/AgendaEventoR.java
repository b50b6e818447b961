/*
 * Audited entity over adm.agendaevento that maps only the nome column on top of EntidadeBaseR. It
 * declares no sequence or validation. Envers writes its revisions to adm_agendaevento.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of AgendaEvento.
 */
@Entity
@Table(name = "agendaevento", schema = "adm")
@Audited
@AuditTable(value = "adm_agendaevento")
public class AgendaEventoR extends EntidadeBaseR {

    private static final long serialVersionUID = -1177355861566492799L;

    @Column
    private String nome;

    public AgendaEventoR() {
        super();
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

}
