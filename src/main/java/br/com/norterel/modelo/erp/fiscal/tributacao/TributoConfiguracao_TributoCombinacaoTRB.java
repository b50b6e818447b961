/*
 * Maps fiscal.tributoconfiguracao_tributocombinacao, a link entity between TributoConfiguracaoTRB
 * and TributoCombinacaoTRB. Because it is an entity with its own id, status and inicio/conclusao
 * range rather than a plain many-to-many join table, each link carries its own time range.
 * TributoCombinacaoTRB cascades all operations to these links through its
 * tributoConfiguracaoTributoCombinacoes list.
 */
package br.com.norterel.modelo.erp.fiscal.tributacao;

import br.com.norterel.framework.util.anotacoes.MozaikoData;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Immutable;

/**
 * Each foreign key gets its own index, but no unique index covers the pair. The same configuration
 * and combination can therefore be linked by more than one row, for example with different inicio
 * values.
 */
@Entity
@Table(name = "tributoconfiguracao_tributocombinacao", schema = "fiscal", indexes = {
        @Index(name="tributoconfiguracao_tributocombinacao_pkey", columnList="id", unique=true),
        @Index(name="tributoconfiguracao_tributocombinacao_tributocombinacao_fkey", columnList="tributocombinacaoid"),
        @Index(name="tributoconfiguracao_tributocombinacao_tributoconfiguracao_fkey", columnList="tributoconfiguracaoid")
        })
@Immutable
public class TributoConfiguracao_TributoCombinacaoTRB {

    // No generator is declared, so the id comes from the stored row or the caller.
    @Id
    private Long id;
    // Starts at 0 rather than null, so a new link always has a status.
    @Column
    private Long status = 0l;
    // Written on insert and left out of every UPDATE, so setInicio after persisting has no effect
    // on the stored value.
    @NotNull
    @MozaikoData
    @Column(nullable = false, insertable = true, updatable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;
    @Column
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;
    // Owning side of the combination's list; this field, not the list, writes the foreign key when
    // the cascade persists the link.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "tributocombinacaoid", referencedColumnName = "id", nullable = false)
    private TributoCombinacaoTRB tributoCombinacao;
    // Required both by Bean Validation and by the non-null join column.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "tributoconfiguracaoid", referencedColumnName = "id", nullable = false)
    private TributoConfiguracaoTRB tributoConfiguracao;
    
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
    public TributoCombinacaoTRB getTributoCombinacao() {
        return tributoCombinacao;
    }
    public void setTributoCombinacao(TributoCombinacaoTRB tributoCombinacao) {
        this.tributoCombinacao = tributoCombinacao;
    }
    public TributoConfiguracaoTRB getTributoConfiguracao() {
        return tributoConfiguracao;
    }
    public void setTributoConfiguracao(TributoConfiguracaoTRB tributoConfiguracao) {
        this.tributoConfiguracao = tributoConfiguracao;
    }

}
