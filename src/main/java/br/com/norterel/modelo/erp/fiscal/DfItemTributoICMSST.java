/*
 * Maps the ICMS ST figures of one fiscal document item to fiscal.dfitemtributoicmsst: an
 * enum-coded modalidadeBC plus 17 nullable Double figures, tied to one DfItem through the non-null
 * dfitemid column. The code goes through ModalidadeBCSTEnum on read and write; every other
 * accessor passes its value through unchanged. Apart from dfItem, no field is required. Envers
 * keeps each revision in fiscal_dfitemtributoicmsst.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.fiscal.enumerador.ModalidadeBCSTEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Objects;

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

/**
 * Has its own table and sequence, although many column names (modalidadebc, valorbc, aliquota,
 * valor and the FCP columns) repeat those of DfItemTributoICMS. The two records are separate rows,
 * each linked to its item. One sequence value is drawn per insert, and the dfitemid index is not
 * unique.
 */
@Entity
@Table(name = "dfitemtributoicmsst", schema = "fiscal",
        indexes = {
            @Index(name = "dfitemtributoicmsst_pkey",
                    columnList = "id", unique = true),
            @Index(name = "dfitemtributoicmsst_dfitem_fkey",
                    columnList = "dfitemid")
        })
@SequenceGenerator(name = "id", schema = "fiscal",
        sequenceName = "fiscal.dfitemtributoicmsst_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_dfitemtributoicmsst")
public class DfItemTributoICMSST extends EntidadeBase<Long> {

    private static final long serialVersionUID = 4605335934962749668L;

    // Uses the same column name as DfItemTributoICMS but is checked against ModalidadeBCSTEnum, so
    // only that enum decides which codes are accepted here.
    @MozaikoFormatterEnum(enumerador = ModalidadeBCSTEnum.class)
    @Column(name = "modalidadebc")
    private Integer modalidadeBC;

    // No figure in this class carries @NotNull, so any of them may be null when the record is
    // validated or stored.
    @MozaikoDecimalPrecision
    @Column(name = "valorbcretido")
    private Double valorBCRetido;

    @MozaikoDecimalPrecision
    @Column(name = "valorretido")
    private Double valorRetido;

    @MozaikoDecimalPrecision
    @Column(name = "valorbcdestino")
    private Double valorBCDestino;

    @MozaikoDecimalPrecision
    @Column(name = "valordestino")
    private Double valorDestino;

    @MozaikoDecimalPrecision
    @Column(name = "percmargemvaloradicional")
    private Double percMargemValorAdicional;

    @MozaikoDecimalPrecision
    @Column(name = "percreducaobc")
    private Double percReducaoBC;

    @MozaikoDecimalPrecision
    @Column(name = "valorbc")
    private Double valorBC;

    @MozaikoDecimalPrecision
    @Column(name = "aliquota")
    private Double aliquota;

    @MozaikoDecimalPrecision
    @Column(name = "valor")
    private Double valor;

    @MozaikoDecimalPrecision
    @Column(name = "valorbcfcp")
    private Double valorBCFCP;

    @MozaikoDecimalPrecision
    @Column(name = "percfcp")
    private Double percFCP;

    @MozaikoDecimalPrecision
    @Column(name = "valorfcp")
    private Double valorFCP;

    @MozaikoDecimalPrecision
    @Column(name = "percconsumidorfinal")
    private Double percConsumidorFinal;

    // The three retido FCP figures are kept apart from valorBCFCP, percFCP and valorFCP above; no
    // code here derives one group from the other.
    @MozaikoDecimalPrecision
    @Column(name = "valorbcfcpretido")
    private Double valorBCFCPRetido;

    @MozaikoDecimalPrecision
    @Column(name = "percfcpretido")
    private Double percFCPRetido;

    @MozaikoDecimalPrecision
    @Column(name = "valorfcpretido")
    private Double valorFCPRetido;

    // A plain nullable figure; nothing in this class computes it from the other values.
    @MozaikoDecimalPrecision
    @Column(name = "valorsubstituto")
    private Double valorSubstituto;

    // Owns the link through dfitemid and cascades nothing. The item is omitted from JSON, and the
    // name dfitem-tributoicmsst must match the managed reference on DfItem for Jackson to pair
    // them.
    @NotNull
    @OneToOne
    @JsonBackReference(value = "dfitem-tributoicmsst")
    @JoinColumn(name = "dfitemid", referencedColumnName = "id", nullable = false)
    private DfItem dfItem;

    // Returns the code as ModalidadeBCSTEnum gives it back, not the raw field. Null is returned
    // without consulting the enum.
    public Integer getModalidadeBC() {
        if (Objects.nonNull(modalidadeBC)) {
            return ModalidadeBCSTEnum.fromValue(modalidadeBC).getValue();
        } else {
            return null;
        }
    }

    // A null argument is skipped, so setModalidadeBC(null) cannot clear a code. For example, after
    // setModalidadeBC(1) and then setModalidadeBC(null), the field still holds the getValue() of
    // the constant found for 1.
    public void setModalidadeBC(Integer modalidadeBC) {
        if (Objects.nonNull(modalidadeBC)) {
            this.modalidadeBC = ModalidadeBCSTEnum.fromValue(modalidadeBC).getValue();
        }
    }

    public Double getValorBCRetido() {
        return valorBCRetido;
    }

    public void setValorBCRetido(Double valorBCRetido) {
        this.valorBCRetido = valorBCRetido;
    }

    public Double getValorRetido() {
        return valorRetido;
    }

    public void setValorRetido(Double valorRetido) {
        this.valorRetido = valorRetido;
    }

    public Double getValorBCDestino() {
        return valorBCDestino;
    }

    public void setValorBCDestino(Double valorBCDestino) {
        this.valorBCDestino = valorBCDestino;
    }

    public Double getValorDestino() {
        return valorDestino;
    }

    public void setValorDestino(Double valorDestino) {
        this.valorDestino = valorDestino;
    }

    public Double getPercMargemValorAdicional() {
        return percMargemValorAdicional;
    }

    public void setPercMargemValorAdicional(Double percMargemValorAdicional) {
        this.percMargemValorAdicional = percMargemValorAdicional;
    }

    public Double getPercReducaoBC() {
        return percReducaoBC;
    }

    public void setPercReducaoBC(Double percReducaoBC) {
        this.percReducaoBC = percReducaoBC;
    }

    public Double getValorBC() {
        return valorBC;
    }

    public void setValorBC(Double valorBC) {
        this.valorBC = valorBC;
    }

    public Double getAliquota() {
        return aliquota;
    }

    public void setAliquota(Double aliquota) {
        this.aliquota = aliquota;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public Double getValorBCFCP() {
        return valorBCFCP;
    }

    public void setValorBCFCP(Double valorBCFCP) {
        this.valorBCFCP = valorBCFCP;
    }

    public Double getPercFCP() {
        return percFCP;
    }

    public void setPercFCP(Double percFCP) {
        this.percFCP = percFCP;
    }

    public Double getValorFCP() {
        return valorFCP;
    }

    public void setValorFCP(Double valorFCP) {
        this.valorFCP = valorFCP;
    }

    public Double getPercConsumidorFinal() {
        return percConsumidorFinal;
    }

    public void setPercConsumidorFinal(Double percConsumidorFinal) {
        this.percConsumidorFinal = percConsumidorFinal;
    }

    public Double getValorBCFCPRetido() {
        return valorBCFCPRetido;
    }

    public void setValorBCFCPRetido(Double valorBCFCPRetido) {
        this.valorBCFCPRetido = valorBCFCPRetido;
    }

    public Double getPercFCPRetido() {
        return percFCPRetido;
    }

    public void setPercFCPRetido(Double percFCPRetido) {
        this.percFCPRetido = percFCPRetido;
    }

    public Double getValorFCPRetido() {
        return valorFCPRetido;
    }

    public void setValorFCPRetido(Double valorFCPRetido) {
        this.valorFCPRetido = valorFCPRetido;
    }

    public Double getValorSubstituto() {
        return valorSubstituto;
    }

    public void setValorSubstituto(Double valorSubstituto) {
        this.valorSubstituto = valorSubstituto;
    }

    // With no fetch type given, JPA loads a @OneToOne eagerly by default.
    public DfItem getDfItem() {
        return dfItem;
    }

    // Only this side changes; DfItem's own reference to this record is not updated here.
    public void setDfItem(DfItem dfItem) {
        this.dfItem = dfItem;
    }
}
