/*
 * Maps an attribute row with a status, a validity window and a tipo code as an immutable entity:
 * Hibernate loads it but ignores changes to it on flush. inicio is a required timestamp, while
 * conclusao may be null.
 */
package br.com.norterel.modelo.erp.fiscal.tributacao;

import br.com.norterel.framework.util.anotacoes.MozaikoData;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Immutable;

/**
 * Read-only mapping of fiscal.tributoatributo: the kind of a tax attribute (rate, base
 * reduction, MVA, ...).
 */
@Entity
@Table(name = "tributoatributo", schema = "fiscal", indexes = {
        @Index(name="tributoatributo_pkey", columnList="id", unique=true)
        })
@Immutable
public class TributoAtributoTRB {

    // There is no @GeneratedValue, so the id is always the value the row holds.
    @Id
    private Long id;

    // Numeric status kept as a Long, and its values are not interpreted here.
    @Column
    private Long status;

    // TIMESTAMP keeps the time of day as well as the date, and nullable=false makes generated
    // schemas declare the column NOT NULL.
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;

    // Without @Column it maps to a column named conclusao with default settings, so it can be
    // null.
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;

    // Code of a TributoAtributoEnum constant.
    @Column(name = "tipo", nullable = false)
    private Integer tipo;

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

    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

}
