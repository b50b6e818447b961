/*
 * Maps just the nome column of adm.tipoemail beyond EntidadeBaseR. It declares no sequence or
 * validation, and Envers audits it into adm_tipoemail.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of TipoEmail.
 */
@Entity
@Table(name = "tipoemail", schema = "adm")
@Audited
@AuditTable(value = "adm_tipoemail")
public class TipoEmailR extends EntidadeBaseR {

    private static final long serialVersionUID = 4050064508972603393L;

    @Column
    private String nome;

    public TipoEmailR() {
        super();
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

}
