/*
 * Maps a row of adm.transportador to a light entity that holds only the transporter name beside
 * the id and fields inherited from EntidadeBaseR, and Envers records each revision into
 * adm_transportador.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of Transportador.
 */
@Entity
@Table(name = "transportador", schema = "adm")
@Audited
@AuditTable(value = "adm_transportador")
public class TransportadorR extends EntidadeBaseR {

    private static final long serialVersionUID = 3942577558892834739L;

    /**
     * The column accepts null, so a transporter stored without a name loads with null here.
     */
    @Column
    private String nome;

    public TransportadorR() {
        super();
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

}
