/*
 * Maps a named group that belongs to a ListaMaterialR to manufatura.listamaterialitemgrupo, with
 * Envers keeping its history. The group owns its ListaMaterialItemGrupoItem rows: saving or
 * deleting it cascades to them, and they are loaded eagerly with a subselect. The JSON managed
 * reference pairs with the back reference on ListaMaterialItemGrupoItem, so serialization runs
 * only from group to items. seq is transient and never reaches the database.
 */
package br.com.norterel.modelo.erp.manufatura;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.manufatura.reduzido.ListaMaterialR;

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
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "listamaterialitemgrupo", schema = "manufatura", indexes = {
    @Index(name = "listamaterialitemgrupo_pkey", columnList = "id", unique = true),
    @Index(name = "listamaterialitemgrupo_listamaterial_fkey", columnList = "listamaterialid")
})
@SequenceGenerator(name = "id", schema = "manufatura", sequenceName = "manufatura.listamaterialitemgrupo_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "manufatura_listamaterialitemgrupo")
public class ListaMaterialItemGrupo extends EntidadeBase<Long> {

    private static final long serialVersionUID = 7828334930847164783L;

    @Column
    private String codigo;

    @Column
    @NotBlank
    private String nome;

    // This defaults to TRUE for the no-arg path only. The full constructor assigns its ativo
    // argument as given, including null.
    @Column
    private Boolean ativo = Boolean.TRUE;

    @Column
    private String observacao;

    @ManyToOne
    @NotNull
    @JoinColumn(name = "listamaterialid", referencedColumnName = "id")
    private ListaMaterialR listaMaterial;

    // @OrderBy without a value sorts children by primary key in ascending order. @Valid extends
    // validation of the group to each child item. Each child's listaMaterialItemGrupo must point
    // back here, because mappedBy makes that field the owner of the link.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "lista-material-item-grupo-item-lis-mat-grupo")
    @OneToMany(mappedBy = "listaMaterialItemGrupo", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<ListaMaterialItemGrupoItem> listaMaterialItemGrupoItens = new ArrayList<>();

    // This in-memory counter starts at 0. Nothing is persisted or audited for it.
    @Transient
    private Integer seq = 0;

    public ListaMaterialItemGrupo() {
        super();
    }

    // This fills the inherited id, status and inclusao through the EntidadeBase setters, then the
    // group's own columns. The child list is not a parameter and stays as the empty ArrayList from
    // its initializer.
    public ListaMaterialItemGrupo(
            Long id,
            Long status,
            Calendar inclusao,
            String codigo,
            String nome,
            Boolean ativo,
            String observacao,
            ListaMaterialR listaMaterial,
            Integer seq
    ) {
        super();
        super.setId(id);
        super.setStatus(status);
        super.setInclusao(inclusao);

        this.codigo = codigo;
        this.nome = nome;
        this.ativo = ativo;
        this.observacao = observacao;
        this.listaMaterial = listaMaterial;
        this.seq = seq;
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

    public ListaMaterialR getListaMaterial() {
        return listaMaterial;
    }

    public void setListaMaterial(ListaMaterialR listaMaterial) {
        this.listaMaterial = listaMaterial;
    }

    public List<ListaMaterialItemGrupoItem> getListaMaterialItemGrupoItens() {
        return listaMaterialItemGrupoItens;
    }

    public void setListaMaterialItemGrupoItens(List<ListaMaterialItemGrupoItem> listaMaterialItemGrupoItens) {
        this.listaMaterialItemGrupoItens = listaMaterialItemGrupoItens;
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }
}
