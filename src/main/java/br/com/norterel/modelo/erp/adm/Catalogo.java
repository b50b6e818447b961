/*
 * Maps an audited product catalogue to adm.catalogo: an optional code, a required name, an active
 * flag and the CatalogoProduto entries that place products in it. The entries are owned by
 * CatalogoProduto.catalogo, loaded eagerly in one subselect, cascaded from here and validated
 * along with the catalogue.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import com.fasterxml.jackson.annotation.JsonManagedReference;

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

@Entity
@Table(name = "catalogo", schema = "adm", indexes = {@Index(name = "catalogo_pkey", columnList = "id", unique = true),
        @Index(name = "centrotrabalho_entidadesequencia_fkey", columnList = "entidadesequenciaid")})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.catalogo_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_catalogo")
public class Catalogo extends EntidadeBaseCadastro {

    private static final long serialVersionUID = -3444738560822064820L;

    @Column
    private String codigo;

    // @NotBlank means null, empty and whitespace-only names fail validation.
    @NotBlank
    @Column(nullable = false)
    private String nome;

    // Defaults to true; with no @NotNull, a null set here is caught only by the NOT NULL column
    // when the row is written.
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    /**
     * Produtos que fazem parte do Catalogo
     */
    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference("catalogo-produto")
    @OneToMany(mappedBy = "catalogo", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<CatalogoProduto> produtoCatalogos;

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

    // The field starts with no list, so this returns null on a new Catalogo until
    // setProdutoCatalogos is called; after that it returns the live list.
    public List<CatalogoProduto> getProdutoCatalogos() {
        return produtoCatalogos;
    }

    // Each entry also needs setCatalogo(this), because the catalogoid column on the entry's side
    // is what stores the link.
    public void setProdutoCatalogos(List<CatalogoProduto> produtoCatalogos) {
        this.produtoCatalogos = produtoCatalogos;
    }

}
