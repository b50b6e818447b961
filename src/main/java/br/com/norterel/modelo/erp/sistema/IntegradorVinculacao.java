/*
 * Persists a binding that belongs to one Integrador and groups IntegradorVinculacaoItem rows, each
 * pairing an internal identifier with an external one. The binding stores an active flag and an
 * integer in the entidade column. The ModeloDTO held in entidade stays in memory only, yet bean
 * validation requires it to be non-null. Items are saved, removed, validated and loaded together
 * with their binding, and Envers writes each change to sistema_integradorvinculacao.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.dto.ModeloDTO;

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
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "integradorvinculacao", schema = "sistema",
        indexes = {@Index(name = "integradorvinculacao_pkey", columnList = "id", unique = true),
                @Index(name = "integradorvinculacao_integrador_fkey", columnList = "integradorid")})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.integradorvinculacao_id_seq", allocationSize = 1)
@Audited
@AuditTable("sistema_integradorvinculacao")
public class IntegradorVinculacao extends EntidadeBase<Long> {
    private static final long serialVersionUID = 9108386738967101054L;

    @Column
    private String codigo;

    // New objects start active, and the column is declared not null, so a null set here is refused
    // when the row is written.
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // Stored in the column named entidade. It is separate from the transient entidade field, and
    // nothing in this class copies one into the other.
    @Column(name = "entidade")
    private Integer entidadeBD;

    // Bean validation checks this field even though it is never written or audited. After a load
    // it is null, so it must be filled in again before the binding is validated.
    @NotNull
    @Transient
    private ModeloDTO entidade;

    @NotNull
    @ManyToOne
    @JsonBackReference("integrador-integrador-vinculacao")
    @JoinColumn(name = "integradorid", referencedColumnName = "id", nullable = false)
    private Integrador integrador;

    // The item side owns the link through mappedBy, so each item's integradorVinculacao supplies
    // the foreign key and must point back here. @OrderBy with no value orders the items by primary
    // key. SUBSELECT loads the items of all bindings read by one query in a single extra select.
    @Valid
    @OrderBy
    @JsonManagedReference("integrador-integrador-vinculacao-item")
    @OneToMany(mappedBy = "integradorVinculacao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<IntegradorVinculacaoItem> integradorVinculacaoItens = new ArrayList<IntegradorVinculacaoItem>();

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public Integer getEntidadeBD() {
        return entidadeBD;
    }

    public void setEntidadeBD(Integer entidadeBD) {
        this.entidadeBD = entidadeBD;
    }

    public ModeloDTO getEntidade() {
        return entidade;
    }

    public void setEntidade(ModeloDTO entidade) {
        this.entidade = entidade;
    }

    public Integrador getIntegrador() {
        return integrador;
    }

    public void setIntegrador(Integrador integrador) {
        this.integrador = integrador;
    }

    public List<IntegradorVinculacaoItem> getIntegradorVinculacaoItens() {
        return integradorVinculacaoItens;
    }

    // Swaps in the given list object as is and does not re-point its elements, so each item still
    // needs its integradorVinculacao set to this binding.
    public void setIntegradorVinculacaoItens(List<IntegradorVinculacaoItem> integradorVinculacaoItens) {
        this.integradorVinculacaoItens = integradorVinculacaoItens;
    }

}
