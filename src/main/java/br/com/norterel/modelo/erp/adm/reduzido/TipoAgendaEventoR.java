/*
 * Maps the same adm.tipoagendaevento table and adm_tipoagendaevento audit table as
 * TipoAgendaEvento, but only its nome column on top of EntidadeBaseR, with no validation and no
 * sequence.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of TipoAgendaEvento.
 */
@Entity
@Table(name = "tipoagendaevento", schema = "adm")
@Audited
@AuditTable(value = "adm_tipoagendaevento")
public class TipoAgendaEventoR extends EntidadeBaseR {

    private static final long serialVersionUID = 612758932750344868L;

    @Column
    private String nome;

    public TipoAgendaEventoR() {
        super();
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

}
