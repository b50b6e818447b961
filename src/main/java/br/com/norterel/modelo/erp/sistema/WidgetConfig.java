/*
 * Maps the sistema.widgetconfig table, holding one setting of a Widget as a required config string
 * and an optional valor string. It is the owning side of the widget's config list, so its widget
 * field decides the widgetid foreign key. Ids come one per insert from
 * sistema.widgetconfig_id_seq, and Envers keeps revisions in sistema_widgetconfig.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Configuracao de um widget.
 */
@Entity
@Table(name = "widgetconfig", schema = "sistema", indexes = {
    @Index(name = "widgetconfig_pkey", columnList = "id", unique = true),
    @Index(name = "widgetconfig_widget_fk", columnList = "widgetid")
})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.widgetconfig_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "sistema_widgetconfig")
public class WidgetConfig extends EntidadeBase<Long> {

    private static final long serialVersionUID = -9033691381965082307L;

    @Column
    private String codigo;

    @NotNull
    private String config;

    private String valor;

    // Required parent. Jackson skips it when writing JSON, and through the widget-config pairing
    // with Widget.widgetConfigs it sets this field from the enclosing widget when reading.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "widget-config")
    @JoinColumn(name = "widgetid", referencedColumnName = "id", nullable = false)
    private Widget widget;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(final String codigo) {
        this.codigo = codigo;
    }

    public Widget getWidget() {
        return widget;
    }

    // Must be set before the config is persisted through the widget's cascade, or the non-null
    // widgetid column gets no value.
    public void setWidget(final Widget widget) {
        this.widget = widget;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(final String config) {
        this.config = config;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(final String valor) {
        this.valor = valor;
    }

}
