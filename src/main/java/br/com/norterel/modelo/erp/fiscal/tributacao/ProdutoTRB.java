/*
 * Maps the id and nome of adm.produto as an immutable Hibernate entity, with its fiscal
 * configurations reached through a lazy one-to-many. Hibernate ignores changes to such an entity
 * on flush, so the setters only change the copy held in memory.
 */
package br.com.norterel.modelo.erp.fiscal.tributacao;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Immutable;

/**
 * Read-only mapping of adm.produto for the tax queries: the product and its fiscal
 * configurations.
 */
@Entity
@Table(name = "produto", schema = "adm", indexes = {
        @Index(name="produto_pkey", columnList="id", unique=true)
        })
@Immutable
public class ProdutoTRB {

    @Id
    private Long id;

    @Column
    private String nome;

    // Inverse side, owned by the produto field of ProdutoConfigFiscalTRB. Jackson writes this list
    // and expects a back reference with the same name on the other side, which it leaves out to
    // break the cycle. The list is lazy, so it needs an open session the first time it is read,
    // and it starts empty so a new instance returns a list rather than null.
    @JsonManagedReference(value = "produto-configuracao-fiscal")
    @OneToMany(mappedBy = "produto", fetch = FetchType.LAZY)
    private List<ProdutoConfigFiscalTRB> produtoConfigFiscais = new ArrayList<ProdutoConfigFiscalTRB>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public List<ProdutoConfigFiscalTRB> getProdutoConfigFiscais() {
        return produtoConfigFiscais;
    }

    public void setProdutoConfigFiscais(List<ProdutoConfigFiscalTRB> produtoConfigFiscais) {
        this.produtoConfigFiscais = produtoConfigFiscais;
    }

}
