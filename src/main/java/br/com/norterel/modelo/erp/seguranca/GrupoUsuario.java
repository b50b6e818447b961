/*
 * Describes a user group with a code, a required name, an active flag, the permissions it grants
 * and the users who belong to it. Both collections are mapped by the grupoUsuario field of the
 * child entities and cascade every operation, so saving the group saves its children, but each
 * child must point back to this group for the link to be stored. Both load eagerly with the group.
 * listaPermissoes is transient and is never persisted or audited.
 */
package br.com.norterel.modelo.erp.seguranca;

import br.com.norterel.framework.security.permissoes.dto.PermissaoEstabelecimentoDTO;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@SequenceGenerator(name = "id", schema = "seguranca", sequenceName = "seguranca.grupousuario_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "seguranca_grupousuario")
@Table(
    name = "grupousuario",
    schema = "seguranca", indexes = {
        @Index(name = "grupousuario_pkey", columnList = "id", unique = true),
        @Index(name = "grupousuario_entidadesequencia_fkey", columnList = "entidadesequenciaid")
})
public class GrupoUsuario extends EntidadeBaseCadastro {

    private static final long serialVersionUID = 2144877568871631114L;

    @Column
    private String codigo;

    @NotBlank
    @Column(nullable = false)
    private String nome;

    // Defaults to TRUE, so a new group is active unless a caller changes it; the column itself
    // does not allow null.
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // Cascades every operation but does not remove orphans, so taking an entry out of this set
    // does not delete its row. It has no initial value, so a group built with the no-argument
    // constructor holds null here. It is the managed half of the "grupo" JSON pair.
    @Valid
    @JsonManagedReference(value = "grupo")
    @OneToMany(mappedBy = "grupoUsuario", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    private Set<GrupoUsuarioPermissao> grupoUsuarioPermissoes;
    
    // orphanRemoval deletes a membership row once it leaves this list. @OrderBy with no value
    // sorts by primary key. The child's back link is @JsonIgnore and not a JSON reference pair.
    @Valid
    @OrderBy
    @OneToMany(mappedBy = "grupoUsuario", fetch = FetchType.EAGER, cascade = CascadeType.ALL, orphanRemoval = true)
    private List<GrupoUsuarioUsuario> usuarios = new ArrayList<>();

    // Not mapped to any column; it starts empty and holds only what callers set during the
    // object's life.
    @Transient
    private List<PermissaoEstabelecimentoDTO> listaPermissoes = new ArrayList<>();

    // Sets the base fields through their setters and stores both collections as given. A null
    // usuarios argument therefore replaces the empty list default with null.
    public GrupoUsuario(Long id, Calendar inclusao, Calendar edicao, Long status, String codigo, String nome, Boolean ativo, Set<GrupoUsuarioPermissao> grupoUsuarioPermissoes, List<GrupoUsuarioUsuario> usuarios) {
        super.setId(id);
        super.setInclusao(inclusao);
        super.setEdicao(edicao);
        super.setStatus(status);
        this.codigo = codigo;
        this.nome = nome;
        this.ativo = ativo;
        this.grupoUsuarioPermissoes = grupoUsuarioPermissoes;
        this.usuarios = usuarios;
    }

    public GrupoUsuario() {
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public Set<GrupoUsuarioPermissao> getGrupoUsuarioPermissoes() {
        return grupoUsuarioPermissoes;
    }

    public void setGrupoUsuarioPermissoes(Set<GrupoUsuarioPermissao> grupoUsuarioPermissoes) {
        this.grupoUsuarioPermissoes = grupoUsuarioPermissoes;
    }

    public List<GrupoUsuarioUsuario> getUsuarios() {
        return usuarios;
    }

    public void setUsuarios(List<GrupoUsuarioUsuario> usuarios) {
        this.usuarios = usuarios;
    }

    public List<PermissaoEstabelecimentoDTO> getListaPermissoes() {
        return listaPermissoes;
    }

    public void setListaPermissoes(List<PermissaoEstabelecimentoDTO> listaPermissoes) {
        this.listaPermissoes = listaPermissoes;
    }

}
