/*
 * Maps one row of fiscal.dfitemdeclaracaoimportacaoadicao, a child reached through
 * DfItemDeclaracaoImportacao's cascaded, eagerly fetched list. Every field is required and stored
 * as set, with no logic in the class, and Envers records changes in
 * fiscal_dfitemdeclaracaoimportacaoadicao.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigInteger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(schema = "fiscal", name = "dfitemdeclaracaoimportacaoadicao", indexes = {
    @Index(name = "dfitemdeclaracaoimportacaoadicao_pkey", columnList = "id", unique = true),
    @Index(name = "dfitemdeclaracaoimportacaoadicao_dfitemdeclaracaoimport_fkey", columnList = "dfitemdeclaracaoimportacaoid")
})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfitemdeclaracaoimportacaoadicao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfitemdeclaracaoimportacaoadicao")
public class DfItemDeclaracaoImportacaoAdicao extends EntidadeBase<Long> {

    private static final long serialVersionUID = -678979327548002106L;

    // Nothing here checks that numeroAdicao or sequencialAdicao is unique within a declaration,
    // and neither value is assigned automatically.
    @NotNull
    @Column(name = "numeroadicao")
    private Integer numeroAdicao;

    @NotNull
    @Column(name = "sequencialadicao")
    private Integer sequencialAdicao;

    @NotNull
    @Column(name = "codigofabricanteestrangeiro")
    private String codigoFabricanteEstrangeiro;

    // BigInteger holds only whole numbers, so any fractional part must be removed before setting.
    @NotNull
    @Column(name = "valordescontoitemdi")
    private BigInteger valorDescontoItemdi;

    @NotNull
    @Column(name = "numerodrawback")
    private String numeroDrawback;

    // This is the owning side of the parent link, and it is the column the parent's mappedBy list
    // reads. If it is not set, the child will not appear in that list after a reload and will fail
    // the not-null constraint. Jackson omits it on output, and when a parent is read from JSON it
    // fills it from the managed list of the same name.
    @NotNull
    @ManyToOne
    @JsonBackReference("dfitem-declaracao-importacao-adicao")
    @JoinColumn(name = "dfitemdeclaracaoimportacaoid", referencedColumnName = "id", nullable = false)
    private DfItemDeclaracaoImportacao dfItemDeclaracaoImportacao;

    public Integer getNumeroAdicao() {
        return numeroAdicao;
    }

    public void setNumeroAdicao(Integer numeroAdicao) {
        this.numeroAdicao = numeroAdicao;
    }

    public Integer getSequencialAdicao() {
        return sequencialAdicao;
    }

    public void setSequencialAdicao(Integer sequencialAdicao) {
        this.sequencialAdicao = sequencialAdicao;
    }

    public String getCodigoFabricanteEstrangeiro() {
        return codigoFabricanteEstrangeiro;
    }

    public void setCodigoFabricanteEstrangeiro(String codigoFabricanteEstrangeiro) {
        this.codigoFabricanteEstrangeiro = codigoFabricanteEstrangeiro;
    }

    public BigInteger getValorDescontoItemdi() {
        return valorDescontoItemdi;
    }

    public void setValorDescontoItemdi(BigInteger valorDescontoItemdi) {
        this.valorDescontoItemdi = valorDescontoItemdi;
    }

    public String getNumeroDrawback() {
        return numeroDrawback;
    }

    public void setNumeroDrawback(String numeroDrawback) {
        this.numeroDrawback = numeroDrawback;
    }

    public DfItemDeclaracaoImportacao getDfItemDeclaracaoImportacao() {
        return dfItemDeclaracaoImportacao;
    }

    public void setDfItemDeclaracaoImportacao(DfItemDeclaracaoImportacao dfItemDeclaracaoImportacao) {
        this.dfItemDeclaracaoImportacao = dfItemDeclaracaoImportacao;
    }

}
