/*
 * Maps fiscal.tributocombinacao to a read-only entity with status and an inicio/conclusao range.
 * It exposes three inverse, eagerly loaded lists of the rows whose tributoCombinacao field points
 * back at it. Two of the lists, the TributoCombinacaoCstTRB rows and the
 * TributoConfiguracao_TributoCombinacaoTRB links, cascade every operation, so those children are
 * saved and removed with the combination. The OperacaoTributacaoGrupoTRB list is only read.
 */
package br.com.norterel.modelo.erp.fiscal.tributacao;

import br.com.norterel.framework.util.anotacoes.MozaikoData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.Immutable;

@Entity
@Table(name = "tributocombinacao", schema = "fiscal", indexes = {
        @Index(name="tributocombinacao_pkey", columnList="id", unique=true),
        @Index(name="tributocombinacao_entidadesequencia_fkey", columnList="entidadesequenciaid")
        })
@Immutable
public class TributoCombinacaoTRB {

    // No generator is declared, so the id comes from the stored row or the caller.
    @Id
    private Long id;
    // Starts at 0 rather than null, so a new instance always has a status; the column itself still
    // accepts null.
    @Column
    private Long status = 0l;
    // Written on insert and left out of every UPDATE, so setInicio on a persisted row never
    // changes the stored value.
    @NotNull
    @MozaikoData
    @Column(nullable = false, insertable = true, updatable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;
    @Column
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;
    // CascadeType.ALL applies persist, merge, remove, refresh and detach on the combination to
    // each row in this list. For example, removing a combination that holds three CST rows also
    // deletes all three.
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "tributoCombinacao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<TributoCombinacaoCstTRB> tributoCombinacaoCsts = new ArrayList<TributoCombinacaoCstTRB>();
    // Cascades the same way: each configuration link in this list is persisted and removed
    // together with the combination.
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "tributoCombinacao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<TributoConfiguracao_TributoCombinacaoTRB> tributoConfiguracaoTributoCombinacoes = new ArrayList<TributoConfiguracao_TributoCombinacaoTRB>();
    // No cascade is declared, so these rows are only loaded through their tributoCombinacao field
    // and are never saved or deleted along with the combination.
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "tributoCombinacao", fetch = FetchType.EAGER)
    private List<OperacaoTributacaoGrupoTRB> operacaoTributacaoGrupos = new ArrayList<OperacaoTributacaoGrupoTRB>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    // Returns the live list, so changes made by the caller act directly on this entity's
    // collection and on what a cascade will reach.
    public List<TributoCombinacaoCstTRB> getTributoCombinacaoCsts() {
        return tributoCombinacaoCsts;
    }

    public void setTributoCombinacaoCsts(List<TributoCombinacaoCstTRB> tributoCombinacaoCsts) {
        this.tributoCombinacaoCsts = tributoCombinacaoCsts;
    }

    public List<TributoConfiguracao_TributoCombinacaoTRB> getTributoConfiguracaoTributoCombinacoes() {
        return tributoConfiguracaoTributoCombinacoes;
    }

    public void setTributoConfiguracaoTributoCombinacoes(List<TributoConfiguracao_TributoCombinacaoTRB> tributoConfiguracaoTributoCombinacoes) {
        this.tributoConfiguracaoTributoCombinacoes = tributoConfiguracaoTributoCombinacoes;
    }

    public List<OperacaoTributacaoGrupoTRB> getOperacaoTributacaoGrupos() {
        return operacaoTributacaoGrupos;
    }

    public void setOperacaoTributacaoGrupos(List<OperacaoTributacaoGrupoTRB> operacaoTributacaoGrupos) {
        this.operacaoTributacaoGrupos = operacaoTributacaoGrupos;
    }

    public Calendar getInicio() {
        return inicio;
    }

    public void setInicio(Calendar inicio) {
        this.inicio = inicio;
    }

    public Calendar getConclusao() {
        return conclusao;
    }

    public void setConclusao(Calendar conclusao) {
        this.conclusao = conclusao;
    }

}
