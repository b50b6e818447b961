/*
 * Maps an audited, named group record to the vendas.vendedorgrupo table, and the group owns a list
 * of VendedorGrupoComissao rows that point back to it. Loading a group also loads its commission
 * rows at once, in one extra subselect query. Saving or removing the group carries those rows
 * along with it. Jackson writes the list from this side and skips the child's back reference, so
 * the pair serializes to JSON without looping.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Ids come from vendas.vendedorgrupo_id_seq one at a time (allocationSize 1), and Envers writes
 * every change to the vendas_vendedorgrupo audit table.
 */
@Entity
@Table(name = "vendedorgrupo", schema = "vendas", indexes = {
        @Index(name = "vendedorgrupo_pkey", columnList = "id", unique = true)
        , @Index(name = "vendedorgrupo_entidadesequencia_fkey", columnList = "id")})
@SequenceGenerator(name = "id", sequenceName = "vendas.vendedorgrupo_id_seq", schema = "vendas", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_vendedorgrupo")
public class VendedorGrupo extends EntidadeBaseCadastro {
    private static final long serialVersionUID = 8063191568362744419L;

    @Column
    private String codigo;

    // @NotBlank fails validation for null, empty or whitespace-only names, which is stricter than
    // the NOT NULL column alone.
    @NotBlank
    @Column(nullable = false)
    private String nome;

    // New groups start active; the column is NOT NULL, so a null set here is rejected by the
    // database when the row is flushed.
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    @Column
    private String observacao;

    // @Valid cascades bean validation into each commission row, and @OrderBy with no value sorts
    // by the child's primary key. Because of mappedBy, the foreign key is written from each
    // child's vendedorGrupo field, so a row added here also needs setVendedorGrupo, or it hits the
    // NOT NULL vendedorgrupoid column.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "vendedorGrupo", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    @JsonManagedReference("vendedor-grupo-comissao")
    private List<VendedorGrupoComissao> vendedorGrupoComissao = new ArrayList<>();

    public String getCodigo() {
        return this.codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return this.nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Boolean getAtivo() {
        return this.ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public String getObservacao() {
        return this.observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public List<VendedorGrupoComissao> getVendedorGrupoComissao() {
        return vendedorGrupoComissao;
    }

    // Replaces the list reference itself; the ArrayList initializer only applies to instances
    // created with new.
    public void setVendedorGrupoComissao(List<VendedorGrupoComissao> vendedorGrupoComissao) {
        this.vendedorGrupoComissao = vendedorGrupoComissao;
    }
}
