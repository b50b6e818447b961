/*
 * Maps one ICMS record of a fiscal document item to the fiscal.dfitemtributoicms table. The record
 * holds 17 nullable Double figures and two enum-coded Integer fields, and each row is tied to
 * exactly one DfItem through the non-null dfitemid column. Envers stores every revision in
 * fiscal_dfitemtributoicms. The two coded fields are routed through their enums on both read and
 * write; every other accessor passes its value through unchanged.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.fiscal.enumerador.ModalidadeBCEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.MotivoDesoneracaoEnum;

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
 * Table, index and sequence names are spelled out, so renaming the class or its fields leaves the
 * database mapping as it is. The dfitemid index is declared without unique, so it serves lookups
 * by item but does not by itself stop two rows for one item. allocationSize = 1 makes the provider
 * take one sequence value for each inserted row instead of holding a block of ids in memory.
 */
@Entity
@Table(name = "dfitemtributoicms", schema = "fiscal",
        indexes = {
            @Index(name = "dfitemtributoicms_pkey",
                    columnList = "id", unique = true),
            @Index(name = "dfitemtributoicms_dfitem_fkey",
                    columnList = "dfitemid")
        })
@SequenceGenerator(name = "id", schema = "fiscal",
        sequenceName = "fiscal.dfitemtributoicms_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_dfitemtributoicms")
public class DfItemTributoICMS extends EntidadeBase<Long> {

    // A fixed value keeps serialized instances readable after the class is recompiled, as long as
    // the fields stay compatible.
    private static final long serialVersionUID = -2255031809793023036L;

    // Like the other item tax entities, this link cascades no operations, so persisting, merging
    // or removing this row leaves its DfItem as it is. The
    // item is left out of JSON, and the reference name must equal the managed reference declared
    // on DfItem.
    @NotNull
    @OneToOne
    @JsonBackReference(value="dfitemtributoicms")
    @JoinColumn(name = "dfitemid", referencedColumnName = "id", nullable = false)
    private DfItem dfItem;

    // Holds the raw integer code in modalidadebc. The enum named here is only passed to the
    // framework annotation; the accessors below do the conversion.
    @MozaikoFormatterEnum(enumerador = ModalidadeBCEnum.class)
    @Column(name = "modalidadebc")
    private Integer modalidadeBC;

    // This figure and the others below are boxed Doubles, so an unset value stays null in memory
    // and in the column instead of reading as 0.0.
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
    @Column(name = "percreducaobc")
    private Double percReducaoBC;

    @MozaikoDecimalPrecision
    @Column(name = "valordesonerado")
    private Double valorDesonerado;

    // Follows the same pattern as modalidadeBC, but its accessors check it against
    // MotivoDesoneracaoEnum.
    @MozaikoFormatterEnum(enumerador = MotivoDesoneracaoEnum.class)
    @Column(name = "motivodesoneracao")
    private Integer motivoDesoneracao;

    @MozaikoDecimalPrecision
    @Column(name = "valoroperacao")
    private Double valorOperacao;

    @MozaikoDecimalPrecision
    @Column(name = "percdiferimento")
    private Double percDiferimento;

    @MozaikoDecimalPrecision
    @Column(name = "valordiferido")
    private Double valorDiferido;

    @MozaikoDecimalPrecision
    @Column(name = "percreducaobcefetiva")
    private Double percReducaoBCEfetiva;

    @MozaikoDecimalPrecision
    @Column(name = "valorbcefetiva")
    private Double valorBCEfetiva;

    @MozaikoDecimalPrecision
    @Column(name = "aliquotaefetiva")
    private Double aliquotaEfetiva;

    @MozaikoDecimalPrecision
    @Column(name = "valorefetivo")
    private Double valorEfetivo;

    // The lower-case "credito" in these two names carries into the getters, so Jackson names the
    // properties perccreditoSN and valorcreditoSN; keep that spelling when mapping input.
    @MozaikoDecimalPrecision
    @Column(name = "perccreditosn")
    private Double perccreditoSN;

    @MozaikoDecimalPrecision
    @Column(name = "valorcreditosn")
    private Double valorcreditoSN;

    public DfItem getDfItem() {
        return dfItem;
    }

    // Only this side changes. This entity owns the join column, so this setter is what writes
    // dfitemid, and nothing here updates DfItem's own reference back to this record.
    public void setDfItem(DfItem dfItem) {
        this.dfItem = dfItem;
    }

    // Does not return the field directly: it resolves the stored code through
    // ModalidadeBCEnum.fromValue and returns that constant's getValue(). A null field returns null
    // without consulting the enum; how an unknown code is treated is decided inside the enum.
    public Integer getModalidadeBC() {
        if (Objects.nonNull(modalidadeBC)) {
            return ModalidadeBCEnum.fromValue(modalidadeBC).getValue();
        } else {
            return null;
        }
    }

    // A null argument is skipped and the earlier code stays in place. For example, after
    // setModalidadeBC(2) and then setModalidadeBC(null), the field still holds the getValue() of
    // the constant found for 2. A non-null code is stored only after the enum resolves it.
    public void setModalidadeBC(Integer modalidadeBC) {
        if (Objects.nonNull(modalidadeBC)) {
            this.modalidadeBC = ModalidadeBCEnum.fromValue(modalidadeBC).getValue();
        }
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

    public Double getPercReducaoBC() {
        return percReducaoBC;
    }

    public void setPercReducaoBC(Double percReducaoBC) {
        this.percReducaoBC = percReducaoBC;
    }

    public Double getValorDesonerado() {
        return valorDesonerado;
    }

    public void setValorDesonerado(Double valorDesonerado) {
        this.valorDesonerado = valorDesonerado;
    }

    // Same conversion as getModalidadeBC, using MotivoDesoneracaoEnum.
    public Integer getMotivoDesoneracao() {
        if (Objects.nonNull(motivoDesoneracao)) {
            return MotivoDesoneracaoEnum.fromValue(motivoDesoneracao).getValue();
        } else {
            return null;
        }
    }

    // As with setModalidadeBC, a null argument cannot clear a code that is already set.
    public void setMotivoDesoneracao(Integer motivoDesoneracao) {
        if (Objects.nonNull(motivoDesoneracao)) {
            this.motivoDesoneracao = MotivoDesoneracaoEnum.fromValue(motivoDesoneracao).getValue();
        }
    }

    public Double getValorOperacao() {
        return valorOperacao;
    }

    public void setValorOperacao(Double valorOperacao) {
        this.valorOperacao = valorOperacao;
    }

    public Double getPercDiferimento() {
        return percDiferimento;
    }

    public void setPercDiferimento(Double percDiferimento) {
        this.percDiferimento = percDiferimento;
    }

    public Double getValorDiferido() {
        return valorDiferido;
    }

    public void setValorDiferido(Double valorDiferido) {
        this.valorDiferido = valorDiferido;
    }

    public Double getPercReducaoBCEfetiva() {
        return percReducaoBCEfetiva;
    }

    public void setPercReducaoBCEfetiva(Double percReducaoBCEfetiva) {
        this.percReducaoBCEfetiva = percReducaoBCEfetiva;
    }

    public Double getValorBCEfetiva() {
        return valorBCEfetiva;
    }

    public void setValorBCEfetiva(Double valorBCEfetiva) {
        this.valorBCEfetiva = valorBCEfetiva;
    }

    public Double getAliquotaEfetiva() {
        return aliquotaEfetiva;
    }

    public void setAliquotaEfetiva(Double aliquotaEfetiva) {
        this.aliquotaEfetiva = aliquotaEfetiva;
    }

    public Double getValorEfetivo() {
        return valorEfetivo;
    }

    public void setValorEfetivo(Double valorEfetivo) {
        this.valorEfetivo = valorEfetivo;
    }


    public Double getPerccreditoSN() {
        return perccreditoSN;
    }

    public void setPerccreditoSN(Double perccreditoSN) {
        this.perccreditoSN = perccreditoSN;
    }

    public Double getValorcreditoSN() {
        return valorcreditoSN;
    }

    public void setValorcreditoSN(Double valorcreditoSN) {
        this.valorcreditoSN = valorcreditoSN;
    }
}
