/*
 * Maps table uniao.fecop: a record dated by a required inicio and an optional conclusao, linked to
 * one Uf by ufid, and owning a list of FecopAliquota rows. The list is the inverse side of
 * FecopAliquota.fecop, so each child writes the fecopid foreign key. Persist, merge and remove on
 * a Fecop cascade to its children. JSON output nests the children, and Jackson drops their fecop
 * field to avoid a cycle.
 */
package br.com.norterel.modelo.erp.uniao;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Table(name = "fecop", schema = "uniao",
        indexes = {
                @Index(name = "fecop_pkey", columnList = "id", unique = true),
                @Index(name = "fecop_uuid_u", columnList = "uuid", unique = true),
                @Index(name = "fecop_uf_fkey", columnList = "ufid")
        })
@SequenceGenerator(name = "id", schema = "uniao", sequenceName = "uniao.fecop_id_seq", allocationSize = 1)
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class Fecop extends EntidadeBase<Long> {

    private static final long serialVersionUID = -8821144013297029057L;

    // Required by both validation and the column definition; conclusao below may stay null.
    @NotNull
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar inicio;

    @Column
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar conclusao;

    // The join column is not marked nullable=false, so uf may be null.
    @OneToOne
    @JoinColumn(name = "ufid", referencedColumnName = "id")
    private Uf uf;

    // Loaded eagerly with every Fecop and, with @OrderBy left empty, sorted by the children's
    // primary key ascending. Adding an item to this list is not enough: its setFecop must point
    // back to this Fecop, or the non-null fecopid column rejects the insert.
    @OrderBy
    @JsonManagedReference("fecop-aliquota")
    @OneToMany(mappedBy = "fecop", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<FecopAliquota> fecopAliquotas = new ArrayList<>();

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

    public Uf getUf() {
        return uf;
    }

    public void setUf(Uf uf) {
        this.uf = uf;
    }

    public List<FecopAliquota> getFecopAliquotas() {
        return fecopAliquotas;
    }

    // Replaces the list reference itself; each child in the new list still needs its fecop set to
    // this instance.
    public void setFecopAliquotas(List<FecopAliquota> fecopAliquotas) {
        this.fecopAliquotas = fecopAliquotas;
    }
}
