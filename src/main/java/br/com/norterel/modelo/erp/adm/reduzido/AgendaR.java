/*
 * Entity over adm.agenda that maps only nome in addition to what EntidadeBaseR provides. It has no
 * sequence or validation rules, and its audit rows go to adm_agenda.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of Agenda.
 */
@Entity
@Table(name = "agenda", schema = "adm")
@Audited
@AuditTable(value = "adm_agenda")
public class AgendaR extends EntidadeBaseR {

    private static final long serialVersionUID = -3216097322693507899L;

    @Column
    private String nome;

    public AgendaR() {
        super();
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

}
