/*
 * Maps a salesperson row in vendas.vendedor with code, name, password, active flag, an optional
 * PessoaR and two child lists: group memberships and commissions. Both lists cascade every JPA
 * operation and are loaded eagerly through a subselect, so saving or loading a Vendedor carries
 * its children with it. In JSON the password travels through the transient senhaAux under the name
 * "senha", and the stored senha column is never exposed. Envers audits into vendas_vendedor, and
 * ids come one at a time from vendas.vendedor_id_seq.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Classe de mapeamento da tabela vendedor
 *
 */
@Entity
@Table(name = "vendedor", schema = "vendas",
          indexes = { @Index(name = "vendedor_pkey", columnList = "id", unique = true),
                      @Index(name = "vendedor_pessoaid_fkey", columnList = "pessoaid"),
                      @Index(name = "vendedor_entidadesequencia_fkey", columnList = "entidadesequenciaid") })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.vendedor_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_vendedor")
public class Vendedor extends EntidadeBaseCadastro {

    private static final long serialVersionUID = 4286074235693059947L;

    @Column
    private String codigo;

    // Required and not blank, so bean validation rejects null, empty and whitespace-only names.
    @NotBlank
    @Column(nullable = false)
    private String nome;

    // Stored password; required and not blank. @JsonIgnore hides it from JSON in both directions,
    // so it can only be set through the constructor, setSenha or setSenhaAux.
    @NotBlank
    @JsonIgnore
    @Column(nullable = false)
    private String senha;

    // Not persisted; holds the password that JSON sends as "senha", and setSenhaAux forwards it
    // into senha.
    @Transient
    @JsonProperty("senha")
    private String senhaAux;

    // Defaults to TRUE; the not-null rule here is on the column only, with no bean-validation
    // annotation.
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // Optional one-to-one person link in pessoaid; there is no not-null rule, so a Vendedor can
    // exist without it.
    @MozaikoJoin
    @OneToOne
    @JoinColumn(name = "pessoaid", referencedColumnName = "id")
    private PessoaR pessoa;

    // Group memberships. Because of mappedBy, each element's vendedor field owns the foreign key,
    // so an element added here must also have its vendedor set to this instance. @OrderBy with no
    // value sorts by the elements' primary key, and @Valid validates every element along with the
    // parent.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("vendedor-vendedor-grupo")
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "vendedor")
    private List<VendedorVendedorGrupo> vendedorVendedorGrupos = new ArrayList<>();

    // Commissions, paired with VendedorComissao.vendedor through vendedor-comissao. JSON writes
    // them inside the Vendedor, and when JSON is read, Jackson sets each element's vendedor back
    // to this object. Java callers must call setVendedor themselves.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("vendedor-comissao")
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "vendedor")
    private List<VendedorComissao> vendedorComissoes = new ArrayList<>();

    public Vendedor() {
        super();
    }

    // Fills only the scalar fields, and both lists stay empty. The given ativo replaces the TRUE
    // default even when it is null.
    public Vendedor(final String codigo, final String nome, final String senha, final Boolean ativo, final PessoaR pessoa) {
        this.codigo = codigo;
        this.nome = nome;
        this.senha = senha;
        this.ativo = ativo;
        this.pessoa = pessoa;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(final String codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(final String nome) {
        this.nome = nome;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(final String senha) {
        this.senha = senha;
    }

    public String getSenhaAux() {
        return senhaAux;
    }

    // A non-null value also overwrites senha, so a password that arrives in JSON reaches the
    // persisted column. A null leaves senha as it was.
    public void setSenhaAux(final String senhaAux) {
        if (senhaAux != null) {
            this.senha = senhaAux;
        }
        this.senhaAux = senhaAux;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(final Boolean ativo) {
        this.ativo = ativo;
    }

    public PessoaR getPessoa() {
        return pessoa;
    }

    public void setPessoa(final PessoaR pessoa) {
        this.pessoa = pessoa;
    }

    public List<VendedorVendedorGrupo> getVendedorVendedorGrupos() {
        return vendedorVendedorGrupos;
    }

    // Replaces the list object itself; the new elements still need their vendedor set to this
    // instance for the key to be written.
    public void setVendedorVendedorGrupos(final List<VendedorVendedorGrupo> vendedorVendedorGrupos) {
        this.vendedorVendedorGrupos = vendedorVendedorGrupos;
    }

    public List<VendedorComissao> getVendedorComissoes() {
        return vendedorComissoes;
    }

    // Same rule as the group list: each commission in the new list must point back to this
    // Vendedor.
    public void setVendedorComissoes(final List<VendedorComissao> vendedorComissoes) {
        this.vendedorComissoes = vendedorComissoes;
    }


}
