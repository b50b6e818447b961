/*
 * Stores one cargo volume of a DfNfeInfoTransporte in fiscal.dfnfeinfotransportevolume: a
 * quantity, three required descriptive strings and net and gross weights. Many volumes belong to
 * one parent, which cascades to them. Each volume in turn owns a list of
 * DfNfeInfoTransporteVolumeLacre seals, loaded eagerly through a subselect and cascaded the same
 * way. The parent's @Valid reaches this entity, and the @Valid here carries validation on down to
 * the seals.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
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
@Table(name = "dfnfeinfotransportevolume", schema = "fiscal", indexes = { @Index(name = "dfnfeinfotransportevolume_pkey", columnList = "id", unique = true),
        @Index(name = "dfnfeinfotransportevolume_dfnfeinfotransporte_fkey", columnList = "dfnfeinfotransporteid") })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfnfeinfotransportevolume_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfnfeinfotransportevolume")
public class DfNfeInfoTransporteVolume extends EntidadeBase<Long> {

    private static final long serialVersionUID = 5941889619102896777L;

    // The field name quantidaDeVolume differs from the column quantidadevolume, so the explicit
    // name keeps the mapping to the existing column.
    @NotNull
    @Column(name = "quantidadevolume")
    private Integer quantidaDeVolume;

    @NotNull
    @Column
    private String especie;

    @NotNull
    @Column
    private String marca;

    @NotNull
    @Column
    private String numeracao;

    // Both weights are Double and @NotNull, so zero is accepted but an absent value is not. No
    // rule in this entity relates pesoLiquido to pesoBruto.
    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "pesoliquido")
    private Double pesoLiquido;

    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "pesobruto")
    private Double pesoBruto;

    @NotNull
    @ManyToOne
    @JsonBackReference(value = "dfnfe-dfnfeinfotransportevolume")
    @JoinColumn(name = "dfnfeinfotransporteid", referencedColumnName = "id", nullable = false)
    private DfNfeInfoTransporte dfNfeInfoTransporte;

    // Seals hold the foreign key through dfNfeInfoTransporteVolume, so each seal must point at
    // this volume to be stored. The subselect fetches the seals of all volumes loaded together in
    // one query.
    @Valid
    @JsonManagedReference(value = "dfnfe-dfnfeinfotransportevolumelacre")
    @OneToMany(mappedBy = "dfNfeInfoTransporteVolume", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<DfNfeInfoTransporteVolumeLacre> dfNfeInfoTransporteVolumeLacres = new ArrayList<>();

    public Integer getQuantidaDeVolume() {
        return quantidaDeVolume;
    }

    public void setQuantidaDeVolume(final Integer quantidaDeVolume) {
        this.quantidaDeVolume = quantidaDeVolume;
    }

    public String getEspecie() {
        return especie;
    }

    public void setEspecie(final String especie) {
        this.especie = especie;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(final String marca) {
        this.marca = marca;
    }

    public String getNumeracao() {
        return numeracao;
    }

    public void setNumeracao(final String numeracao) {
        this.numeracao = numeracao;
    }

    public Double getPesoLiquido() {
        return pesoLiquido;
    }

    public void setPesoLiquido(final Double pesoLiquido) {
        this.pesoLiquido = pesoLiquido;
    }

    public Double getPesoBruto() {
        return pesoBruto;
    }

    public void setPesoBruto(final Double pesoBruto) {
        this.pesoBruto = pesoBruto;
    }

    public DfNfeInfoTransporte getDfNfeInfoTransporte() {
        return dfNfeInfoTransporte;
    }

    public void setDfNfeInfoTransporte(final DfNfeInfoTransporte dfNfeInfoTransporte) {
        this.dfNfeInfoTransporte = dfNfeInfoTransporte;
    }

    public List<DfNfeInfoTransporteVolumeLacre> getDfNfeInfoTransporteVolumeLacres() {
        return dfNfeInfoTransporteVolumeLacres;
    }

    // Swaps the list reference as given. The initial empty list is lost, so passing null makes the
    // getter return null.
    public void setDfNfeInfoTransporteVolumeLacres(final List<DfNfeInfoTransporteVolumeLacre> dfNfeInfoTransporteVolumeLacres) {
        this.dfNfeInfoTransporteVolumeLacres = dfNfeInfoTransporteVolumeLacres;
    }
}
