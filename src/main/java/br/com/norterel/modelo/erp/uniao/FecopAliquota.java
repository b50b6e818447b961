/*
 * Maps table uniao.fecopaliquota: one rate of a Fecop, with its own required inicio, an optional
 * conclusao and a padrao flag. Each row points to its Fecop through fecopid and is cascaded and
 * eagerly loaded from the Fecop side. Envers audits it without requiring Fecop to be audited.
 */
package br.com.norterel.modelo.erp.uniao;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Table(name = "fecopaliquota", schema = "uniao",
        indexes = {
                @Index(name = "fecopaliquota_pkey", columnList = "id", unique = true),
                @Index(name = "fecopaliquota_fecop_fkey", columnList = "fecopid")
        })
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class FecopAliquota extends EntidadeBase<Long> {

    private static final long serialVersionUID = 1316971216077833349L;

    // aliquota and padrao have no @Column, so JPA maps them as plain columns with default names
    // and accepts null.
    private Double aliquota;

    private Boolean padrao;

    // Only inicio is validated as non-null; conclusao may stay empty.
    @NotNull
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;

    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;

    // The join column is non-null but the field has no @NotNull, so a missing fecop shows up at
    // insert time, not during validation. Jackson skips this field when writing JSON and sets it
    // when reading a Fecop together with its list.
    @ManyToOne
    @JsonBackReference("fecop-aliquota")
    @JoinColumn(name = "fecopid", referencedColumnName = "id", nullable = false)
    private Fecop fecop;

    public Double getAliquota() {
        return aliquota;
    }

    public void setAliquota(Double aliquota) {
        this.aliquota = aliquota;
    }

    public Boolean getPadrao() {
        return padrao;
    }

    public void setPadrao(Boolean padrao) {
        this.padrao = padrao;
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

    public Fecop getFecop() {
        return fecop;
    }

    public void setFecop(Fecop fecop) {
        this.fecop = fecop;
    }
}
