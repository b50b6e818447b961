/*
 * Maps one entry of a ListaMaterialItemGrupo to manufatura.listamaterialitemgrupoitem. Each entry
 * binds a ListaMaterialItemR to a required minimum and maximum quantity. The entry links upward to
 * its group through a JSON back reference. It owns its EtapaMontagem_ListaMaterialItemGrupoItem
 * rows in the same cascading, eager, subselect-fetched way the group owns its entries. Envers
 * records changes in manufatura_listamaterialitemgrupoitem.
 */
package br.com.norterel.modelo.erp.manufatura;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.manufatura.reduzido.ListaMaterialItemR;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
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
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "listamaterialitemgrupoitem", schema = "manufatura", indexes = {
    @Index(name = "listamaterialitemgrupoitem_pkey", columnList = "id", unique = true),
    @Index(name = "listamaterialitemgrupoitem_listamaterialitem_fkey", columnList = "listamaterialitemid"),
    @Index(name = "listamaterialitemgrupoitem_listamaterialitemgrupo_fkey", columnList = "listamaterialitemgrupoid")
})
@SequenceGenerator(name = "id", schema = "manufatura", sequenceName = "manufatura.listamaterialitemgrupoitem_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "manufatura_listamaterialitemgrupoitem")
public class ListaMaterialItemGrupoItem extends EntidadeBase<Long> {

    private static final long serialVersionUID = 5993524021941029563L;

    @Column
    private String codigo;

    // Both bounds are required at the column and validation levels and share QUANTIDADE display
    // precision. This class stores them independently and does not compare them.
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @Column(name = "quantidademaxima", nullable = false)
    @NotNull
    private BigDecimal quantidadeMaxima;

    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @Column(name = "quantidademinima", nullable = false)
    @NotNull
    private BigDecimal quantidadeMinima;

    // The item reference is mandatory. The group reference below carries no @NotNull, and its join
    // column is nullable.
    @ManyToOne
    @NotNull
    @JoinColumn(name = "listamaterialitemid", referencedColumnName = "id")
    private ListaMaterialItemR listaMaterialItem;

    // Jackson skips this field when writing JSON. When a group is read, the field is filled from
    // the parent's managed reference, which avoids an endless group-to-item cycle.
    @ManyToOne
    @JsonBackReference(value = "lista-material-item-grupo-item-lis-mat-grupo")
    @JoinColumn(name = "listamaterialitemgrupoid", referencedColumnName = "id")
    private ListaMaterialItemGrupo listaMaterialItemGrupo;

    // Cascade ALL propagates persist, merge and remove to these step links. Each link must point
    // back through its listaMaterialItemGrupoItem field, which owns the relationship.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "etapa-montagem-lista-material-item-grupo-item")
    @OneToMany(mappedBy = "listaMaterialItemGrupoItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<EtapaMontagem_ListaMaterialItemGrupoItem> etapaMontagemListaMaterialItemGrupoItens;

    // The no-arg constructor is the JPA path, and it starts with an empty, mutable step list.
    public ListaMaterialItemGrupoItem() {
        super();

        this.etapaMontagemListaMaterialItemGrupoItens = new ArrayList<>();
    }

    // This sets the inherited id, status and inclusao first, then assigns the step list reference
    // as passed. A null argument leaves the collection null, unlike the no-arg constructor.
    public ListaMaterialItemGrupoItem(
            Long id,
            Long status,
            Calendar inclusao,
            String codigo,
            BigDecimal quantidadeMaxima,
            BigDecimal quantidadeMinima,
            ListaMaterialItemR listaMaterialItem,
            ListaMaterialItemGrupo listaMaterialItemGrupo,
            List<EtapaMontagem_ListaMaterialItemGrupoItem> etapaMontagemListaMaterialItemGrupoItens
    ) {
        super();
        super.setId(id);
        super.setStatus(status);
        super.setInclusao(inclusao);

        this.codigo = codigo;
        this.quantidadeMaxima = quantidadeMaxima;
        this.quantidadeMinima = quantidadeMinima;
        this.listaMaterialItem = listaMaterialItem;
        this.listaMaterialItemGrupo = listaMaterialItemGrupo;
        this.etapaMontagemListaMaterialItemGrupoItens = etapaMontagemListaMaterialItemGrupoItens;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public BigDecimal getQuantidadeMaxima() {
        return quantidadeMaxima;
    }

    public void setQuantidadeMaxima(BigDecimal quantidadeMaxima) {
        this.quantidadeMaxima = quantidadeMaxima;
    }

    public BigDecimal getQuantidadeMinima() {
        return quantidadeMinima;
    }

    public void setQuantidadeMinima(BigDecimal quantidadeMinima) {
        this.quantidadeMinima = quantidadeMinima;
    }

    public ListaMaterialItemR getListaMaterialItem() {
        return listaMaterialItem;
    }

    public void setListaMaterialItem(ListaMaterialItemR listaMaterialItem) {
        this.listaMaterialItem = listaMaterialItem;
    }

    public ListaMaterialItemGrupo getListaMaterialItemGrupo() {
        return listaMaterialItemGrupo;
    }

    public void setListaMaterialItemGrupo(ListaMaterialItemGrupo listaMaterialItemGrupo) {
        this.listaMaterialItemGrupo = listaMaterialItemGrupo;
    }

    public List<EtapaMontagem_ListaMaterialItemGrupoItem> getEtapaMontagemListaMaterialItemGrupoItens() {
        return etapaMontagemListaMaterialItemGrupoItens;
    }

    public void setEtapaMontagemListaMaterialItemGrupoItens(List<EtapaMontagem_ListaMaterialItemGrupoItem> etapaMontagemItemGrupoItens) {
        this.etapaMontagemListaMaterialItemGrupoItens = etapaMontagemItemGrupoItens;
    }
}
