/*
 * Maps the name and status of an adm.pessoacontato row, with changes audited into
 * adm_pessoacontato. Status starts at 0 and is hidden from JSON. Both value constructors overwrite
 * it, so the default remains only after the no-argument constructor. JPA uses that constructor to
 * build instances when loading rows.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * @apiDefine PessoaContato Pessoa Contato Reduzido Modelo de entidade responsável por representar a entidade
 * {@link String pessoacontato}
 */
@Entity
@Table(schema = "adm", name = "pessoacontato")
@Audited
@AuditTable(value = "adm_pessoacontato")
public class PessoaContatoR extends EntidadeBaseR {

    private static final long serialVersionUID = -7763509947416153677L;

    @Column
    private String nome;

    /**
     * The default of 0 applies only to instances built with the no-argument constructor. A null
     * status passed to either other constructor stays null.
     */
    @JsonIgnore
    @Column
    private Long status = 0L;

    /**
     * Same as the four-argument constructor but without a uuid, which stays unset.
     */
    public PessoaContatoR(Long id, String nome, Long status) {
        setId(id);
        this.nome = nome;
        this.status = status;
    }

    public PessoaContatoR(Long id, String nome, String uuid, Long status) {
        setId(id);
        this.nome = nome;
        setUuid(uuid);
        this.status = status;

    }

    /**
     * Leaves nome null and status at 0.
     */
    public PessoaContatoR() {

    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    @Override
    public Long getStatus() {
        return status;
    }

    @Override
    public void setStatus(Long status) {
        this.status = status;
    }

}
