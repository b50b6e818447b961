/*
 * Entity over adm.tipofrete that maps only nome besides the EntidadeBaseR columns. It has no
 * sequence or validation, and its revisions are kept in adm_tipofrete.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of TipoFrete.
 */
@Entity
@Table(name = "tipofrete", schema = "adm")
@Audited
@AuditTable(value = "adm_tipofrete")
public class TipoFreteR extends EntidadeBaseR {

    private static final long serialVersionUID = -4375141499408451475L;

    @Column
    private String nome;

    public TipoFreteR() {
        super();
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

}
