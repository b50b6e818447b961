/*
 * Maps adm.tipotelefone, a phone type with a required name and an instalacaoId column, and has
 * Envers record changes in adm_tipotelefone.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "tipotelefone", schema = "adm")
@Audited
@AuditTable(value = "adm_tipotelefone")
public class TipoTelefoneR extends EntidadeBaseR {

    private static final long serialVersionUID = -5280265219178015756L;

    /**
     * Checked as non-blank by bean validation and NOT NULL in the column. Unlike the nome of
     * TipoDocumentoR, it is not declared unique.
     */
    @NotBlank
    @Column(nullable = false)
    private String nome;

    @JsonIgnore
    @Column(name = "instalacaoid")
    private Integer instalacaoId;

    public TipoTelefoneR() {
        super();
    }

    public TipoTelefoneR(String nome) {
        super();
        this.nome = nome;
    }

    public TipoTelefoneR(Long id, String nome) {
        super(id);
        this.nome = nome;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Integer getInstalacaoId() {
        return instalacaoId;
    }

    public void setInstalacaoId(Integer instalacaoId) {
        this.instalacaoId = instalacaoId;
    }

}
