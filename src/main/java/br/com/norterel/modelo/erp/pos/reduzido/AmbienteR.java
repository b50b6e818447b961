/*
 * Maps the nome column of pos.ambiente over the inherited EntidadeBaseR fields, and Envers keeps
 * its revisions in pos_ambiente.
 */
package br.com.norterel.modelo.erp.pos.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced, read-side mapping of pos.ambiente: id and nome.
 */
@Entity
@Table(name = "ambiente", schema = "pos")
@Audited
@AuditTable(value = "pos_ambiente")
public class AmbienteR extends EntidadeBaseR {

    private static final long serialVersionUID = 1L;

    @Column
    private String nome;

    public AmbienteR() {
    }

    /**
     * Builds an instance from values already known, setting the id through the inherited setter.
     */
    public AmbienteR(Long id, String nome) {
        this.setId(id);
        this.nome = nome;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

}
