/*
 * Maps one row of pos.ocupacaogrupoinclusaoitem, which ties a required OcupacaoGrupoInclusao to an
 * optional OcupacaoItem. OcupacaoItem.ocupacaoGrupoInclusaoItens is mapped by this class's
 * ocupacaoItem field, so the foreign key lives here. A row joins that list only when its
 * ocupacaoItem is set; adding it to the list alone leaves the column empty. Envers writes every
 * change to pos_ocupacaogrupoinclusaoitem. With allocationSize 1, each new id costs one call to
 * pos.ocupacaogrupoinclusaoitem_id_seq.
 */
package br.com.norterel.modelo.pos.pos;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "ocupacaogrupoinclusaoitem", schema = "pos", indexes = {
        @Index(columnList = "id", unique = true, name = "ocupacaogrupoinclusaoitem_pkey"),
        @Index(columnList = "uuid", unique = true, name = "ocupacaogrupoinclusaoitem_uuid_u"),
        @Index(columnList = "ocupacaogrupoinclusaoid", name = "ocupacaogrupoinclusaoitem_ocupacaogrupoinclusao_fkey"),
        @Index(columnList = "ocupacaoitemid", name = "ocupacaogrupoinclusaoitem_ocupacaoitem_fkey"),
})
@SequenceGenerator(schema = "pos", name = "id", sequenceName = "pos.ocupacaogrupoinclusaoitem_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "pos_ocupacaogrupoinclusaoitem")
@MozaikoAtributoPrincipal("codigo")
public class OcupacaoGrupoInclusaoItem extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = -7470664975356129781L;

    // No validation here, unlike OcupacaoItem.codigo, so null and blank values are stored as
    // given.
    @Column
    private String codigo;

    // Bean validation rejects null before flush, and nullable=false makes the column NOT NULL.
    // JsonIgnore keeps the parent out of JSON in both directions, so a deserialized instance
    // arrives with this field null and must have it set in code before saving.
    @NotNull
    @ManyToOne
    @JsonIgnore
    @JoinColumn(name = "ocupacaogrupoinclusaoid", referencedColumnName = "id", nullable = false)
    private OcupacaoGrupoInclusao ocupacaoGrupoInclusao;

    // Optional, and null leaves ocupacaoitemid empty. This is the owning side of
    // OcupacaoItem.ocupacaoGrupoInclusaoItens, so this field decides which item lists the row
    // after a reload. JsonIgnore drops it from JSON as well.
    @ManyToOne
    @JsonIgnore
    @JoinColumn(name = "ocupacaoitemid", referencedColumnName = "id")
    private OcupacaoItem ocupacaoItem;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public OcupacaoGrupoInclusao getOcupacaoGrupoInclusao() {
        return ocupacaoGrupoInclusao;
    }

    public void setOcupacaoGrupoInclusao(OcupacaoGrupoInclusao ocupacaoGrupoInclusao) {
        this.ocupacaoGrupoInclusao = ocupacaoGrupoInclusao;
    }

    public OcupacaoItem getOcupacaoItem() {
        return ocupacaoItem;
    }

    public void setOcupacaoItem(OcupacaoItem ocupacaoItem) {
        this.ocupacaoItem = ocupacaoItem;
    }
}
