/*
 * Maps one row of pos.ocupacaoitem, an item that belongs to a required Ocupacao and owns two child
 * lists: group-inclusion links and sales-order-item links. Both lists are the inverse side of the
 * children's ocupacaoItem field. A child is saved with the right foreign key only when that field
 * points back to this item. Both lists cascade every operation, so persisting, merging or removing
 * the item does the same to the children already in its lists. Envers audits changes into
 * pos_ocupacaoitem, and ids come one per call from pos.ocupacaoitem_id_seq.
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

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "ocupacaoitem", schema = "pos", indexes = {
        @Index(columnList = "id", unique = true, name = "ocupacaoitem_pkey"),
        @Index(columnList = "uuid", unique = true, name = "ocupacaoitem_uuid_u"),
        @Index(columnList = "ocupacaoid", name = "ocupacaoitem_ocupacao_fkey"),
})
@SequenceGenerator(schema = "pos", name = "id", sequenceName = "pos.ocupacaoitem_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "pos_ocupacaoitem")
@MozaikoAtributoPrincipal("codigo")
public class OcupacaoItem extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = 3146569700836272724L;

    // NotBlank rejects null, empty and whitespace-only values at validation time, for example ""
    // or "  ".
    @Column
    @NotBlank
    private String codigo;

    // Required both by validation and by the NOT NULL column. JsonIgnore means JSON input never
    // sets it, so it comes from the two-argument constructor or the setter.
    @NotNull
    @ManyToOne
    @JsonIgnore
    @JoinColumn(name = "ocupacaoid", referencedColumnName = "id", nullable = false)
    private Ocupacao ocupacao;

    // Loaded eagerly with the item. SUBSELECT fetches this list for every item loaded by the same
    // query in one extra query that reuses the original query as a subselect, instead of one query
    // per item. @Valid makes validation descend into each element, so an element's null
    // ocupacaoGrupoInclusao fails validation of this item.
    @Valid
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "ocupacaoItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<OcupacaoGrupoInclusaoItem> ocupacaoGrupoInclusaoItens = new ArrayList<>();

    // Same loading and cascading as the list above, but for links to sales order items. Removing
    // the item cascades removal to every link in this list.
    @Valid
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "ocupacaoItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<OcupacaoItemPedidoVendaItem> ocupacaoItemPedidoVendaItens = new ArrayList<>();

    // No-argument constructor that JPA needs to instantiate loaded rows. It leaves codigo and
    // ocupacao null, so both must be set before validation passes.
    public OcupacaoItem() {

    }

    // Passes situacao to the superclass constructor and sets the owning Ocupacao. codigo still has
    // to be set before validation.
    public OcupacaoItem(Integer situacao, Ocupacao ocupacao) {
        super(situacao);
        this.ocupacao = ocupacao;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Ocupacao getOcupacao() {
        return ocupacao;
    }

    public void setOcupacao(Ocupacao ocupacao) {
        this.ocupacao = ocupacao;
    }

    // Returns the field itself, so additions made through it are seen by the cascade on the next
    // flush.
    public List<OcupacaoGrupoInclusaoItem> getOcupacaoGrupoInclusaoItens() {
        return ocupacaoGrupoInclusaoItens;
    }

    public void setOcupacaoGrupoInclusaoItens(List<OcupacaoGrupoInclusaoItem> ocupacaoGrupoInclusaoItens) {
        this.ocupacaoGrupoInclusaoItens = ocupacaoGrupoInclusaoItens;
    }

    public List<OcupacaoItemPedidoVendaItem> getOcupacaoItemPedidoVendaItens() {
        return ocupacaoItemPedidoVendaItens;
    }

    public void setOcupacaoItemPedidoVendaItens(List<OcupacaoItemPedidoVendaItem> ocupacaoItemPedidoVendaItens) {
        this.ocupacaoItemPedidoVendaItens = ocupacaoItemPedidoVendaItens;
    }
}
