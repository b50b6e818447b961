/*
 * Persists transport data for a DfNfe in fiscal.dfnfeinfotransporte: a freight-mode code plus two
 * optional identifiers. It is the parent of a one-to-one transporter, vehicle and retention
 * record, and of two lists, trailers and volumes. Each child owns its foreign key through a
 * dfNfeInfoTransporte field, so a child is stored only if that field points here as well as being
 * placed in this entity. All children are loaded eagerly and cascade with this row. @Valid carries
 * bean validation down into them, and Jackson writes them inside this object while leaving out
 * their back links.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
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
@Table(name = "dfnfeinfotransporte", schema = "fiscal", indexes = { @Index(name = "dfnfeinfotransporte_pkey", columnList = "id", unique = true),
        @Index(name = "dfnfeinfotransporte_dfnfe_fkey", columnList = "dfnfeid") })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfnfeinfotransporte_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfnfeinfotransporte")
@MozaikoAtributoPrincipal("identificacaoVagao")
public class DfNfeInfoTransporte extends EntidadeBase<Long> {

    private static final long serialVersionUID = -8188117213998296341L;

    // Null is rejected only by bean validation, because the column itself is not declared
    // nullable=false.
    @NotNull
    @Column(name = "modalidadedofrete")
    private Integer modalidadeDoFrete;

    @Column(name = "identificacaovagao")
    private String identificacaoVagao;

    @Column(name = "identificacaobalsa")
    private String identificacaoBalsa;

    // Owning side of the link to DfNfe: this field alone writes dfnfeid, which must not be null.
    // It matches the "dfnfe-dfnfe-info-transporte" managed reference in DfNfe.
    @OneToOne
    @JsonBackReference(value = "dfnfe-dfnfe-info-transporte")
    @JoinColumn(name = "dfnfeid", referencedColumnName = "id", nullable = false)
    private DfNfe dfNfe;

    // @Valid makes validating this entity also check the transporter's own constraints. Cascade
    // ALL saves and deletes the transporter together with this row.
    @Valid
    @JsonManagedReference(value = "dfnfe-dfnfetransportador")
    @OneToOne(mappedBy = "dfNfeInfoTransporte", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private DfNfeTransportador dfNfeTransportador;

    @Valid
    @JsonManagedReference(value = "dfnfe-dfnfeinfotransporteveiculo")
    @OneToOne(mappedBy = "dfNfeInfoTransporte", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private DfNfeInfoTransporteVeiculo dfNfeInfoTransporteVeiculo;

    @Valid
    @JsonManagedReference(value = "dfnfe-dfnfeinfotransporteicmsretencao")
    @OneToOne(mappedBy = "dfNfeInfoTransporte", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private DFNFeInfoTransporteICMSRetencao dfnFeInfoTransporteICMSRetencao;

    // FetchMode.SUBSELECT loads the trailer lists for every DfNfeInfoTransporte fetched by one
    // query in a single extra select. Otherwise there would be one select per parent. The list
    // starts empty, so the getter returns a non-null list unless the setter is given null.
    @Valid
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "dfnfe-dfnfeinfotransportereboque")
    @OneToMany(mappedBy = "dfNfeInfoTransporte", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<DfNfeInfoTransporteReboque> dfNfeInfoTransporteReboques = new ArrayList<>();

    // Volumes use the same eager subselect loading and cascade as trailers. Each volume in turn
    // eagerly loads its own seal list.
    @Valid
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "dfnfe-dfnfeinfotransportevolume")
    @OneToMany(mappedBy = "dfNfeInfoTransporte", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<DfNfeInfoTransporteVolume> dfNfeInfoTransporteVolumes = new ArrayList<>();

    public Integer getModalidadeDoFrete() {
        return modalidadeDoFrete;
    }

    public void setModalidadeDoFrete(final Integer modalidadeDoFrete) {
        this.modalidadeDoFrete = modalidadeDoFrete;
    }

    public String getIdentificacaoVagao() {
        return identificacaoVagao;
    }

    public void setIdentificacaoVagao(final String identificacaoVagao) {
        this.identificacaoVagao = identificacaoVagao;
    }

    public String getIdentificacaoBalsa() {
        return identificacaoBalsa;
    }

    public void setIdentificacaoBalsa(final String identificacaoBalsa) {
        this.identificacaoBalsa = identificacaoBalsa;
    }

    public DfNfe getDfNfe() {
        return dfNfe;
    }

    public void setDfNfe(final DfNfe dfNfe) {
        this.dfNfe = dfNfe;
    }

    public DfNfeTransportador getDfNfeTransportador() {
        return dfNfeTransportador;
    }

    public void setDfNfeTransportador(final DfNfeTransportador dfNfeTransportador) {
        this.dfNfeTransportador = dfNfeTransportador;
    }

    public DfNfeInfoTransporteVeiculo getDfNfeInfoTransporteVeiculo() {
        return dfNfeInfoTransporteVeiculo;
    }

    public void setDfNfeInfoTransporteVeiculo(final DfNfeInfoTransporteVeiculo dfNfeInfoTransporteVeiculo) {
        this.dfNfeInfoTransporteVeiculo = dfNfeInfoTransporteVeiculo;
    }

    public List<DfNfeInfoTransporteReboque> getDfNfeInfoTransporteReboques() {
        return dfNfeInfoTransporteReboques;
    }

    // Replaces the whole list reference instead of copying entries. Each trailer added still needs
    // its own dfNfeInfoTransporte set to this entity before it is saved.
    public void setDfNfeInfoTransporteReboques(final List<DfNfeInfoTransporteReboque> dfNfeInfoTransporteReboques) {
        this.dfNfeInfoTransporteReboques = dfNfeInfoTransporteReboques;
    }

    public List<DfNfeInfoTransporteVolume> getDfNfeInfoTransporteVolumes() {
        return dfNfeInfoTransporteVolumes;
    }

    public void setDfNfeInfoTransporteVolumes(final List<DfNfeInfoTransporteVolume> dfNfeInfoTransporteVolumes) {
        this.dfNfeInfoTransporteVolumes = dfNfeInfoTransporteVolumes;
    }

    public DFNFeInfoTransporteICMSRetencao getDfnFeInfoTransporteICMSRetencao() {
        return dfnFeInfoTransporteICMSRetencao;
    }

    public void setDfnFeInfoTransporteICMSRetencao(final DFNFeInfoTransporteICMSRetencao dfnFeInfoTransporteICMSRetencao) {
        this.dfnFeInfoTransporteICMSRetencao = dfnFeInfoTransporteICMSRetencao;
    }
}
