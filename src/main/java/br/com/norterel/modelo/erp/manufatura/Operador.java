/*
 * Maps an operator record to manufatura.operador, with Envers keeping its history. Each operator
 * has an optional code, a required name and active flag, and a required link to a PessoaR. Further
 * base columns come from EntidadeBaseCadastro.
 */
package br.com.norterel.modelo.erp.manufatura;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "operador", schema = "manufatura", indexes = {
    @Index(name = "operador_pkey", columnList = "id", unique = true),
    @Index(name = "operador_pessoa_fkey", columnList = "pessoaid"),
    @Index(name = "operador_entidadesequencia_fkey", columnList = "entidadesequenciaid")
})
@SequenceGenerator(name = "id", schema = "manufatura", sequenceName = "manufatura.operador_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "manufatura_operador")
public class Operador extends EntidadeBaseCadastro {
    
    private static final long serialVersionUID = 5515237907976531470L;

    @Column
    private String codigo;

    @Column(nullable = false)
    @NotBlank
    private String nome;

    // The column rejects null and the field starts as true, so a new operator is active unless the
    // caller changes it.
    @Column(nullable = false)
    private Boolean ativo = true;

    // optional=false and @NotNull both require a person, so a join column without a value fails
    // before or at insert.
    @ManyToOne(optional=false)
    @JoinColumn(name = "pessoaid", referencedColumnName = "id")
    @NotNull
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
