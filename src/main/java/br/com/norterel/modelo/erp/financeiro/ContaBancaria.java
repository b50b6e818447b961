/*
 * Maps a bank account as a subtype of Conta, adding the branch and account numbers, each with its
 * check digit kept in a separate column, plus an operation code and the bank. It declares no
 * sequence generator of its own. Both its primary key index and its conta foreign key index cover
 * the id column. Every added field maps to a not-null column, yet none carries a bean validation
 * annotation, so missing values are not caught by bean validation.
 */
package br.com.norterel.modelo.erp.financeiro;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Classe de mapeamento para as contas bancárias.
 *
 */
@Entity
@Table(name = "contabancaria", indexes = {
    @Index(name = "contabancaria_pkey",
            columnList = "id",
            unique = true)
    , @Index(name = "contabancaria_conta_fkey",
            columnList = "id")
    , @Index(name = "contabancaria_banco_fkey",
            columnList = "bancoid")}, schema = "financeiro")
@Audited
@AuditTable("financeiro_contabancaria")
public class ContaBancaria extends Conta {

    private static final long serialVersionUID = 722858489445210674L;

    /**
     * Código da agência no banco.
     */
    @Column(nullable = false)
    private String agencia;

    /**
     * Código do dígito verificador da agência.
     */
    @Column(name = "agenciadv", nullable = false)
    private String agenciaDV;

    /**
     * Código atribuído pelo banco à conta corrente do
     * cliente. Não preencher os dígitos verificadores.
     */
    @Column(nullable = false)
    private String numero;

    /**
     * Código do dígito verificador da conta.
     */
    @Column(name = "numerodv", nullable = false)
    private String numeroDV;

    /**
     * Código da operação.
     */
    @Column(nullable = false)
    private String operacao;

    /**
     * Banco.
     */
    @ManyToOne
    @JoinColumn(name = "bancoid", referencedColumnName = "id", nullable = false)
    private Banco banco;

    public String getAgencia() {
        return agencia;
    }

    public void setAgencia(String agencia) {
        this.agencia = agencia;
    }

    public String getAgenciaDV() {
        return agenciaDV;
    }

    public void setAgenciaDV(String agenciaDV) {
        this.agenciaDV = agenciaDV;
    }

    public String getNumero() {
        return numero;
    }

    // Holds the account number without check digits, which are set through setNumeroDV.
    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getNumeroDV() {
        return numeroDV;
    }

    // The check digit is stored as text, so values that are not digits are not rejected here.
    public void setNumeroDV(String numeroDV) {
        this.numeroDV = numeroDV;
    }

    public String getOperacao() {
        return operacao;
    }

    public void setOperacao(String operacao) {
        this.operacao = operacao;
    }

    public Banco getBanco() {
        return banco;
    }

    // Only the bank id is written to bancoid. No cascade is declared, so the bank must already be
    // persisted.
    public void setBanco(Banco banco) {
        this.banco = banco;
    }

}
