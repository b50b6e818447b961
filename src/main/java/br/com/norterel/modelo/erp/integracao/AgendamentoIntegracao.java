/*
 * Maps a stored, audited schedule record that groups the local installations it applies to and the
 * weekdays it runs on. The child rows own both lists and carry the foreign key back to this
 * record, so each child needs its back reference set before it is saved. Saving or deleting a
 * schedule cascades to both lists. Both lists load eagerly, each through one extra subselect that
 * covers every schedule loaded in the same query, and are sorted by child primary key.
 */
package br.com.norterel.modelo.erp.integracao;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import com.fasterxml.jackson.annotation.JsonIgnore;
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

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * <p>
 * Mapeamento dos Agendamentos de Integracao
 * </p>
 *
 */
@Entity
@Table(name = "agendamentointegracao", schema = "sistema"
        , indexes = {
        @Index(name = "agendamentointegracao_pkey", columnList = "id", unique = true),
        @Index(name = "agendamentointegracao_entidadesequencia_fkey", columnList = "entidadesequenciaid")
})
@SequenceGenerator(name = "id", sequenceName = "sistema.agendamentointegracao_id_seq", schema = "sistema", allocationSize = 1)
@Audited
@AuditTable("sistema_agendamentointegracao")
public class AgendamentoIntegracao extends EntidadeBaseCadastro {

    private static final long serialVersionUID = -8001824172361293470L;

    @Column
    private String codigo;

    @Column
    private String nome;

    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // Kept out of JSON, so a request body can neither set nor read it and server code must fill it
    // before insert. Because updatable is false, a value changed after the insert is not written
    // on update.
    @JsonIgnore
    @Column(name = "instalacaoid", nullable = false, updatable = false)
    private Integer instalacaoId;

    // @Valid runs bean validation on each link. The managed reference pairs by name with the back
    // reference in AgendamentoIntegracao_InstalacaoLocal, so serialized output nests the links
    // without looping back, and links read from JSON get this schedule as their parent.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "agendamento-integracao-instalacao-local")
    @OneToMany(
            mappedBy = "agendamentoIntegracao",
            cascade = CascadeType.ALL,
            fetch = FetchType.EAGER
    )
    private List<AgendamentoIntegracao_InstalacaoLocal> agendamentoIntegracaoInstalacaoLocais = new ArrayList<>();

    // Works the same way as the installation list, paired with the back reference in
    // AgendamentoIntegracaoDia. Each day in turn cascades to its own time entries.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "agendamento-integracao-dia")
    @OneToMany(
            mappedBy = "agendamentoIntegracao",
            cascade = CascadeType.ALL,
            fetch = FetchType.EAGER
    )
    private List<AgendamentoIntegracaoDia> agendamentoIntegracaoDias = new ArrayList<>();

    public AgendamentoIntegracao() {}

    // Sets only the id and name. Every other field keeps its declared default: ativo is TRUE and
    // both lists are empty.
    public AgendamentoIntegracao(Long id, String nome) {
        super.setId(id);
        this.nome = nome;
    }

    // Stores the given lists as they are and does not set any element's back reference. Passing
    // null for ativo replaces the TRUE default, and passing null for a list replaces the empty
    // list.
    public AgendamentoIntegracao(String codigo, String nome, Boolean ativo, Integer instalacaoId, List<AgendamentoIntegracao_InstalacaoLocal> agendamentoIntegracaoInstalacaoLocais, List<AgendamentoIntegracaoDia> agendamentoIntegracaoDias) {
        this.codigo = codigo;
        this.nome = nome;
        this.ativo = ativo;
        this.instalacaoId = instalacaoId;
        this.agendamentoIntegracaoInstalacaoLocais = agendamentoIntegracaoInstalacaoLocais;
        this.agendamentoIntegracaoDias = agendamentoIntegracaoDias;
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

    public Integer getInstalacaoId() {
        return instalacaoId;
    }

    public void setInstalacaoId(Integer instalacaoId) {
        this.instalacaoId = instalacaoId;
    }

    public List<AgendamentoIntegracao_InstalacaoLocal> getAgendamentoIntegracaoInstalacaoLocais() {
        return agendamentoIntegracaoInstalacaoLocais;
    }

    public void setAgendamentoIntegracaoInstalacaoLocais(List<AgendamentoIntegracao_InstalacaoLocal> agendamentoIntegracaoInstalacaoLocais) {
        this.agendamentoIntegracaoInstalacaoLocais = agendamentoIntegracaoInstalacaoLocais;
    }

    public List<AgendamentoIntegracaoDia> getAgendamentoIntegracaoDias() {
        return agendamentoIntegracaoDias;
    }

    public void setAgendamentoIntegracaoDias(List<AgendamentoIntegracaoDia> agendamentoIntegracaoDias) {
        this.agendamentoIntegracaoDias = agendamentoIntegracaoDias;
    }

}
