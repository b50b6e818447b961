/*
 * A membership row that joins one user group to one user. The unique constraint on
 * (grupousuarioid, usuarioid) lets each user appear once per group. The grupoUsuario field is the
 * owning side behind GrupoUsuario.usuarios, whose orphan removal deletes these rows.
 */
package br.com.norterel.modelo.erp.seguranca;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@SequenceGenerator(name = "id", schema = "seguranca", sequenceName = "seguranca.grupousuario_usuario_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "seguranca_grupousuario_usuario")
@Table(name = "grupousuario_usuario", schema = "seguranca",
        uniqueConstraints = {
                @UniqueConstraint(name = "grupousuario_usuario_grupousuario_usuario_u", columnNames = {"grupousuarioid", "usuarioid"})
        },
        indexes = {
                @Index(name = "grupousuario_usuario_pkey", columnList = "id", unique = true),
                @Index(name = "grupousuario_usuario_grupousuario_fkey", columnList = "grupousuarioid")
        }
)
public class GrupoUsuarioUsuario extends EntidadeBase<Long> {

    private static final long serialVersionUID = -1058806012935234147L;

    // Loaded eagerly and hidden from JSON, so writing a group's members does not loop back into
    // the group. It has no @NotNull, so a missing group is caught only by the not-null column.
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "grupousuarioid", referencedColumnName = "id", nullable = false)
    @JsonIgnore
    private GrupoUsuario grupoUsuario;

    // The user is required by validation and by the column, and loads eagerly with each membership
    // row.
    @NotNull
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "usuarioid", referencedColumnName = "id", nullable = false)
    private UsuarioR usuario;

    public GrupoUsuario getGrupoUsuario() {
        return grupoUsuario;
    }

    public void setGrupoUsuario(GrupoUsuario grupoUsuario) {
        this.grupoUsuario = grupoUsuario;
    }

    public UsuarioR getUsuario() {
        return usuario;
    }

    public void setUsuario(UsuarioR usuario) {
        this.usuario = usuario;
    }
}
