/*
 * Maps a user profile (role) to table seguranca.perfil with Hibernate Envers auditing, and owns
 * two child collections, parameters and devices. Ids come from a sequence with allocationSize 1,
 * so each insert reads one new value. Saving a profile cascades every operation to its children,
 * and loading it also loads both lists eagerly.
 */
package br.com.norterel.modelo.erp.seguranca;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Perfil (Role) de usuário.
 */
@Entity
@Table(name = "perfil", schema = "seguranca", indexes = {
    @Index(name = "perfil_pkey", columnList = "id", unique = true),
    @Index(name = "perfil_entidadesequencia_fkey", columnList = "entidadesequenciaid")
})
@SequenceGenerator(name = "id", schema = "seguranca", sequenceName = "seguranca.perfil_id_seq", allocationSize = 1)
@Audited
@AuditTable("seguranca_perfil")
public class Perfil extends EntidadeBaseCadastro {
    private static final long serialVersionUID = -7313017987268772963L;

    @Column
    private String codigo;

    @NotBlank
    @Column(nullable = false)
    private String nome;

    // Starts as TRUE for new instances, and the column rejects null.
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // @OrderBy with no value sorts by primary key. SUBSELECT loads the params of every profile in
    // a query with one extra select. For JSON, this list is the forward side, and the child's back
    // reference must use the name "perfil".
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("perfil")
    @OneToMany(mappedBy = "perfil", cascade = {CascadeType.ALL}, fetch = FetchType.EAGER)
    private List<PerfilParam> perfilParams = new ArrayList<PerfilParam>();

    // Pairs with PerfilDispositivo.perfil, which owns the perfilid foreign key. A device added to
    // this list is only saved with this profile if its perfil field is also set, and perfilid
    // cannot be null.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("perfil-dispositivo")
    @OneToMany(mappedBy = "perfil", cascade = {CascadeType.ALL}, fetch = FetchType.EAGER)
    private List<PerfilDispositivo> perfilDispositivos = new ArrayList<PerfilDispositivo>();

    // The no-argument constructor is needed by JPA to create instances when loading rows.
    public Perfil() {

    }

    // Builds a profile carrying only an id, enough to refer to an existing row.
    public Perfil(Long id) {
        super.setId(id);
    }

    public Perfil(Long id, String nome) {
        super.setId(id);
        this.nome = nome;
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

    public List<PerfilParam> getPerfilParams() {
        return perfilParams;
    }

    public void setPerfilParams(List<PerfilParam> perfilParams) {
        this.perfilParams = perfilParams;
    }

    public List<PerfilDispositivo> getPerfilDispositivos() {
        return perfilDispositivos;
    }

    public void setPerfilDispositivos(List<PerfilDispositivo> perfilDispositivos) {
        this.perfilDispositivos = perfilDispositivos;
    }
}
