/*
 * Maps a local installation: a named, user-linked record that owns a list of message queue links
 * and a list of establishment links. The child rows own both lists through their instalacaoLocal
 * field. Every operation cascades from the installation to both lists, and each list loads eagerly
 * with one subselect for all installations loaded together, sorted by child primary key. Bean
 * validation requires each list to hold at least one entry and validates every entry in it. The
 * installation id and the user link are hidden from JSON, so server code must fill them before
 * insert.
 */
package br.com.norterel.modelo.erp.integracao;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;

import com.fasterxml.jackson.annotation.JsonIgnore;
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
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * <p>
 * Mapeamento da Instalacao Local
 * </p>
 *
 */
@Entity
@Table(name = "instalacaolocal", schema = "sistema",
        indexes = {
                @Index(name = "instalacaolocal_pkey", columnList = "id", unique = true),
                @Index(name = "instalacaolocal_instalacao_fkey", columnList = "id"),
                @Index(name = "instalacaolocal_usuario_fkey", columnList = "usuarioid"),
                @Index(name = "instalacaolocal_entidadesequencia_fkey", columnList = "entidadesequenciaid")
        })
@SequenceGenerator(name = "id", sequenceName = "sistema.instalacaolocal_id_seq", schema = "sistema", allocationSize = 1)
@Audited
@AuditTable("sistema_instalacaolocal")
public class InstalacaoLocal extends EntidadeBaseCadastro {

    private static final long serialVersionUID = -7472290991417194122L;

    @Column
    private String codigo;

    @Column(nullable = false)
    private String nome;

    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // Defaults to FALSE. Unlike ativo, its column allows null.
    @Column
    private Boolean online = Boolean.FALSE;

    // Not part of JSON and written only on insert, so a later change to it is not saved by an
    // update.
    @JsonIgnore
    @Column(name = "instalacaoid", nullable = false, updatable = false)
    private Integer instalacaoId;

    // Required and hidden from JSON, so a request cannot choose the user. It has no cascade, so
    // the user must already exist.
    @JsonIgnore
    @OneToOne
    @JoinColumn(name = "usuarioid", referencedColumnName = "id", nullable = false)
    private UsuarioR usuario;

    // An empty list fails with the message shown. @Size treats a null list as valid, so a null
    // list is not caught by this rule. The managed reference pairs with InstalacaoLocalFilaMQ's
    // back reference of the same name.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "instalacao-local-filamq")
    @Size(min = 1, message = "Informe pelo menos uma fila.")
    @OneToMany(
            mappedBy = "instalacaoLocal",
            cascade = CascadeType.ALL,
            fetch = FetchType.EAGER
    )
    private List<InstalacaoLocalFilaMQ> instalacaoLocalFilaMQs = new ArrayList<>();

    // Follows the same rules as the queue list: at least one entry is required, a null list passes
    // @Size, every entry is validated, and each child must point back here before saving.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "instalacao-local-estabelecimento")
    @Size(min = 1, message = "Informe pelo menos um estabelecimento.")
    @OneToMany(
            mappedBy = "instalacaoLocal",
            cascade = CascadeType.ALL,
            fetch = FetchType.EAGER
    )
    private List<InstalacaoLocalEstabelecimento> instalacaoLocalEstabelecimentos = new ArrayList<>();

    public InstalacaoLocal() {}

    // Leaves both lists empty, so an instance built this way fails both @Size checks if it is
    // validated as it stands.
    public InstalacaoLocal(Long id, String nome) {
        super.setId(id);
        this.nome = nome;
    }

    // Stores the lists as given without setting each child's instalacaoLocal. Null for ativo or
    // online replaces the declared default.
    public InstalacaoLocal(String codigo, String nome, Boolean ativo, Boolean online, Integer instalacaoId, UsuarioR usuario, List<InstalacaoLocalFilaMQ> instalacaoLocalFilaMQs, List<InstalacaoLocalEstabelecimento> instalacaoLocalEstabelecimentos) {
        this.codigo = codigo;
        this.nome = nome;
        this.ativo = ativo;
        this.online = online;
        this.instalacaoId = instalacaoId;
        this.usuario = usuario;
        this.instalacaoLocalFilaMQs = instalacaoLocalFilaMQs;
        this.instalacaoLocalEstabelecimentos = instalacaoLocalEstabelecimentos;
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

    public Boolean getOnline() {
        return online;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public Integer getInstalacaoId() {
        return instalacaoId;
    }

    public void setInstalacaoId(Integer instalacaoId) {
        this.instalacaoId = instalacaoId;
    }

    public UsuarioR getUsuario() {
        return usuario;
    }

    public void setUsuario(UsuarioR usuario) {
        this.usuario = usuario;
    }

    public List<InstalacaoLocalFilaMQ> getInstalacaoLocalFilaMQs() {
        return instalacaoLocalFilaMQs;
    }

    // Replaces the list reference. The new entries must each point to this installation, because
    // the child column holds the foreign key.
    public void setInstalacaoLocalFilaMQs(List<InstalacaoLocalFilaMQ> instalacaoLocalFilaMQs) {
        this.instalacaoLocalFilaMQs = instalacaoLocalFilaMQs;
    }

    public List<InstalacaoLocalEstabelecimento> getInstalacaoLocalEstabelecimentos() {
        return instalacaoLocalEstabelecimentos;
    }

    public void setInstalacaoLocalEstabelecimentos(List<InstalacaoLocalEstabelecimento> instalacaoLocalEstabelecimentos) {
        this.instalacaoLocalEstabelecimentos = instalacaoLocalEstabelecimentos;
    }

}
