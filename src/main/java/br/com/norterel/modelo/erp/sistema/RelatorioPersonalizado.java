/*
 * JPA entity for a user-defined report in the sistema schema. Ids come one at a time from its own
 * sequence, and Envers records each change in its audit table. Persisted columns hold the code,
 * name, active flag and entity type as an integer. Transient fields carry the same entity type as
 * a DTO, plus lists of DTOs for parameters, filters and views that never reach the database.
 * Parameter rows and group links are child entities that own the foreign key back to this report;
 * they are loaded eagerly and saved or removed along with it.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.sistema.dto.PropriedadeRetornoDTO;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

// CódigoCustomPre - Personalize o seu código a partir dessa linha [imports personalizados]
// CódigoCustomPos - Personalize o seu código antes dessa linha

@Entity
@Table(name = "relatoriopersonalizado", schema = "sistema", indexes = { @javax.persistence.Index(name = "relatoriopersonalizado_pkey", columnList = "id", unique = true) })
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.relatoriopersonalizado_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "sistema_relatoriopersonalizado")
// CódigoCustomPre - Personalize o seu código a partir dessa linha [classe/interface relatoriopersonalizado]
// CódigoCustomPos - Personalize o seu código antes dessa linha

public class RelatorioPersonalizado extends EntidadeBase<Long> {

    private static final long serialVersionUID = -7895340705523771174L;

    // CódigoCustomPre - Personalize o seu código a partir dessa linha [variaveis relatoriopersonalizado]
    @Column
    private String codigo;

    @NotNull
    @Column
    private String  nome;

    // New instances start active. The column is NOT NULL, so setting it to null makes the insert
    // or update fail at flush.
    @Column(nullable = false)
    private Boolean ativo = true;

    // Entity type as stored in the entidadetipo column, hidden from JSON. The setters for this
    // field and entidadeTipo don't convert one into the other, so whoever sets one must keep the
    // other in step.
    @JsonIgnore
    @Column(name = "entidadetipo", nullable = false)
    private Integer entidadeTipoBD;

    // Not persisted, yet required by Bean Validation, so a report read from the database fails
    // validation until this DTO is filled in again.
    @NotNull
    @Transient
    private ModeloDTO entidadeTipo;

    // Persisted without an annotation through JPA's default mapping, as a nullable observacao
    // column.
    private String observacao;

    // Not audited by Envers and never written to JSON. SUBSELECT fetch loads the parameters of all
    // reports returned by one query with a single extra query, instead of one query per report.
    // Because of mappedBy, each parameter's own relatorioPersonalizado field sets the stored link,
    // and it must be set before flush since that join column is NOT NULL.
    @NotAudited
    @JsonIgnore
    @Fetch(value = org.hibernate.annotations.FetchMode.SUBSELECT)
    @OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL, mappedBy = "relatorioPersonalizado")
    private List<RelatorioPersonalizadoParam> relatorioPersonalizadoParamDBs = new ArrayList<>();

    // @Valid runs Bean Validation on each link, whose report and group must both be non-null. The
    // managed reference pairs with the same-named back reference on the link, so JSON output nests
    // the links, and reading JSON sets each link's report back to this instance.
    @Valid
    @Fetch(value = org.hibernate.annotations.FetchMode.SUBSELECT)
    @OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL, mappedBy = "relatorioPersonalizado")
    @JsonManagedReference(value = "relatorio-personalizado-grupo")
    private List<RelatorioPersonalizadoRelatorioPersonalizadoGrupo> relatorioPersonalizadoRelatorioPersonalizadoGrupos = new ArrayList<>();

    // Transient working list, neither stored nor sent in JSON, unlike filtragens and visualizacoes
    // below, which are transient but serialized.
    @JsonIgnore
    @Transient
    private List<RelatorioPersonalizadoRetornoDTO> relatorioPersonalizadoParans = new ArrayList<>();

    @Transient
    private List<PropriedadeRetornoDTO> filtragens = new ArrayList<>();

    @Transient
    private List<PropriedadeRetornoDTO> visualizacoes = new ArrayList<>();

    // CódigoCustomPos - Personalize o seu código antes dessa linha

    public String getNome() {
        return nome;
    }

    public void setNome(String aNome) {
        nome = aNome;
    }

// CódigoCustomPre - Personalize o seu código a partir dessa linha [acessores relatoriopersonalizado]

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public Integer getEntidadeTipoBD() {
        return entidadeTipoBD;
    }

    public void setEntidadeTipoBD(Integer entidadeTipoBD) {
        this.entidadeTipoBD = entidadeTipoBD;
    }

    public ModeloDTO getEntidadeTipo() {
        return entidadeTipo;
    }

    public void setEntidadeTipo(ModeloDTO entidadeTipo) {
        this.entidadeTipo = entidadeTipo;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public List<RelatorioPersonalizadoParam> getRelatorioPersonalizadoParamDBs() {
        return relatorioPersonalizadoParamDBs;
    }

    public void setRelatorioPersonalizadoParamDBs(List<RelatorioPersonalizadoParam> relatorioPersonalizadoParamDBs) {
        // Swaps in the caller's list as is. Orphan removal is not enabled, so parameter rows
        // missing from the new list stay in the table.
        this.relatorioPersonalizadoParamDBs = relatorioPersonalizadoParamDBs;
    }

    public List<RelatorioPersonalizadoRelatorioPersonalizadoGrupo> getRelatorioPersonalizadoRelatorioPersonalizadoGrupos() {
        return relatorioPersonalizadoRelatorioPersonalizadoGrupos;
    }

    public void setRelatorioPersonalizadoRelatorioPersonalizadoGrupos(List<RelatorioPersonalizadoRelatorioPersonalizadoGrupo> relatorioPersonalizadoRelatorioPersonalizadoGrupos) {
        this.relatorioPersonalizadoRelatorioPersonalizadoGrupos = relatorioPersonalizadoRelatorioPersonalizadoGrupos;
    }

    public List<RelatorioPersonalizadoRetornoDTO> getRelatorioPersonalizadoParans() {
        return relatorioPersonalizadoParans;
    }

    public void setRelatorioPersonalizadoParans(List<RelatorioPersonalizadoRetornoDTO> relatorioPersonalizadoParans) {
        this.relatorioPersonalizadoParans = relatorioPersonalizadoParans;
    }

    public List<PropriedadeRetornoDTO> getFiltragens() {
        return filtragens;
    }

    public void setFiltragens(List<PropriedadeRetornoDTO> filtragens) {
        this.filtragens = filtragens;
    }

    public List<PropriedadeRetornoDTO> getVisualizacoes() {
        return visualizacoes;
    }

    public void setVisualizacoes(List<PropriedadeRetornoDTO> visualizacoes) {
        this.visualizacoes = visualizacoes;
    }

    // CódigoCustomPos - Personalize o seu código antes dessa linha

}
