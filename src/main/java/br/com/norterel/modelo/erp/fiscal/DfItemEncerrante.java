/*
 * Maps one row of fiscal.dfitemencerrante: a required bico, bomba and tanque number plus a
 * starting and an ending reading, linked one-to-one to a DfItemCombustivel. The class only stores
 * values and neither compares nor subtracts the two readings. Envers keeps its revisions in
 * fiscal_dfitemencerrante.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(schema = "fiscal", name = "dfitemencerrante", indexes = {
    @Index(name = "dfitemencerrante_pkey", columnList = "id", unique = true),
    @Index(name = "dfitemencerrante_dfitemcombustivel_fk", columnList = "dfitemcombustivelid")
})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfitemencerrante_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfitemencerrante")
public class DfItemEncerrante extends EntidadeBase<Long> {

    private static final long serialVersionUID = -6171065521082045986L;

    // These are plain required integers; no range is checked, so zero or negative numbers pass
    // validation.
    @NotNull
    @Column(name = "bico")
    private Integer bico;

    @NotNull
    @Column(name = "bomba")
    private Integer bomba;

    @NotNull
    @Column(name = "tanque")
    private Integer tanque;

    // Both readings are Double, binary floating-point values, so keep that in mind when
    // subtracting or comparing them for equality.
    @NotNull
    @Column(name = "encerranteinicial")
    private Double encerranteinicial;

    @NotNull
    @Column(name = "encerrantefinal")
    private Double encerrantefinal;

    // This field owns the dfitemcombustivelid foreign key, so the DfItemCombustivel must be set
    // before saving. Jackson leaves it out when serializing.
    @NotNull
    @OneToOne
    @JsonBackReference("dfitem-encerrante")
    @JoinColumn(name = "dfitemcombustivelid", referencedColumnName = "id", nullable = false)
    private DfItemCombustivel dfItemCombustivel;

    public Integer getBico() {
        return bico;
    }

    public void setBico(Integer bico) {
        this.bico = bico;
    }

    public Integer getBomba() {
        return bomba;
    }

    public void setBomba(Integer bomba) {
        this.bomba = bomba;
    }

    public Integer getTanque() {
        return tanque;
    }

    public void setTanque(Integer tanque) {
        this.tanque = tanque;
    }

    public Double getEncerranteinicial() {
        return encerranteinicial;
    }

    public void setEncerranteinicial(Double encerranteinicial) {
        this.encerranteinicial = encerranteinicial;
    }

    public Double getEncerrantefinal() {
        return encerrantefinal;
    }

    public void setEncerrantefinal(Double encerrantefinal) {
        this.encerrantefinal = encerrantefinal;
    }

    public DfItemCombustivel getDfItemCombustivel() {
        return dfItemCombustivel;
    }

    public void setDfItemCombustivel(DfItemCombustivel dfItemCombustivel) {
        this.dfItemCombustivel = dfItemCombustivel;
    }

}
