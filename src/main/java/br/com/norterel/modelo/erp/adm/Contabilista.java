/*
 * Maps an audited accountant record to adm.contabilista: a required code and name, an active flag
 * and an optional one-to-one link to a PessoaR through pessoaid.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "contabilista", schema = "adm", indexes = {
        @Index(name = "contabilista_pkey", columnList = "id", unique = true),
        @Index(name = "contabilista_pessoa_fkey", columnList = "pessoaid"),
        @Index(name = "contabilista_entidadesequencia_fkey", columnList = "entidadesequenciaid")})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.contabilista_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_contabilista")
public class Contabilista extends EntidadeBaseCadastro {

    private static final long serialVersionUID = -529256324411628475L;

    // @NotEmpty rejects null and "" but, unlike @NotBlank, accepts whitespace such as " "; nome
    // follows the same rule.
    @NotNull
    @NotEmpty
    @Column(nullable = false)
    private String codigo;

    @NotNull
    @NotEmpty
    @Column(nullable = false)
    private String nome;

    // Has no default value, unlike the other ativo flags shown, so a new Contabilista fails
    // @NotNull until setAtivo is called.
    @NotNull
    @Column
    private Boolean ativo;

    // Optional: there is no @NotNull and the join column is nullable, so an accountant can exist
    // without a linked person.
    @OneToOne
    @JoinColumn(name = "pessoaid", referencedColumnName = "id")
    private PessoaR pessoa;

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

}
