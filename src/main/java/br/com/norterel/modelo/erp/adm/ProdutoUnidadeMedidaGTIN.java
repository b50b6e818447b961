/*
 * JPA entity for one GTIN entry of a ProdutoUnidadeMedida, stored in adm.produtounidademedidagtin.
 * Only the gtin string and the owning unit link are required by the schema; code, active flag and
 * note may stay null. Envers writes each change to adm_produtounidademedidagtin. With
 * allocationSize 1, every insert takes exactly one value from adm.produtounidademedidagtin_id_seq,
 * so ids match the sequence with no client-side block reservation.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "produtounidademedidagtin", schema = "adm", indexes = {
        @Index(name = "produtounidademedidagtin_pkey", columnList = "id", unique = true),
        @Index(name = "produtounidademedidagtin_produtounidademedida_fkey", columnList = "produtounidademedidaid")
})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.produtounidademedidagtin_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_produtounidademedidagtin")
public class ProdutoUnidadeMedidaGTIN extends EntidadeBase<Long> {

    private static final long serialVersionUID = -5319671995728313859L;

    @Column
    private String codigo;

    // Required only at the database level; there is no @NotNull, so a null gtin passes bean
    // validation and is rejected when the insert reaches the database.
    @Column(nullable = false)
    private String gtin;

    // No default is assigned, so a new row stores null here unless a caller sets it, unlike the
    // cadastro entities in this package that start as TRUE.
    @Column
    private Boolean ativo;

    @Column
    private String observacao;

    // Owning side of the link: the foreign key column produtounidademedidaid is written from this
    // field. Jackson leaves it out of output to break the cycle with the parent, and sets it again
    // when the parent's managed reference of the same name is read.
    @ManyToOne
    @JsonBackReference("produto-unidade-medida-gtin")
    @JoinColumn(name = "produtounidademedidaid", referencedColumnName = "id", nullable = false)
    private ProdutoUnidadeMedida produtoUnidadeMedida;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getGtin() {
        return gtin;
    }

    public void setGtin(String gtin) {
        this.gtin = gtin;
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

    public ProdutoUnidadeMedida getProdutoUnidadeMedida() {
        return produtoUnidadeMedida;
    }

    public void setProdutoUnidadeMedida(ProdutoUnidadeMedida produtoUnidadeMedida) {
        this.produtoUnidadeMedida = produtoUnidadeMedida;
    }
}
