/*
 * Maps a row of fiscal.dfctefluxo, linked one-to-one to a DfCte through dfcteid, with two required
 * string codes and a list of DfCteFluxoPassagem children. The list is the inverse side: each
 * child's dfCteFluxo field owns the foreign key. A child added to the list without that field set
 * therefore has no link to write and fails its own @NotNull check. Saving, merging or deleting a
 * DfCteFluxo cascades to the children in the list, and Envers audits the row in fiscal_dfctefluxo.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "dfctefluxo", schema = "fiscal",
        indexes = {
                @Index(name = "dfctefluxo_pkey", columnList = "id", unique = true),
                @Index(name = "dfctefluxo_dfcte_fkey", columnList = "dfcteid")
        })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfctefluxo_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfctefluxo")
public class DfCteFluxo extends EntidadeBase<Long> {

    private static final long serialVersionUID = 2589447789415007287L;

    @NotNull
    @Column(name = "codigodestino")
    private String codigoDestino;

    @NotNull
    @Column(name = "codigorota")
    private String codigoRota;

    @NotNull
    @OneToOne
    @JsonBackReference(value = "dfcte-fluxo")
    @JoinColumn(name = "dfcteid", referencedColumnName = "id", nullable = false)
    private DfCte dfCte;

    // The children are loaded eagerly, using one extra subselect query for all DfCteFluxo rows
    // returned by the original query rather than one query per row. @Valid makes validation
    // descend into each child. Removing a child from the list does not delete its row, because
    // orphan removal is not set.
    @Valid
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "dfcte-fluxo-passagem")
    @OneToMany(mappedBy = "dfCteFluxo", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<DfCteFluxoPassagem> dfCteFluxoPassagens = new ArrayList<>();

    public DfCteFluxo() {
    }

    public String getCodigoDestino() {
        return codigoDestino;
    }

    public void setCodigoDestino(String codigoDestino) {
        this.codigoDestino = codigoDestino;
    }

    public String getCodigoRota() {
        return codigoRota;
    }

    public void setCodigoRota(String codigoRota) {
        this.codigoRota = codigoRota;
    }

    public DfCte getDfCte() {
        return dfCte;
    }

    public void setDfCte(DfCte dfCte) {
        this.dfCte = dfCte;
    }

    public List<DfCteFluxoPassagem> getDfCteFluxoPassagens() {
        return dfCteFluxoPassagens;
    }

    public void setDfCteFluxoPassagens(List<DfCteFluxoPassagem> dfCteFluxoPassagens) {
        this.dfCteFluxoPassagens = dfCteFluxoPassagens;
    }
}
