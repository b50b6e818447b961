/*
 * Maps a configuration row as an immutable entity with a status, a required inicio timestamp, an
 * optional conclusao and a lazy list of link rows that tie it to tax combinations. Hibernate
 * ignores changes to it on flush. The list is loaded on first access, which needs an open
 * persistence session at that point.
 */
package br.com.norterel.modelo.erp.fiscal.tributacao;

import br.com.norterel.framework.util.anotacoes.MozaikoData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Immutable;

/**
 * Read-only mapping of fiscal.tributoconfiguracao, reached from its values and linked to the
 * tax combinations it takes part in.
 */
@Entity
@Table(name = "tributoconfiguracao", schema = "fiscal", indexes = {
        @Index(name="tributoconfiguracao_pkey", columnList="id", unique=true)
        })
@Immutable
public class TributoConfiguracaoTRB {

    // There is no generator, so the id is always the one stored in the row.
    @Id
    private Long id;

    @Column
    private Long status;

    // TIMESTAMP mapping keeps the time of day, and nullable=false marks the column NOT NULL in
    // generated schemas.
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;

    // Has no @Column, so it takes the default column name conclusao and can be null.
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;

    // Inverse side, where the tributoConfiguracao field of the link row owns the foreign key, so
    // adding to this list writes nothing to the database. It starts empty, so a new instance
    // returns an empty list rather than null.
    @OneToMany(mappedBy = "tributoConfiguracao", fetch = FetchType.LAZY)
    private List<TributoConfiguracao_TributoCombinacaoTRB> tributoConfiguracao_tributoCombinacoes = new ArrayList<TributoConfiguracao_TributoCombinacaoTRB>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public Calendar getInicio() {
        return inicio;
    }

    public void setInicio(Calendar inicio) {
        this.inicio = inicio;
    }

    public Calendar getConclusao() {
        return conclusao;
    }

    public void setConclusao(Calendar conclusao) {
        this.conclusao = conclusao;
    }

    public List<TributoConfiguracao_TributoCombinacaoTRB> getTributoConfiguracao_tributoCombinacoes() {
        return tributoConfiguracao_tributoCombinacoes;
    }

    public void setTributoConfiguracao_tributoCombinacoes(List<TributoConfiguracao_TributoCombinacaoTRB> tributoConfiguracao_tributoCombinacoes) {
        this.tributoConfiguracao_tributoCombinacoes = tributoConfiguracao_tributoCombinacoes;
    }

}
