/*
 * Maps one row of pos.ocupacaoposicao, a named position under a required Ocupacao that owns a list
 * of OcupacaoPosicaoItem rows. The list is the inverse side of each item's ocupacaoPosicao field,
 * cascades every operation and loads eagerly with the position. Validation descends into the items
 * and requires codigo to be non-blank and nome to be non-null. Envers keeps revisions in
 * pos_ocupacaoposicao, and ids come one per call from pos.ocupacaoposicao_id_seq.
 */
package br.com.norterel.modelo.pos.pos;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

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
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "ocupacaoposicao", schema = "pos", indexes = {
        @Index(columnList = "id", unique = true, name = "ocupacaoposicao_pkey"),
        @Index(columnList = "uuid", unique = true, name = "ocupacaoposicao_uuid_u"),
        @Index(columnList = "ocupacaoid", name = "ocupacaoposicao_ocupacao_fkey"),
})
@SequenceGenerator(schema = "pos", name = "id", sequenceName = "pos.ocupacaoposicao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "pos_ocupacaoposicao")
@MozaikoAtributoPrincipal("codigo")
public class OcupacaoPosicao extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = -8749321240242485076L;

    // Must contain at least one non-whitespace character; "" and " " both fail validation.
    @Column
    @NotBlank
    private String codigo;

    // Stricter than nothing, looser than codigo: NotNull accepts "" and whitespace, only null
    // fails.
    @Column
    @NotNull
    private String nome;

    // Required by validation and by the NOT NULL column, and hidden from JSON, so it is set
    // through the constructor or the setter.
    @NotNull
    @ManyToOne
    @JsonIgnore
    @JoinColumn(name = "ocupacaoid", referencedColumnName = "id", nullable = false)
    private Ocupacao ocupacao;

    // Eager with no @Fetch override, so the default eager fetch applies rather than the subselect
    // used by other lists in this package. @Valid checks every element when the position is
    // validated, and cascade ALL removes them with it.
    @Valid
    @OneToMany(mappedBy = "ocupacaoPosicao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<OcupacaoPosicaoItem> ocupacaoPosicaoItens = new ArrayList<>();

    public OcupacaoPosicao() {

    }

    // Passes situacao to the superclass and sets the owner. codigo and nome stay null here and
    // must be set before validation succeeds.
    public OcupacaoPosicao(Integer situacao, Ocupacao ocupacao) {
        super(situacao);
        this.ocupacao = ocupacao;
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

    public Ocupacao getOcupacao() {
        return ocupacao;
    }

    public void setOcupacao(Ocupacao ocupacao) {
        this.ocupacao = ocupacao;
    }

    public List<OcupacaoPosicaoItem> getOcupacaoPosicaoItens() {
        return ocupacaoPosicaoItens;
    }

    public void setOcupacaoPosicaoItens(List<OcupacaoPosicaoItem> ocupacaoPosicaoItens) {
        this.ocupacaoPosicaoItens = ocupacaoPosicaoItens;
    }
}
