/*
 * Maps the smallest view of adm.estabelecimento, with only names, status and installation id, plus
 * a company name that is never stored. It has no relationships, so loading it touches no other
 * table. Envers audits it into adm_estabelecimento like the other establishment mappings. The
 * constructors differ only in which of these fields they fill.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * @apiDefine EstabelecimentoReduzido EstabelecimentoReduzido
 * Modelo de entidade responsável por representar a entidade {@link String
 * estabelecimento}
 */
@Entity
@Table(schema = "adm", name = "estabelecimento")
@Audited
@AuditTable(value = "adm_estabelecimento")
public class EstabelecimentoRR extends EntidadeBaseR {

    private static final long serialVersionUID = -3127020112460340237L;

    @Column
    private String nome;

    @Column(name = "nomefantasia")
    private String nomeFantasia;

    /**
     * A new instance starts at 0, and only the six-argument constructor replaces it. The field is
     * hidden from JSON.
     */
    @JsonIgnore
    @Column
    private Long status = 0L;

    /**
     * Declared not null and hidden from JSON, so it must be set in code before an insert.
     */
    @JsonIgnore
    @Column(nullable = false, name = "instalacaoid")
    private Integer instalacaoId;

    /**
     * Not mapped to any column; it holds only what a constructor or setter put there.
     */
    @Transient
    private String empresaNome;

    public EstabelecimentoRR() {
    }

    public EstabelecimentoRR(Long id) {
        setId(id);
    }

    /**
     * Leaves status at 0 and instalacaoId and nomeFantasia as null.
     */
    public EstabelecimentoRR(Long id, String nome, String uuid, String empresaNome) {
        setId(id);
        this.nome = nome;
        setUuid(uuid);
        this.empresaNome = empresaNome;
    }

    /**
     * The only constructor that sets status and instalacaoId. A null status here replaces the
     * default of 0.
     */
    public EstabelecimentoRR(Long id, String nome, String uuid, Long status, Integer instalacaoId, String empresaNome) {
        setId(id);
        this.nome = nome;
        setUuid(uuid);
        this.status = status;
        this.instalacaoId = instalacaoId;
        this.empresaNome = empresaNome;
    }

    /**
     * Passes the id to the superclass constructor instead of calling setId. It leaves status at 0
     * and instalacaoId as null.
     */
    public EstabelecimentoRR(Long id, String nome, String uuid, String empresaNome, String nomeFantasia) {
        super(id);
        this.nome = nome;
        setUuid(uuid);
        this.empresaNome = empresaNome;
        this.nomeFantasia = nomeFantasia;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getNomeFantasia() {
        return nomeFantasia;
    }

    public void setNomeFantasia(String nomeFantasia) {
        this.nomeFantasia = nomeFantasia;
    }

    @Override
    public Long getStatus() {
        return status;
    }

    @Override
    public void setStatus(Long status) {
        this.status = status;
    }

    public Integer getInstalacaoId() {
        return instalacaoId;
    }

    public void setInstalacaoId(Integer instalacaoId) {
        this.instalacaoId = instalacaoId;
    }

    public String getEmpresaNome() {
        return empresaNome;
    }

    public void setEmpresaNome(String empresaNome) {
        this.empresaNome = empresaNome;
    }
}
