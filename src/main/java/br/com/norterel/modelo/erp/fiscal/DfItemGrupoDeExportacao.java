/*
 * Maps a row of fiscal.dfitemgrupodeexportacao under a DfItem, with at most one
 * DfItemGrupoDeExportacaoIndireta child linked one-to-one. Persist, merge and remove cascade from
 * this row to that child, which is loaded eagerly. Envers logs revisions in
 * fiscal_dfitemgrupodeexportacao.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(schema = "fiscal", name = "dfitemgrupodeexportacao", indexes = {
    @Index(name = "dfitemgrupodeexportacao_pkey", columnList = "id", unique = true),
    @Index(name = "dfitemgrupodeexportacao_dfitem_fkey", columnList = "dfitemid")
})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfitemgrupodeexportacao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfitemgrupodeexportacao")
public class DfItemGrupoDeExportacao extends EntidadeBase<Long> {

    private static final long serialVersionUID = -4790746095723245943L;

    @NotNull
    @Column(name = "numerodrawback")
    private String numeroDrawback;

    // Many rows may point to the same DfItem. This side owns the dfitemid column, and Jackson
    // omits it on output.
    @NotNull
    @ManyToOne
    @JsonBackReference("dfitem-grupode-exportacao")
    @JoinColumn(name = "dfitemid", referencedColumnName = "id", nullable = false)
    private DfItem dfItem;

    // The child is optional, so null is allowed; when it is present, @Valid runs the child's
    // constraints too. The child holds the foreign key, so setting only this field without the
    // child's dfItemGrupoDeExportacao leaves the link unsaved and fails the child's not-null
    // check.
    @Valid
    @JsonManagedReference("dfitem-grupode-exportacao-indireta")
    @OneToOne(mappedBy = "dfItemGrupoDeExportacao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private DfItemGrupoDeExportacaoIndireta dfItemGrupoDeExportacaoIndireta;

    public String getNumeroDrawback() {
        return numeroDrawback;
    }

    public void setNumeroDrawback(String numeroDrawback) {
        this.numeroDrawback = numeroDrawback;
    }

    public DfItem getDfItem() {
        return dfItem;
    }

    public void setDfItem(DfItem dfItem) {
        this.dfItem = dfItem;
    }

    public DfItemGrupoDeExportacaoIndireta getDfItemGrupoDeExportacaoIndireta() {
        return dfItemGrupoDeExportacaoIndireta;
    }

    // Replacing the child here does not delete the previous one, because orphan removal is off.
    public void setDfItemGrupoDeExportacaoIndireta(DfItemGrupoDeExportacaoIndireta dfItemGrupoDeExportacaoIndireta) {
        this.dfItemGrupoDeExportacaoIndireta = dfItemGrupoDeExportacaoIndireta;
    }

}
