/*
 * Maps one product's place in a catalogue to adm.produto_catalogo, with an active flag for each
 * entry. It is the owning side of Catalogo.produtoCatalogos: its catalogoid column stores the
 * link. The unique constraint on (produtoid, catalogoid) lets a product appear at most once in a
 * given catalogue. It extends EntidadeBase<Long> instead of EntidadeBaseCadastro.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "produto_catalogo", schema = "adm", indexes = {
    @Index(name = "produto_catalogo_pkey", columnList = "id", unique = true),
    @Index(name = "produto_catalogo_produto_fkey", columnList = "produtoid"),
    @Index(name = "produto_catalogo_catalogo_fkey", columnList = "catalogoid")},
        uniqueConstraints = {
            @UniqueConstraint(name = "produto_catalogo_produto_catalogo_u", columnNames = {"produtoid", "catalogoid"})})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.produto_catalogo_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_produto_catalogo")
public class CatalogoProduto extends EntidadeBase<Long> {

    private static final long serialVersionUID = -5469213458055529308L;

    // Starts true, so a new entry is active unless it is switched off.
    @NotNull
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    @NotNull
    @JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
    @ManyToOne
    private ProdutoR produto;

    // Pairs with the catalogue's "catalogo-produto" managed side. Jackson leaves this field out
    // when writing JSON, which breaks the catalogue-entry-catalogue loop, and fills it with the
    // enclosing Catalogo when reading.
    @NotNull
    @JsonBackReference("catalogo-produto")
    @JoinColumn(name = "catalogoid", referencedColumnName = "id", nullable = false)
    @ManyToOne
    private Catalogo catalogo;

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public ProdutoR getProduto() {
        return produto;
    }

    public void setProduto(ProdutoR produto) {
        this.produto = produto;
    }

    public Catalogo getCatalogo() {
        return catalogo;
    }

    // Must be set before the entry is saved: both @NotNull and the NOT NULL catalogoid column
    // require it.
    public void setCatalogo(Catalogo catalogo) {
        this.catalogo = catalogo;
    }

}
