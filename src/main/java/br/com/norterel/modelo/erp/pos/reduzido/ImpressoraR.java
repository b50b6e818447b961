/*
 * Maps the nome column of pos.impressora over the inherited EntidadeBaseR fields, with revisions
 * kept by Envers in pos_impressora.
 */
package br.com.norterel.modelo.erp.pos.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced, read-side mapping of pos.impressora: id and nome.
 */
@Entity
@Table(name = "impressora", schema = "pos")
@Audited
@AuditTable(value = "pos_impressora")
public class ImpressoraR extends EntidadeBaseR {

    private static final long serialVersionUID = 1L;

    @Column
    private String nome;

    /**
     * No-argument constructor that JPA uses to create instances from rows.
     */
    public ImpressoraR() {
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

}
