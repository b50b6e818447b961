/*
 * Entity over adm.despesaadicional that maps only nome and an Integer tipo beyond EntidadeBaseR,
 * and is audited into adm_despesaadicional.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of DespesaAdicional: name and DespesaAdicional tipo.
 */
@Entity
@Table(name = "despesaadicional", schema = "adm")
@Audited
@AuditTable(value = "adm_despesaadicional")
public class DespesaAdicionalR extends EntidadeBaseR {

    private static final long serialVersionUID = 633755183016175055L;

    @Column
    private String nome;

    /**
     * Numeric code that accepts any Integer or null; nothing in this class limits its values.
     */
    @Column
    private Integer tipo;

    public DespesaAdicionalR() {
        super();
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

}
