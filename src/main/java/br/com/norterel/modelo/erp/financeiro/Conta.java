/*
 * Base mapping of financial accounts with a code, name, type and active flag. Under JOINED
 * inheritance, loading or saving a subclass reads or writes this table together with the subclass
 * table. Ids come one at a time from financeiro.conta_id_seq, and Envers records each change in
 * financeiro_conta.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Classe de mapeamento para as contas financeiras. ContaBancaria and ContaCaixa keep their own
 * columns in tables joined by this id.
 */
@Entity
@Table(name = "conta", schema = "financeiro", indexes = {
    @Index(name = "conta_pkey", columnList = "id", unique = true),
    @Index(name = "conta_entidadesequencia_fkey", columnList = "entidadesequenciaid")})
@Inheritance(strategy = InheritanceType.JOINED)
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.conta_id_seq", allocationSize = 1)
@Audited
@AuditTable("financeiro_conta")
public class Conta extends EntidadeBaseCadastro {

    private static final long serialVersionUID = -5171389925347028839L;

    /**
     * Código do registro.
     */
    @Column
    private String codigo;

    /**
     * Nome da conta.
     */
    @NotBlank
    @Column(nullable = false)
    private String nome;

    /**
     * Tipo da conta, um valor de ContaEnum.
     */
    @Column(nullable = false)
    private Integer tipo;

    // Accounts created in code start active; loaded rows take their stored value, and the NOT NULL
    // column refuses null.
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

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

    public Integer getTipo() {
        return tipo;
    }

    // The setter accepts any Integer, null included, without checking it against ContaEnum.
    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

}
