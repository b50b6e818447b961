/*
 * Maps a row of fiscal.dfcteunidadedetransporte that belongs to a DfCteDf, not directly to a
 * DfCte, through the dfctedfid column, and carries two child lists: lacres and cargas. Both lists
 * are inverse sides keyed by a dfCteUnidadeDeTransporte field on the child, and every persist,
 * merge or delete of this row cascades to them. Jackson writes the lists as nested arrays and, on
 * input, points each child back at this instance through the matching managed reference names.
 * Envers audits changes in fiscal_dfcteunidadedetransporte.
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "dfcteunidadedetransporte", schema = "fiscal",
        indexes = {
                @Index(name = "dfcteunidadedetransporte_pkey", columnList = "id", unique = true),
                @Index(name = "dfcteunidadedetransporte_dfctedf_fkey", columnList = "dfctedfid")
        })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfcteunidadedetransporte_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfcteunidadedetransporte")
public class DfCteUnidadeDeTransporte extends EntidadeBase<Long> {

    private static final long serialVersionUID = -7471417008572927412L;

    @NotNull
    @Column(name = "tipounidadedetransporte")
    private Integer tipoUnidadeDeTransporte;

    // The field name starts with a capital letter, while the accessors are
    // getIdUnidadeDeTransporte and setIdUnidadeDeTransporte. Because the column name is given
    // explicitly, the database mapping does not depend on that spelling.
    @NotNull
    @Column(name = "idunidadedetransporte")
    private String IdUnidadeDeTransporte;

    // Stored as a Double, so values are binary floating point and may not round-trip exact
    // decimals such as 0.1 the way a BigDecimal would.
    @NotNull
    @Column(name = "quantidaderateada")
    private Double quantidadeRateada;

    @NotNull
    @ManyToOne
    @JsonBackReference(value = "dfcte-unidadede-transporte")
    @JoinColumn(name = "dfctedfid", referencedColumnName = "id", nullable = false)
    private DfCteDf dfCteDf;

    // Both lists use subselect fetching, so each is loaded by its own query instead of a join;
    // joining two eager lists in one query could raise Hibernate's multiple-bag error. Removing an
    // element from either list leaves its row in place, because orphan removal is not set.
    @Valid
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "dfcte-unidadede-transporte-lacre")
    @OneToMany(mappedBy = "dfCteUnidadeDeTransporte", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<DfCteUnidadeDeTransporteLacre> dfCteUnidadeDeTransporteLacres = new ArrayList<>();

    @Valid
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "dfcte-unidadede-transporte-carga")
    @OneToMany(mappedBy = "dfCteUnidadeDeTransporte", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<DfCteUnidadeDeTransporteCarga> dfCteUnidadeDeTransporteCargas = new ArrayList<>();

    public DfCteUnidadeDeTransporte() {
    }

    public Integer getTipoUnidadeDeTransporte() {
        return tipoUnidadeDeTransporte;
    }

    public void setTipoUnidadeDeTransporte(Integer tipoUnidadeDeTransporte) {
        this.tipoUnidadeDeTransporte = tipoUnidadeDeTransporte;
    }

    public String getIdUnidadeDeTransporte() {
        return IdUnidadeDeTransporte;
    }

    // The parameter differs from the field only in case, so the assignment needs no this prefix.
    public void setIdUnidadeDeTransporte(String idUnidadeDeTransporte) {
        IdUnidadeDeTransporte = idUnidadeDeTransporte;
    }

    public Double getQuantidadeRateada() {
        return quantidadeRateada;
    }

    public void setQuantidadeRateada(Double quantidadeRateada) {
        this.quantidadeRateada = quantidadeRateada;
    }

    public DfCteDf getDfCteDf() {
        return dfCteDf;
    }

    public void setDfCteDf(DfCteDf dfCteDf) {
        this.dfCteDf = dfCteDf;
    }

    public List<DfCteUnidadeDeTransporteLacre> getDfCteUnidadeDeTransporteLacres() {
        return dfCteUnidadeDeTransporteLacres;
    }

    public void setDfCteUnidadeDeTransporteLacres(List<DfCteUnidadeDeTransporteLacre> dfCteUnidadeDeTransporteLacres) {
        this.dfCteUnidadeDeTransporteLacres = dfCteUnidadeDeTransporteLacres;
    }

    public List<DfCteUnidadeDeTransporteCarga> getDfCteUnidadeDeTransporteCargas() {
        return dfCteUnidadeDeTransporteCargas;
    }

    public void setDfCteUnidadeDeTransporteCargas(List<DfCteUnidadeDeTransporteCarga> dfCteUnidadeDeTransporteCargas) {
        this.dfCteUnidadeDeTransporteCargas = dfCteUnidadeDeTransporteCargas;
    }
}
