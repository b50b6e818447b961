/*
 * Entity over adm.situacaoatividade that maps nothing but nome besides the EntidadeBaseR columns.
 * It has no sequence or validation annotations, and its revisions go to adm_situacaoatividade.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of SituacaoAtividade.
 */
@Entity
@Table(name = "situacaoatividade", schema = "adm")
@Audited
@AuditTable(value = "adm_situacaoatividade")
public class SituacaoAtividadeR extends EntidadeBaseR {

    private static final long serialVersionUID = -3517928710270568220L;

    @Column
    private String nome;

    public SituacaoAtividadeR() {
        super();
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

}
