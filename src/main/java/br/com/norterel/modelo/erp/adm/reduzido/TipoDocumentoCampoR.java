/*
 * Entity over adm.tipodocumentocampo that maps only nome on top of EntidadeBaseR. It declares no
 * sequence or validation, and its audited revisions go to adm_tipodocumentocampo.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of TipoDocumentoCampo.
 */
@Entity
@Table(name = "tipodocumentocampo", schema = "adm")
@Audited
@AuditTable(value = "adm_tipodocumentocampo")
public class TipoDocumentoCampoR extends EntidadeBaseR {

    private static final long serialVersionUID = -2677634633742811214L;

    @Column
    private String nome;

    public TipoDocumentoCampoR() {
        super();
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

}
