/*
 * Maps just the nome column of adm.catalogo on top of EntidadeBaseR. It declares neither a
 * sequence nor validation, and Envers audits it into adm_catalogo.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of Catalogo.
 */
@Entity
@Table(name = "catalogo", schema = "adm")
@Audited
@AuditTable(value = "adm_catalogo")
public class CatalogoR extends EntidadeBaseR {

    private static final long serialVersionUID = 431547709580610344L;

    @Column
    private String nome;

    public CatalogoR() {
        super();
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

}
