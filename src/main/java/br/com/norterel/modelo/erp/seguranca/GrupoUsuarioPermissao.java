/*
 * A single permission granted to a user group, identified only by a numeric permission id,
 * together with its establishment links. It sits between GrupoUsuario and
 * GrupoPermissaoEstabelecimento. The JSON pairs "grupo" and "grupoPermissao" keep serialization
 * from looping between the three classes. The unique constraint on (grupousuarioid, permissaoid)
 * lets a group hold each permission once.
 */
package br.com.norterel.modelo.erp.seguranca;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.HashSet;
import java.util.Set;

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
import javax.persistence.UniqueConstraint;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@SequenceGenerator(name = "id", schema = "seguranca", sequenceName = "seguranca.grupousuariopermissao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "seguranca_grupousuariopermissao")
@Table(name = "grupousuariopermissao", schema = "seguranca",
        uniqueConstraints = {
                @UniqueConstraint(name = "grupousuariopermissao_permissao_u", columnNames = {"grupousuarioid", "permissaoid"})
        },
        indexes = {
                @Index(name = "grupousuariopermissao_pkey", columnList = "id", unique = true),
                @Index(name = "grupousuariopermissao_grupousuario_fkey", columnList = "grupousuarioid")
        }
)
public class GrupoUsuarioPermissao extends EntidadeBase<Long> {

    private static final long serialVersionUID = 8056550639985566254L;

    // Stored as a raw id column and not as an association, so loading this entity loads no
    // permission object, only the number.
    @NotNull
    @Column(name = "permissaoid", nullable = false)
    private Long permissaoId;

    // Owning side of the link to the group, loaded lazily; it must be set before the flush because
    // the column is declared not null.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "grupousuarioid", referencedColumnName = "id", nullable = false)
    @JsonBackReference("grupo")
    private GrupoUsuario grupoUsuario;

    // Loads eagerly and cascades every operation but does not remove orphans. It starts as an
    // empty HashSet. Each element must have its grupoPermissao set to this object, or its foreign
    // key is not written.
    @Valid
    @JsonManagedReference(value = "grupoPermissao")
    @OneToMany(mappedBy = "grupoPermissao", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    private Set<GrupoPermissaoEstabelecimento> estabelecimentos = new HashSet<>();

    public GrupoUsuarioPermissao() {
    }

    // Sets the group on this side only, so the caller must also add the entry to the group's
    // grupoUsuarioPermissoes for the cascade to save it.
    public GrupoUsuarioPermissao(Long permissaoId, GrupoUsuario grupoUsuario) {
        this.permissaoId = permissaoId;
        this.grupoUsuario = grupoUsuario;
    }

    public Long getPermissaoId() {
        return permissaoId;
    }

    public void setPermissaoId(Long permissaoId) {
        this.permissaoId = permissaoId;
    }

    public GrupoUsuario getGrupoUsuario() {
        return grupoUsuario;
    }

    public void setGrupoUsuario(GrupoUsuario grupoUsuario) {
        this.grupoUsuario = grupoUsuario;
    }

    public Set<GrupoPermissaoEstabelecimento> getEstabelecimentos() {
        return estabelecimentos;
    }

    public void setEstabelecimentos(Set<GrupoPermissaoEstabelecimento> estabelecimentos) {
        this.estabelecimentos = estabelecimentos;
    }
}
