/*
 * Maps one row of financeiro.operadoracartaobandeiracartaoparcelamento: an installment range from
 * parcelaInicial to parcelaFinal, with a fixed and a percentage administrative fee, attached to
 * one OperadoraCartaoBandeiraCartao. Ids are drawn from the named sequence, and Hibernate Envers
 * writes each change to financeiro_operadoracartaobandeiracartaoparcelamento. The class holds
 * state only: its accessors store and return fields with no checks or conversion, so every rule
 * lives in the annotations read by JPA, Bean Validation and Jackson.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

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

/**
 * The index entries matter only when the schema is generated from these mappings. allocationSize =
 * 1 makes every insert take exactly one value from the sequence, with no block of ids reserved in
 * memory.
 */
@Entity
@Table(
        schema = "financeiro", name = "operadoracartaobandeiracartaoparcelamento",
        indexes = {
                @Index(name = "operadoracartaobandeiracartaoparcelamento_pkey", columnList = "id", unique = true),
                @Index(name = "operadoracartaobandeiracartaoparcelamento_opecartband_fkey", columnList = "operadoracartaobandeiracartaoid") })
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.operadoracartaobandeiracartaoparcelamento_id_seq", allocationSize = 1)
@Audited
@AuditTable("financeiro_operadoracartaobandeiracartaoparcelamento")
public class OperadoraCartaoBandeiraCartaoParcelamento extends EntidadeBase<Long> {

    private static final long serialVersionUID = -1192274652938479497L;

    @Column
    private String codigo;

    // Starts as TRUE, so a new row is active unless the caller changes it. A null set later fails
    // only when the row is written, because the column is NOT NULL but no @NotNull catches it
    // during validation.
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // Both bounds are required by Bean Validation and by their columns. The class never compares
    // them, so any order between parcelaInicial and parcelaFinal depends on the code that fills
    // them.
    @NotNull
    @Column(name = "parcelainicial", nullable = false)
    private Integer parcelaInicial;

    @NotNull
    @Column(name = "parcelafinal", nullable = false)
    private Integer parcelaFinal;

    // Both fees are Double, so they hold binary floating-point values. The precision attribute
    // does not round them in Java.
    @NotNull
    @Column(name = "taxaadministrativafixa", nullable = false, precision = 2)
    private Double taxaAdministrativaFixa;

    @NotNull
    @Column(name = "taxaadministrativapercentual", nullable = false, precision = 2)
    private Double taxaAdministrativaPercentual;

    // Owning side of the link: the operadoracartaobandeiracartaoid column is written from this
    // field, so it must be set before persisting. As the back half of the Jackson pair
    // operadora-cartao-bandeira-cartao-parcelamento it is left out of JSON output, which stops
    // parent-to-child serialization from looping.
    @NotNull
    @ManyToOne
    @JsonBackReference("operadora-cartao-bandeira-cartao-parcelamento")
    @JoinColumn(name = "operadoracartaobandeiracartaoid", referencedColumnName = "id", nullable = false)
    private OperadoraCartaoBandeiraCartao operadoraCartaoBandeiraCartao;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public Integer getParcelaInicial() {
        return parcelaInicial;
    }

    public void setParcelaInicial(Integer parcelaInicial) {
        this.parcelaInicial = parcelaInicial;
    }

    public Integer getParcelaFinal() {
        return parcelaFinal;
    }

    public void setParcelaFinal(Integer parcelaFinal) {
        this.parcelaFinal = parcelaFinal;
    }

    public Double getTaxaAdministrativaFixa() {
        return taxaAdministrativaFixa;
    }

    public void setTaxaAdministrativaFixa(Double taxaAdministrativaFixa) {
        this.taxaAdministrativaFixa = taxaAdministrativaFixa;
    }

    public Double getTaxaAdministrativaPercentual() {
        return taxaAdministrativaPercentual;
    }

    public void setTaxaAdministrativaPercentual(Double taxaAdministrativaPercentual) {
        this.taxaAdministrativaPercentual = taxaAdministrativaPercentual;
    }

    public OperadoraCartaoBandeiraCartao getOperadoraCartaoBandeiraCartao() {
        return operadoraCartaoBandeiraCartao;
    }

    public void setOperadoraCartaoBandeiraCartao(OperadoraCartaoBandeiraCartao operadoraCartaoBandeiraCartao) {
        this.operadoraCartaoBandeiraCartao = operadoraCartaoBandeiraCartao;
    }
}
