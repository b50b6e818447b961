/*
 * Maps the ICMS interestadual figures of one fiscal document item to
 * fiscal.dfitemtributoicmsinterestadual as nine Double values, tied to a single DfItem through the
 * non-null dfitemid column. Six of the figures are required by Bean Validation, and the three FCP
 * ones may stay null. Every accessor is a plain pass-through with no conversion, and Envers
 * records each revision in fiscal_dfitemtributoicmsinterestadual.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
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

/**
 * Uses the same layout as the other item tax entities: one sequence value per insert, and a
 * dfitemid index that is not unique.
 */
@Entity
@Table(name = "dfitemtributoicmsinterestadual", schema = "fiscal",
        indexes = {
            @Index(name = "dfitemtributoicmsinterestadual_pkey",
                    columnList = "id", unique = true),
            @Index(name = "dfitemtributoicmsinterestadual_dfitem_fkey",
                    columnList = "dfitemid")
        })
@SequenceGenerator(name = "id", schema = "fiscal",
        sequenceName = "fiscal.dfitemtributoicmsinterestadual_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_dfitemtributoicmsinterestadual")
public class DfItemTributoICMSInterestadual extends EntidadeBase<Long> {

    private static final long serialVersionUID = 8743941986543547212L;

    // This side owns the link through dfitemid and cascades no operations. The item is left out
    // when this record is written to JSON, and the name dfitem-tributoicmsinterestadual must equal
    // the managed reference on DfItem for Jackson to pair the two.
    @NotNull
    @OneToOne
    @JsonBackReference(value = "dfitem-tributoicmsinterestadual")
    @JoinColumn(name = "dfitemid", referencedColumnName = "id", nullable = false)
    private DfItem dfItem;

    // Validation fails when this value is null. The @Column itself sets no nullable flag.
    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "valorbcufdestino")
    private Double valorBCUFDestino;

    // The three FCP figures carry no @NotNull and may be left null, unlike the required fields
    // around them.
    @MozaikoDecimalPrecision
    @Column(name = "valorbcfcpufdestino")
    private Double valorBCFCPUFDestino;

    @MozaikoDecimalPrecision
    @Column(name = "percfcpufdestino")
    private Double percFCPUFDestino;

    @MozaikoDecimalPrecision
    @Column(name = "valorfcpufdestino")
    private Double valorFCPUFDestino;

    // percUFDestino and valorUFDestino are both required, so a record holding only one of the pair
    // fails validation.
    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "percufdestino")
    private Double percUFDestino;

    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "valorufdestino")
    private Double valorUFDestino;

    // Both percentages are required. Nothing in this class checks how they relate to the amounts
    // or whether they fall in any range.
    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "percinterestadual")
    private Double percInterestadual;

    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "percinterestadualpartilha")
    private Double percInterestadualPartilha;

    // Required, like the other non-FCP figures.
    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "valorufremetente")
    private Double valorUFRemetente;

    public DfItem getDfItem() {
        return dfItem;
    }

    public void setDfItem(DfItem dfItem) {
        this.dfItem = dfItem;
    }

    public Double getValorBCUFDestino() {
        return valorBCUFDestino;
    }

    public void setValorBCUFDestino(Double valorBCUFDestino) {
        this.valorBCUFDestino = valorBCUFDestino;
    }

    public Double getValorBCFCPUFDestino() {
        return valorBCFCPUFDestino;
    }

    public void setValorBCFCPUFDestino(Double valorBCFCPUFDestino) {
        this.valorBCFCPUFDestino = valorBCFCPUFDestino;
    }

    public Double getPercFCPUFDestino() {
        return percFCPUFDestino;
    }

    public void setPercFCPUFDestino(Double percFCPUFDestino) {
        this.percFCPUFDestino = percFCPUFDestino;
    }

    public Double getValorFCPUFDestino() {
        return valorFCPUFDestino;
    }

    public void setValorFCPUFDestino(Double valorFCPUFDestino) {
        this.valorFCPUFDestino = valorFCPUFDestino;
    }

    public Double getPercUFDestino() {
        return percUFDestino;
    }

    public void setPercUFDestino(Double percUFDestino) {
        this.percUFDestino = percUFDestino;
    }

    public Double getValorUFDestino() {
        return valorUFDestino;
    }

    public void setValorUFDestino(Double valorUFDestino) {
        this.valorUFDestino = valorUFDestino;
    }

    public Double getPercInterestadual() {
        return percInterestadual;
    }

    public void setPercInterestadual(Double percInterestadual) {
        this.percInterestadual = percInterestadual;
    }

    public Double getPercInterestadualPartilha() {
        return percInterestadualPartilha;
    }

    public void setPercInterestadualPartilha(Double percInterestadualPartilha) {
        this.percInterestadualPartilha = percInterestadualPartilha;
    }

    public Double getValorUFRemetente() {
        return valorUFRemetente;
    }

    public void setValorUFRemetente(Double valorUFRemetente) {
        this.valorUFRemetente = valorUFRemetente;
    }   
}
