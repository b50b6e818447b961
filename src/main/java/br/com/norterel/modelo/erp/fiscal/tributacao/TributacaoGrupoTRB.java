/*
 * Maps fiscal.tributacaogrupo to a read-only entity with status and an inicio/conclusao time
 * range, plus two inverse collections. These collections hold the OperacaoTributacaoGrupoTRB and
 * ProdutoTributacaoGrupoTRB rows whose tributacaoGrupo field points at this group. Both are loaded
 * eagerly, so reading a group also fills both lists. Neither declares a cascade, so saving or
 * removing a group does not touch those rows.
 */
package br.com.norterel.modelo.erp.fiscal.tributacao;

import br.com.norterel.framework.util.anotacoes.MozaikoData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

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
@Table(name = "tributacaogrupo", schema = "fiscal", indexes = {
        @Index(name="tributacaogrupo_pkey", columnList="id", unique=true),
        @Index(name="tributacaogrupo_entidadesequencia_fkey", columnList="entidadesequenciaid")
        })
@Immutable
public class TributacaoGrupoTRB {

    // No generator is declared, so the id comes from the stored row or the caller.
    @Id
    private Long id;
    @Column
    private Long status;
    // Required both by Bean Validation and by the non-null column; conclusao below may be null.
    @NotNull
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;
    // With SUBSELECT, the list is filled by a second query that repeats the query which loaded the
    // groups. Loading 20 groups therefore costs one extra query for this collection instead of 20,
    // and it avoids joining both eager lists into one result.
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "tributacaoGrupo", fetch = FetchType.EAGER)
    private List<OperacaoTributacaoGrupoTRB> operacaoTributacaoGrupos = new ArrayList<OperacaoTributacaoGrupoTRB>();
    // mappedBy makes this the inverse side: the child's tributacaoGrupo field writes the foreign
    // key, and adding to this list alone stores nothing.
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "tributacaoGrupo", fetch = FetchType.EAGER)
    private List<ProdutoTributacaoGrupoTRB> produtoTributacaoGrupos = new ArrayList<ProdutoTributacaoGrupoTRB>();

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

    // Returns the live list, so changes made by the caller act directly on this entity's
    // collection.
    public List<ProdutoTributacaoGrupoTRB> getProdutoTributacaoGrupos() {
        return produtoTributacaoGrupos;
    }

    public void setProdutoTributacaoGrupos(List<ProdutoTributacaoGrupoTRB> produtoTributacaoGrupos) {
        this.produtoTributacaoGrupos = produtoTributacaoGrupos;
    }

    public List<OperacaoTributacaoGrupoTRB> getOperacaoTributacaoGrupos() {
        return operacaoTributacaoGrupos;
    }

    public void setOperacaoTributacaoGrupos(List<OperacaoTributacaoGrupoTRB> operacaoTributacaoGrupos) {
        this.operacaoTributacaoGrupos = operacaoTributacaoGrupos;
    }

}
