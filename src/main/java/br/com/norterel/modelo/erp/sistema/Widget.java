/*
 * Maps the sistema.widget table, where a widget belongs to one Portlet, points to one personalised
 * report and owns a list of WidgetConfig rows that travel with it. The type code is kept as an
 * Integer, but both of its accessors pass it through WidgetTipo. The config list is cascaded,
 * eagerly loaded and validated together with the widget. Ids come one per insert from
 * sistema.widget_id_seq, and Envers records revisions in sistema_widget.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.sistema.enumerador.WidgetTipo;
import br.com.norterel.modelo.erp.sistema.reduzido.RelatorioPersonalizadoR;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Widget de um portlet, baseado em relatorio personalizado.
 */
@Entity
@Table(name = "widget", schema = "sistema", indexes = {
        @Index(name = "widget_pkey", columnList = "id", unique = true),
        @Index(name = "widget_portlet_fk", columnList = "portletid"),
        @Index(name = "widget_relatoriopersonalizado_fk", columnList = "relatoriopersonalizadoid")
})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.widget_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "sistema_widget")
public class Widget extends EntidadeBase<Long> {

    private static final long serialVersionUID = 7861117612498551388L;

    @Column
    private String codigo;

    @NotNull
    private String nome;

    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // Defaults to the value of WidgetTipo.KEY_PERFORMANCE_INDICATORS, so a new widget has a type
    // before setTipo is ever called.
    @NotNull
    private Integer tipo =  WidgetTipo.KEY_PERFORMANCE_INDICATORS.getValue();

    // Required owner through the non-null portletid column. Jackson omits this back link when
    // writing JSON and pairs it by the name portlet-widget with its managed side.
    @ManyToOne
    @JsonBackReference(value = "portlet-widget")
    @JoinColumn(name = "portletid", referencedColumnName = "id", nullable = false)
    private Portlet portlet;

    @NotNull
    @OneToOne
    @JoinColumn(name = "relatoriopersonalizadoid", referencedColumnName = "id", nullable = false)
    private RelatorioPersonalizadoR relatorioPersonalizado;

    // WidgetConfig.widget owns this relation through mappedBy, so a config added here gets its
    // widgetid only if its own widget field is set too. CascadeType.ALL persists, merges and
    // removes configs along with the widget. SUBSELECT loads the configs of all widgets fetched by
    // one query with a single extra query. The empty @OrderBy sorts by primary key, and @Valid
    // checks each config's constraints.
    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "widget-config")
    @OneToMany(mappedBy = "widget", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<WidgetConfig> widgetConfigs;

    // Runs the stored code through WidgetTipo.fromValue and back, so the caller gets the value
    // WidgetTipo holds for it.
    public Integer getTipo() {
        return WidgetTipo.fromValue(tipo).getValue();
    }

    // Stores what WidgetTipo.fromValue(tipo).getValue() yields rather than the raw argument.
    public void setTipo(final Integer tipo) {
        this.tipo =  WidgetTipo.fromValue(tipo).getValue();
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(final String codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(final String nome) {
        this.nome = nome;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(final Boolean ativo) {
        this.ativo = ativo;
    }

    public Portlet getPortlet() {
        return portlet;
    }

    public void setPortlet(final Portlet portlet) {
        this.portlet = portlet;
    }

    public RelatorioPersonalizadoR getRelatorioPersonalizado() {
        return relatorioPersonalizado;
    }

    public void setRelatorioPersonalizado(final RelatorioPersonalizadoR relatorioPersonalizado) {
        this.relatorioPersonalizado = relatorioPersonalizado;
    }

    public List<WidgetConfig> getWidgetConfigs() {
        return widgetConfigs;
    }

    public void setWidgetConfigs(final List<WidgetConfig> widgetConfigs) {
        this.widgetConfigs = widgetConfigs;
    }
}
