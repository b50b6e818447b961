/*
 * Maps a row of fiscal.dfreferenciado that must belong to one Dfe and carry a ModeloDFR, with an
 * optional DfR link. The per-kind data lives in four one-to-one child entities, each owning a
 * dfreferenciadoid foreign key back to this row. This class is the inverse side, so it cascades
 * every JPA operation to them and loads them eagerly. Jackson managed/back reference pairs keep
 * the links from looping when serialized, and Envers records each change in fiscal_dfreferenciado.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoImportRetrieveIdAndInteract;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.fiscal.reduzido.DfR;
import br.com.norterel.modelo.erp.fiscal.reduzido.ModeloDFR;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import javax.persistence.CascadeType;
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
@Table(schema = "fiscal", name = "dfreferenciado",
        indexes = {
                @Index(name = "dfreferenciado_pkey", columnList = "id", unique = true),
                @Index(name = "dfreferenciado_dfe_fkey", columnList = "dfeid"),
                @Index(name = "dfreferenciado_modelodfreferenciado_fkey", columnList = "modelodfreferenciadoid"),
                @Index(name = "dfreferenciado_dfreferenciado_fkey", columnList = "dfreferenciadoid")
        })
@SequenceGenerator(schema = "fiscal", name = "id", sequenceName = "fiscal.dfreferenciado_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfreferenciado")
public class DfReferenciado extends EntidadeBase<Long> {
    private static final long serialVersionUID = -5049058283913457043L;

    // Required both by bean validation and by the non-null join column; as the back half of the
    // df-referenciado pair, Jackson leaves it out when writing this object.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "df-referenciado")
    @JoinColumn(name = "dfeid", referencedColumnName = "id", nullable = false)
    private Dfe dfe;

    // Only @NotNull guards this one: the join column omits nullable = false, so a null value is
    // stopped at validation rather than by the mapping.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "modelodfreferenciadoid", referencedColumnName = "id")
    private ModeloDFR modeloDfReferenciado;

    @ManyToOne
    @JoinColumn(name = "dfreferenciadoid", referencedColumnName = "id")
    private DfR dfReferenciado;

    // mappedBy makes DfReferenciadoNfe own the join column, so this field alone does not store the
    // link: the child's dfReferenciado must point back here before flush. @Valid runs the child's
    // constraints, such as its required chave, when this entity is validated.
    @Valid
    @MozaikoImportRetrieveIdAndInteract
    @JsonManagedReference(value = "df-referenciado-nfe")
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "dfReferenciado")
    private DfReferenciadoNfe dfReferenciadoNfe;

    @Valid
    @MozaikoImportRetrieveIdAndInteract
    @JsonManagedReference(value = "df-referenciado-nf")
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "dfReferenciado")
    private DfReferenciadoNf dfReferenciadoNf;

    @Valid
    @MozaikoImportRetrieveIdAndInteract
    @JsonManagedReference(value = "df-referenciado-nfp")
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "dfReferenciado")
    private Dfreferenciadonfp dfReferenciadoNfp;

    @Valid
    @MozaikoImportRetrieveIdAndInteract
    @JsonManagedReference(value = "df-referenciado-ecf")
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "dfReferenciado")
    private DfReferenciadoEcf dfReferenciadoEcf;

    public Dfe getDfe() {
        return dfe;
    }

    public void setDfe(Dfe dfe) {
        this.dfe = dfe;
    }

    public ModeloDFR getModeloDfReferenciado() {
        return modeloDfReferenciado;
    }

    public void setModeloDfReferenciado(ModeloDFR modeloDfReferenciado) {
        this.modeloDfReferenciado = modeloDfReferenciado;
    }

    public DfR getDfReferenciado() {
        return dfReferenciado;
    }

    public void setDfReferenciado(DfR dfReferenciado) {
        this.dfReferenciado = dfReferenciado;
    }

    public DfReferenciadoNfe getDfReferenciadoNfe() {
        return dfReferenciadoNfe;
    }

    // Assigns only this side; when building objects in code, also call setDfReferenciado(this) on
    // the child, since JPA writes the link from the child.
    public void setDfReferenciadoNfe(DfReferenciadoNfe dfReferenciadoNfe) {
        this.dfReferenciadoNfe = dfReferenciadoNfe;
    }

    public DfReferenciadoNf getDfReferenciadoNf() {
        return dfReferenciadoNf;
    }

    public void setDfReferenciadoNf(DfReferenciadoNf dfReferenciadoNf) {
        this.dfReferenciadoNf = dfReferenciadoNf;
    }

    public Dfreferenciadonfp getDfReferenciadoNfp() {
        return dfReferenciadoNfp;
    }

    public void setDfReferenciadoNfp(Dfreferenciadonfp dfReferenciadoNfp) {
        this.dfReferenciadoNfp = dfReferenciadoNfp;
    }

    public DfReferenciadoEcf getDfReferenciadoEcf() {
        return dfReferenciadoEcf;
    }

    public void setDfReferenciadoEcf(DfReferenciadoEcf dfReferenciadoEcf) {
        this.dfReferenciadoEcf = dfReferenciadoEcf;
    }
}
