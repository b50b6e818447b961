/*
 * Maps the assignment of an accountant to an establishment onto adm.estabelecimento_contabilista,
 * with a name, notes, an active flag and a validity window. It refers to the accountant through
 * the reduced ContabilistaR mapping and to the establishment through a back reference that JSON
 * output skips. Envers records each change in adm_estabelecimento_contabilista, and ids come from
 * a sequence that gives out one value per insert.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.ContabilistaR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "estabelecimento_contabilista", schema = "adm", indexes = {
        @Index(name = "estabelecimento_contabilista_pkey", columnList = "id"),
        @Index(name = "estabelecimento_contabilista_estabelecimento_fkey", columnList = "estabelecimentoid"),
        @Index(name = "estabelecimento_contabilista_contabilista_fkey", columnList = "contabilistaid")
})
@SequenceGenerator(name = "id", sequenceName = "adm.estabelecimento_contabilista_id_seq", schema = "adm", allocationSize = 1)
@Audited
@AuditTable(value = "adm_estabelecimento_contabilista")
public class EstabelecimentoContabilista extends EntidadeBase<Long> {

    private static final long serialVersionUID = -8207266515201218860L;

    @Column
    private String codigo;

    // Bean validation requires it to be non-null and non-empty. A string made only of spaces still
    // passes @NotEmpty.
    @NotNull
    @NotEmpty
    @Column(nullable = false)
    private String nome;

    // Written only on insert, because updatable = false keeps later changes out of UPDATE
    // statements. It has no @NotNull, so the database column, not bean validation, rejects a null
    // start.
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = false, updatable = false)
    private Calendar inicio;

    @MozaikoData
    @Column
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;

    // Starts as TRUE on new instances and is required by both validation and the column.
    @NotNull
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    @Column
    private String observacao;

    // Required accountant link; the join column is not null, so every assignment row names an
    // accountant.
    @OneToOne
    @JoinColumn(name = "contabilistaid", referencedColumnName = "id", nullable = false)
    private ContabilistaR contabilista;

    // Back reference to the establishment, left out of JSON. Unlike the accountant link, its
    // column allows null.
    @ManyToOne
    @JsonBackReference(value = "estabelecimento-contabilista")
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id")
    private Estabelecimento estabelecimento;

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

    public Calendar getInicio() {
        return inicio;
    }

    // After the row exists, a new value changes only the object in memory and is never written
    // back, because the column is not updatable.
    public void setInicio(Calendar inicio) {
        this.inicio = inicio;
    }

    public Calendar getConclusao() {
        return conclusao;
    }

    public void setConclusao(Calendar conclusao) {
        this.conclusao = conclusao;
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

    public ContabilistaR getContabilista() {
        return contabilista;
    }

    public void setContabilista(ContabilistaR contabilista) {
        this.contabilista = contabilista;
    }

    public Estabelecimento getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(Estabelecimento estabelecimento) {
        this.estabelecimento = estabelecimento;
    }
}
