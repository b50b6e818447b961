/*
 * JPA entity linking one Dashboard to one user, with the user's display position and favorite
 * flag. It is audited into sistema_dashboard_usuario and keyed one value at a time from
 * sistema.dashboard_usuario_id_seq. Both links are required columns, so dashboard and usuario must
 * be set before flush. A deserialized instance gets its dashboard only when read as part of its
 * Dashboard's JSON.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Dashboard de um usuário: a ordem em que aparece para ele e se é o favorito.
 */
@Entity
@Table(name = "dashboard_usuario", schema = "sistema", indexes = {
        @Index(name = "dashboard_usuario_pkey", columnList = "id", unique = true),
        @Index(name = "dashboard_usuario_dashboard_fkey", columnList = "dashboardid"),
        @Index(name = "dashboard_usuario_usuario_fkey", columnList = "usuarioid")
})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.dashboard_usuario_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "sistema_dashboard_usuario")
public class DashboardUsuario extends EntidadeBase<Long> {

    private static final long serialVersionUID = 4470934722104457870L;

    // Back side of "dashboard-usuario": omitted from JSON and required by the dashboardid column.
    @ManyToOne
    @JsonBackReference(value = "dashboard-usuario")
    @JoinColumn(name = "dashboardid", referencedColumnName = "id", nullable = false)
    private Dashboard dashboard;

    // Required user link; it is not excluded from JSON, so the UsuarioR is serialized inline with
    // each row.
    @ManyToOne
    @JoinColumn(name = "usuarioid", referencedColumnName = "id", nullable = false)
    private UsuarioR usuario;

    // ordem is nullable with no default, so a row may lack a position, and nothing here keeps the
    // values unique or contiguous.
    @Column
    private Integer ordem;

    // Not null; new rows start as non-favorite, but the setter accepts null, which the column
    // rejects on flush.
    @Column(nullable = false)
    private Boolean favorito = Boolean.FALSE;

    public Dashboard getDashboard() {
        return dashboard;
    }

    public void setDashboard(final Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    public UsuarioR getUsuario() {
        return usuario;
    }

    public void setUsuario(final UsuarioR usuario) {
        this.usuario = usuario;
    }

    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(final Integer ordem) {
        this.ordem = ordem;
    }

    public Boolean getFavorito() {
        return favorito;
    }

    public void setFavorito(final Boolean favorito) {
        this.favorito = favorito;
    }
}
