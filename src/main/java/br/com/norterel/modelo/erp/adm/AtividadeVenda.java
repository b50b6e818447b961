/*
 * Maps an audited activity record to the adm.atividade table: an optional code, a required name,
 * required planned start and finish timestamps, an active flag, free-text notes, six required
 * references (responsible person, person, user, activity type, priority, situation) and a list of
 * EntidadeAtividade children. The class has no logic of its own. Its rules live in the JPA, Bean
 * Validation and Jackson annotations, and every accessor reads or writes its field directly. The
 * children are owned by their atividade field and go through every cascaded operation with this
 * entity. Envers records each change as a revision in adm_atividade.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.adm.reduzido.PrioridadeAtividadeR;
import br.com.norterel.modelo.erp.adm.reduzido.SituacaoAtividadeR;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 *
 * Informar que essa Atividade é para o Modulo de Vendas!
 *
 */
@Entity
@Table(name = "atividade", schema = "adm", indexes = {@Index(name = "atividade_pkey", columnList = "id", unique = true),
        @Index(name = "atividade_uuid_u", columnList = "id", unique = true),
        @Index(name = "atividade_entidadesequencia_fkey", columnList = "entidadesequenciaid"),
        @Index(name = "atividade_prioridadeatividade_fkey", columnList = "prioridadeatividadeid"),
        @Index(name = "atividade_responsavel_fkey", columnList = "responsavelid"),
        @Index(name = "atividade_tipoatividade_fkey", columnList = "tipoatividadeid"),
        @Index(name = "atividade_usuario_fkey", columnList = "usuarioid")})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.atividade_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_atividade")
public class AtividadeVenda extends EntidadeBaseCadastro {

    private static final long serialVersionUID = -5332017491232719961L;

    // Optional code: no validation and a nullable column, so null is stored as is.
    @Column
    private String codigo;

    // @NotBlank rejects null, an empty string and whitespace-only text such as "  ", so a name
    // made of spaces fails validation before the NOT NULL column is reached.
    @NotBlank
    @Column(nullable = false)
    private String nome;

    // Planned start, stored with both date and time, and required by validation and by the column.
    @NotNull
    @Column(name = "inicioprevisao", nullable = false)
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicioPrevisao;

    @NotNull
    @Column(name = "conclusaoprevisao", nullable = false)
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusaoPrevisao;

    // Defaults to true on each new instance, so a freshly built activity passes @NotNull without a
    // call to setAtivo; passing null to setAtivo makes validation fail.
    @NotNull
    @Column(nullable = false)
    private Boolean ativo = true;

    @Column
    private String observacao;

    // The responsible person and the person involved are two independent PessoaR references,
    // stored in responsavelid and pessoaid. With no fetch attribute, each @ManyToOne here loads
    // eagerly by JPA default, so reading an activity also reads all six targets.
    @NotNull
    @JoinColumn(name = "responsavelid", referencedColumnName = "id", nullable = false)
    @ManyToOne
    private PessoaR responsavel;

    @NotNull
    @JoinColumn(name = "pessoaid", referencedColumnName = "id", nullable = false)
    @ManyToOne
    private PessoaR pessoa;

    // This and the references below it are required twice: @NotNull checks them during validation,
    // and nullable=false makes their columns NOT NULL.
    @NotNull
    @JoinColumn(name = "usuarioid", referencedColumnName = "id", nullable = false)
    @ManyToOne
    private UsuarioR usuario;

    @NotNull
    @JoinColumn(name = "tipoatividadeid", referencedColumnName = "id", nullable = false)
    @ManyToOne
    private TipoAtividade tipoAtividade;

    @NotNull
    @JoinColumn(name = "prioridadeatividadeid", referencedColumnName = "id", nullable = false)
    @ManyToOne
    private PrioridadeAtividadeR prioridadeAtividade;

    @NotNull
    @JoinColumn(name = "situacaoatividadeid", referencedColumnName = "id", nullable = false)
    @ManyToOne
    private SituacaoAtividadeR situacaoAtividade;

    // Children owned by EntidadeAtividade.atividade (mappedBy), so the foreign key is written only
    // from the child's side. Cascade ALL carries persist, merge, remove and refresh to each child.
    // @OrderBy with no value orders by the children's primary key. SUBSELECT loads the lists for
    // all activities fetched together in one extra query.
    @OrderBy
    @JsonIgnore
    @JsonManagedReference(value = "entidade-atividade")
    @OneToMany(mappedBy = "atividade", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<EntidadeAtividade> entidadeAtividades = new ArrayList<>();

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

    public Calendar getInicioPrevisao() {
        return inicioPrevisao;
    }

    public void setInicioPrevisao(Calendar inicioPrevisao) {
        this.inicioPrevisao = inicioPrevisao;
    }

    public Calendar getConclusaoPrevisao() {
        return conclusaoPrevisao;
    }

    public void setConclusaoPrevisao(Calendar conclusaoPrevisao) {
        this.conclusaoPrevisao = conclusaoPrevisao;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public PessoaR getResponsavel() {
        return responsavel;
    }

    public void setResponsavel(PessoaR responsavel) {
        this.responsavel = responsavel;
    }

    public PessoaR getPessoa() {
        return pessoa;
    }

    public void setPessoa(PessoaR pessoa) {
        this.pessoa = pessoa;
    }

    public UsuarioR getUsuario() {
        return usuario;
    }

    public void setUsuario(UsuarioR usuario) {
        this.usuario = usuario;
    }

    public TipoAtividade getTipoAtividade() {
        return tipoAtividade;
    }

    public void setTipoAtividade(TipoAtividade tipoAtividade) {
        this.tipoAtividade = tipoAtividade;
    }

    public PrioridadeAtividadeR getPrioridadeAtividade() {
        return prioridadeAtividade;
    }

    public void setPrioridadeAtividade(PrioridadeAtividadeR prioridadeAtividade) {
        this.prioridadeAtividade = prioridadeAtividade;
    }

    public SituacaoAtividadeR getSituacaoAtividade() {
        return situacaoAtividade;
    }

    public void setSituacaoAtividade(SituacaoAtividadeR situacaoAtividade) {
        this.situacaoAtividade = situacaoAtividade;
    }

    // Returns the list itself, not a copy, so elements added through it are saved with the
    // activity by the cascade.
    public List<EntidadeAtividade> getEntidadeAtividades() {
        return entidadeAtividades;
    }

    // Replaces the whole list; each element still needs its atividade set to this activity,
    // because only that field stores the link.
    public void setEntidadeAtividades(List<EntidadeAtividade> entidadeAtividades) {
        this.entidadeAtividades = entidadeAtividades;
    }

}
