/*
 * Maps a competitor taking part in a sales opportunity to vendas.oportunidade_concorrente, audited
 * by Envers into vendas_oportunidade_concorrente. Each row belongs to one Oportunidade and names
 * the competitor through the reduced ConcorrenteR. It owns a list of OportunidadeConcorrenteItem
 * children that are persisted, merged and removed with it through the cascade and loaded eagerly
 * with it.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.venda.reduzido.ConcorrenteR;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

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
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "oportunidade_concorrente", schema = "vendas",
    indexes = {
        @Index(name = "oportunidade_concorrente_pkey", unique = true, columnList = "id"),
        @Index(name = "oportunidade_concorrente_uuid_u", unique = true, columnList = "id"),
        @Index(name = "oportunidade_concorrente_oportunidade_fkey", columnList = "oportunidadeid")})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.oportunidade_concorrente_id_seq", allocationSize = 1)
@Audited
@AuditTable("vendas_oportunidade_concorrente")
public class OportunidadeConcorrente extends EntidadeBase<Long> {

    private static final long serialVersionUID = 4963943687865770289L;

    @Column
    private String codigo;

    @Column
    private String observacao;

    @NotNull
    @Column(nullable = false)
    private Integer situacao;

    // Required parent, loaded lazily and omitted from JSON by its back reference.
    @NotNull
    @JsonBackReference(value = "oportunidade-concorrente")
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "oportunidadeid", referencedColumnName = "id", nullable = false)
    private Oportunidade oportunidade;

    // Required competitor, loaded with the row since a one-to-one defaults to eager.
    @NotNull
    @OneToOne
    @JoinColumn(name = "concorrenteid", referencedColumnName = "id", nullable = false)
    private ConcorrenteR concorrente;

    // The item's oportunidadeConcorrente field owns the foreign key, so an item added here must
    // also point back to this row through setOportunidadeConcorrente, or its @NotNull check fails
    // on save. @Valid validates each item along with the parent, and @OrderBy with no value sorts
    // by the items' primary key. SUBSELECT loads the items of every parent read by one query in a
    // single second query.
    @Valid
    @OrderBy
    @JsonManagedReference(value = "oportunidade-concorrente-item")
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "oportunidadeConcorrente", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<OportunidadeConcorrenteItem> oportunidadeConcorrenteItens = new ArrayList<>();

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public Integer getSituacao() {
        return situacao;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }

    public Oportunidade getOportunidade() {
        return oportunidade;
    }

    public void setOportunidade(Oportunidade oportunidade) {
        this.oportunidade = oportunidade;
    }

    public ConcorrenteR getConcorrente() {
        return concorrente;
    }

    public void setConcorrente(ConcorrenteR concorrente) {
        this.concorrente = concorrente;
    }

    public List<OportunidadeConcorrenteItem> getOportunidadeConcorrenteItens() {
        return oportunidadeConcorrenteItens;
    }

    // Stores the given list itself, not a copy, and passing null replaces the initial empty list
    // with null.
    public void setOportunidadeConcorrenteItens(List<OportunidadeConcorrenteItem> oportunidadeConcorrenteItems) {
        this.oportunidadeConcorrenteItens = oportunidadeConcorrenteItems;
    }
}
