/*
 * Maps fiscal.tributo_tributoatributo, a read-only link between one Tributo and one
 * TributoAtributoTRB, with status and an inicio/conclusao range. TributoConfiguracaoValorTRB
 * refers to one of these rows through a one-to-one key to attach its valor.
 */
package br.com.norterel.modelo.erp.fiscal.tributacao;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.erp.fiscal.Tributo;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Immutable;

@Entity
@Table(name = "tributo_tributoatributo", schema = "fiscal", indexes = {
        @Index(name="tributo_tributoatributo_pkey", columnList="id", unique=true),
        @Index(name="tributo_tributoatributo_tributo_fkey", columnList="tributoid"),
        @Index(name="tributo_tributoatributo_ttributo_fkey", columnList="tributoatributoid")
        })
@Immutable
public class TributoTributoAtributoTRB {

    // No generator is declared, so the id comes from the stored row or the caller.
    @Id
    private Long id;
    // Starts at 0 rather than null; the column accepts null.
    @Column
    private Long status = 0l;
    // The column is non-null, but this class has no @NotNull, so a null inicio passes Bean
    // Validation and is rejected only by the database on insert.
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;
    // Unlike inicio, this column may be null.
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;
    // Both associations are required only at the column level, with no @NotNull, so a missing
    // tributo or tributoAtributo is caught by the database rather than by validation.
    @ManyToOne
    @JoinColumn(name = "tributoid", referencedColumnName = "id", nullable = false)
    private Tributo tributo;
    @ManyToOne
    @JoinColumn(name = "tributoatributoid", referencedColumnName = "id", nullable = false)
    private TributoAtributoTRB tributoAtributo;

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

    public Tributo getTributo() {
        return tributo;
    }

    public void setTributo(Tributo tributo) {
        this.tributo = tributo;
    }

    public TributoAtributoTRB getTributoAtributo() {
        return tributoAtributo;
    }

    public void setTributoAtributo(TributoAtributoTRB tributoAtributo) {
        this.tributoAtributo = tributoAtributo;
    }

}
