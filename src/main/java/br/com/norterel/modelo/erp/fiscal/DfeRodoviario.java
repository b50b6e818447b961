/*
 * Maps fiscal.dferodoviario, which hangs rntrc, an expected delivery time, lotacao and ciot off
 * one Dfe, together with that Dfe's vehicles. The vehicles are saved through this entity:
 * persisting, merging or deleting it cascades to each DfeRodoviarioVeiculo in its list, and the
 * list is loaded along with it. Envers audits rows into fiscal_dferodoviario, and ids come one per
 * insert from fiscal.dferodoviario_id_seq.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "dferodoviario", schema = "fiscal", indexes = {
        @Index(name = "dferodoviario_pkey", columnList = "id", unique = true),
        @Index(name = "dferodoviario_dfe_fkey", columnList = "dfeid"),})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dferodoviario_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dferodoviario")
public class DfeRodoviario extends EntidadeBase<Long> {

    private static final long serialVersionUID = -6092900743645056554L;

    @NotNull
    @Column
    private String rntrc;

    // Stored as a full timestamp with date and time of day. Both bean validation and the column
    // definition require a value.
    @NotNull
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "previsaoentrega",  nullable = false)
    private Calendar previsaoEntrega;

    // The type is boxed, but @NotNull makes validation reject null, so callers must set true or
    // false explicitly.
    @NotNull
    @Column
    private Boolean lotacao;

    @NotNull
    @Column
    private Integer ciot;

    @NotNull
    @OneToOne
    @JsonBackReference(value = "dfe-rodoviario")
    @JoinColumn(name = "dfeid", referencedColumnName = "id", nullable = false)
    private Dfe dfe;

    // Validation requires 1 to 999 vehicles and validates each one. A new instance starts with an
    // empty list, so it fails validation until at least one vehicle is added. The vehicle's
    // dfeRodoviario field owns the foreign key (mappedBy), so each vehicle added here also needs
    // setDfeRodoviario called with this object, or its dferodoviarioid stays unset. SUBSELECT
    // loads the vehicles of every rodoviario row fetched by one query in a single extra query.
    @Valid
    @Size(min = 1, max = 999)
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("dfe-rodoviario-veiculo")
    @OneToMany(mappedBy = "dfeRodoviario", cascade = {CascadeType.ALL}, fetch = FetchType.EAGER)
    private List<DfeRodoviarioVeiculo> dfeRodoviarioVeiculos = new ArrayList<>();

    public String getRntrc() {
        return rntrc;
    }

    public void setRntrc(String rntrc) {
        this.rntrc = rntrc;
    }

    public Calendar getPrevisaoEntrega() {
        return previsaoEntrega;
    }

    public void setPrevisaoEntrega(Calendar previsaoEntrega) {
        this.previsaoEntrega = previsaoEntrega;
    }

    public Boolean getLotacao() {
        return lotacao;
    }

    public void setLotacao(Boolean lotacao) {
        this.lotacao = lotacao;
    }

    public Integer getCiot() {
        return ciot;
    }

    public void setCiot(Integer ciot) {
        this.ciot = ciot;
    }

    public Dfe getDfe() {
        return dfe;
    }

    public void setDfe(Dfe dfe) {
        this.dfe = dfe;
    }

    public List<DfeRodoviarioVeiculo> getDfeRodoviarioVeiculos() {
        return dfeRodoviarioVeiculos;
    }

    public void setDfeRodoviarioVeiculos(List<DfeRodoviarioVeiculo> dfeRodoviarioVeiculos) {
        this.dfeRodoviarioVeiculos = dfeRodoviarioVeiculos;
    }
}
