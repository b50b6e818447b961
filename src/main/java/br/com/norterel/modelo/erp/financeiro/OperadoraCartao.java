/*
 * Maps a card operator onto financeiro.operadoracartao as an audited JPA entity. The operator has
 * a required name, an active flag and a required link to a person. It owns the list of
 * OperadoraCartaoBandeiraCartao rows that hold its per-brand settings. Saving, merging or removing
 * an operator cascades to that list. The list is loaded eagerly, and its rows in turn eagerly load
 * their own installment lists, so reading one operator brings all three levels with it.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;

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
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(
        name = "operadoracartao",
        schema = "financeiro",
        indexes = {
                @Index(name = "operadoracartao_pkey", columnList = "id", unique = true),
                @Index(name = "operadoracartao_pessoa_fkey", columnList = "pessoaid"),
                @Index(name = "operadoracartao_entidadesequencia_fkey", columnList = "entidadesequenciaid")
        }
)
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.operadoracartao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "financeiro_operadoracartao")
public class OperadoraCartao extends EntidadeBaseCadastro {

    private static final long serialVersionUID = -224574331641199532L;

    @Column
    private String codigo;

    @NotNull
    @NotBlank
    @Column(nullable = false)
    private String nome;

    // Defaults to true; the column forbids null, but there is no @NotNull, so a null value is
    // refused only by the database.
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // Required in both validation and the column.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "pessoaid", referencedColumnName = "id", nullable = false)
    private PessoaR pessoa;

    // Inverse side: each child's operadoraCartao field owns the foreign key. Children need that
    // field set, or their operadoracartaoid column is not filled when the cascade saves them. An
    // OrderBy with no value sorts by the child's primary key, and Valid makes validating the
    // operator validate each child too. SUBSELECT fetching loads the lists of all operators from
    // one query with a second query. The managed reference name pairs with the back reference on
    // OperadoraCartaoBandeiraCartao.operadoraCartao.
    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "operadora-cartao-bandeira-cartao")
    @OneToMany(mappedBy = "operadoraCartao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<OperadoraCartaoBandeiraCartao> operadoraCartaoBandeiraCartoes = new ArrayList<>();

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

    public PessoaR getPessoa() {
        return pessoa;
    }

    public void setPessoa(PessoaR pessoa) {
        this.pessoa = pessoa;
    }

    // Returns the live list, so adding to or removing from it changes what cascades on the next
    // save.
    public List<OperadoraCartaoBandeiraCartao> getOperadoraCartaoBandeiraCartoes() {
        return operadoraCartaoBandeiraCartoes;
    }

    // Replaces the whole list; the new children still need their operadoraCartao set to this
    // operator.
    public void setOperadoraCartaoBandeiraCartoes(List<OperadoraCartaoBandeiraCartao> operadoraCartaoBandeiraCartoes) {
        this.operadoraCartaoBandeiraCartoes = operadoraCartaoBandeiraCartoes;
    }

}
