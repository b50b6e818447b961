/*
 * Maps one item of a competitor's entry on a sales opportunity to
 * vendas.oportunidadeconcorrenteitem, audited by Envers into vendas_oportunidadeconcorrenteitem.
 * Rows are persisted, merged and removed along with the cascading list on OportunidadeConcorrente,
 * and each names its item through the reduced ConcorrenteItemR.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.venda.reduzido.ConcorrenteItemR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "oportunidadeconcorrenteitem", schema = "vendas",
    indexes = {
        @Index(name = "oportunidadeconcorrenteitem_pkey", unique = true, columnList = "id"),
        @Index(name = "oportunidadeconcorrenteitem_uuid_u", unique = true, columnList = "id"),
        @Index(name = "oportunidadeconcorrenteitem_oportunidadeconcorrente_fkey", columnList = "oportunidadeconcorrenteid")})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.oportunidadeconcorrenteitem_id_seq", allocationSize = 1)
@Audited
@AuditTable("vendas_oportunidadeconcorrenteitem")
public class OportunidadeConcorrenteItem extends EntidadeBase<Long> {

    private static final long serialVersionUID = -6060701291491745878L;

    @Column
    private String codigo;

    @Column
    private String observacao;

    // Required at both levels: by bean validation and by the NOT NULL column.
    @NotNull
    @Column(nullable = false)
    private Integer situacao;

    // Back end of the "oportunidade-concorrente-item" pair whose managed side is the list on
    // OportunidadeConcorrente, so it is dropped from JSON. It must be set before the parent is
    // saved, because the cascade inserts the item and the @NotNull check runs on it.
    @NotNull
    @JsonBackReference(value = "oportunidade-concorrente-item")
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "oportunidadeconcorrenteid", referencedColumnName = "id", nullable = false)
    private OportunidadeConcorrente oportunidadeConcorrente;

    // Required ConcorrenteItemR reference, fetched eagerly by default and serialized in full.
    @NotNull
    @OneToOne
    @JoinColumn(name = "concorrenteitemid", referencedColumnName = "id", nullable = false)
    private ConcorrenteItemR concorrenteItem;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public Integer getSituacao() {
        return situacao;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }

    public OportunidadeConcorrente getOportunidadeConcorrente() {
        return oportunidadeConcorrente;
    }

    // Sets only this side, and adding the item to the parent's list is a separate step the cascade
    // needs.
    public void setOportunidadeConcorrente(OportunidadeConcorrente oportunidadeConcorrente) {
        this.oportunidadeConcorrente = oportunidadeConcorrente;
    }

    public ConcorrenteItemR getConcorrenteItem() {
        return concorrenteItem;
    }

    public void setConcorrenteItem(ConcorrenteItemR concorrenteItem) {
        this.concorrenteItem = concorrenteItem;
    }
}
