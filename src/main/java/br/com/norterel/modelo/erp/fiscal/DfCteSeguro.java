/*
 * Maps a row of fiscal.dfcteseguro: an Integer responsavelPeloSeguro, two string numbers, a
 * BigDecimal valorCarga, a PessoaR as seguradora, and the owning DfCte. Both links are
 * many-to-one, so one DfCte may have several rows and one PessoaR may appear in many. All fields
 * are @NotNull, and Envers audits changes in fiscal_dfcteseguro.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;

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
@Table(name = "dfcteseguro", schema = "fiscal",
        indexes = {
                @Index(name = "dfcteseguro_pkey", columnList = "id", unique = true),
                @Index(name = "dfcteseguro_dfcte_fkey", columnList = "dfcteid"),
                @Index(name = "dfcteseguro_pessoa_seguradora_fkey", columnList = "seguradoraid")
        })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfcteseguro_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfcteseguro")
public class DfCteSeguro extends EntidadeBase<Long> {

    private static final long serialVersionUID = 7781490474857481913L;

    @NotNull
    @Column(name = "responsavelpeloseguro")
    private Integer responsavelPeloSeguro;

    // The getter and setter keep the field's spelling, getNumeroaPolice and setNumeroaPolice, so
    // the JSON property Jackson derives from them is numeroaPolice.
    @NotNull
    @Column(name = "numeroapolice")
    private String numeroaPolice;

    @NotNull
    @Column(name = "numeroaverbacao")
    private String numeroAverbacao;

    @NotNull
    @Column(name = "valorcarga")
    private BigDecimal valorCarga;

    // No cascade is set, so the PessoaR must already be persisted before this row is saved. With
    // no JSON back reference, the full PessoaR is written out when this entity is serialized. Like
    // any many-to-one without a fetch setting, it is loaded eagerly.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "seguradoraid", referencedColumnName = "id", nullable = false)
    private PessoaR seguradora;

    // Holds dfcteid. It is hidden in JSON output and filled on input through the dfcte-seguro
    // managed reference.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "dfcte-seguro")
    @JoinColumn(name = "dfcteid", referencedColumnName = "id", nullable = false)
    private DfCte dfCte;

    public DfCteSeguro() {
    }

    public Integer getResponsavelPeloSeguro() {
        return responsavelPeloSeguro;
    }

    public void setResponsavelPeloSeguro(Integer responsavelPeloSeguro) {
        this.responsavelPeloSeguro = responsavelPeloSeguro;
    }

    public String getNumeroaPolice() {
        return numeroaPolice;
    }

    public void setNumeroaPolice(String numeroaPolice) {
        this.numeroaPolice = numeroaPolice;
    }

    public String getNumeroAverbacao() {
        return numeroAverbacao;
    }

    public void setNumeroAverbacao(String numeroAverbacao) {
        this.numeroAverbacao = numeroAverbacao;
    }

    public BigDecimal getValorCarga() {
        return valorCarga;
    }

    public void setValorCarga(BigDecimal valorCarga) {
        this.valorCarga = valorCarga;
    }

    public PessoaR getSeguradora() {
        return seguradora;
    }

    public void setSeguradora(PessoaR seguradora) {
        this.seguradora = seguradora;
    }

    public DfCte getDfCte() {
        return dfCte;
    }

    public void setDfCte(DfCte dfCte) {
        this.dfCte = dfCte;
    }
}
