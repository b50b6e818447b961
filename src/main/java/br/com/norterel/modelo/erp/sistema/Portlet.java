/*
 * JPA entity for a portlet that belongs to one Dashboard and holds an ordered list of Widget rows,
 * audited into sistema_portlet. Loading a portlet also loads its widgets. The fetch is eager and
 * uses a subselect, so the widgets for all portlets loaded together come from one extra query
 * instead of one query per portlet.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Portlet de um dashboard; cada portlet mostra seus widgets.
 */
@Entity
@Table(name = "portlet", schema = "sistema", indexes = {
        @Index(name = "portlet_pkey", columnList = "id", unique = true),
        @Index(name = "portlet_dashboard_fk", columnList = "dashboardid")
})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.portlet_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "sistema_portlet")
public class Portlet extends EntidadeBase<Long> {

    private static final long serialVersionUID = -2208870512377563913L;

    // Back side of "dashboard-portlet": omitted from JSON and required by the dashboardid column.
    @ManyToOne
    @JsonBackReference(value = "dashboard-portlet")
    @JoinColumn(name = "dashboardid", referencedColumnName = "id", nullable = false)
    private Dashboard dashboard;

    // Widget.portlet owns the relation; cascade ALL saves and deletes widgets with the portlet.
    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "portlet-widget")
    @OneToMany(mappedBy = "portlet", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<Widget> widgets;

    public Dashboard getDashboard() {
        return dashboard;
    }

    public void setDashboard(final Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    // Null on a new object because the field has no initializer; on a loaded entity the list is
    // ordered by the widgets' primary key, since @OrderBy names no property.
    public List<Widget> getWidgets() {
        return widgets;
    }

    // Replaces the list reference; each widget in the new list needs its portlet set to this
    // object for the saved foreign key to point here.
    public void setWidgets(final List<Widget> widgets) {
        this.widgets = widgets;
    }
}
