/*
 * Maps only the nome column of adm.prioridadeatividade on top of EntidadeBaseR, with no sequence
 * or validation, and Envers writes its audit history to adm_prioridadeatividade.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of PrioridadeAtividade.
 */
@Entity
@Table(name = "prioridadeatividade", schema = "adm")
@Audited
@AuditTable(value = "adm_prioridadeatividade")
public class PrioridadeAtividadeR extends EntidadeBaseR {

    private static final long serialVersionUID = -2800433054081028458L;

    @Column
    private String nome;

    public PrioridadeAtividadeR() {
        super();
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

}
