/*
 * Entity over adm.certificadodigital that maps only nome besides the EntidadeBaseR columns. It
 * declares no sequence and no validation, and Envers keeps its revisions in
 * adm_certificadodigital.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of CertificadoDigital.
 */
@Entity
@Table(name = "certificadodigital", schema = "adm")
@Audited
@AuditTable(value = "adm_certificadodigital")
public class CertificadoDigitalR extends EntidadeBaseR {

    private static final long serialVersionUID = -1264859021069307501L;

    @Column
    private String nome;

    public CertificadoDigitalR() {
        super();
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

}
