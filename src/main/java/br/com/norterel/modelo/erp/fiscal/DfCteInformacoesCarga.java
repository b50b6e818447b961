/*
 * Maps a row of fiscal.dfcteinformacoescarga with two required strings, unidadeDeMedida and
 * tipoDaMedida, and a required BigDecimal quantidade. Many rows may point to the same DfCte
 * through dfcteid, and Envers audits each change in fiscal_dfcteinformacoescarga.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;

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
@Table(name = "dfcteinformacoescarga", schema = "fiscal",
        indexes = {
                @Index(name = "dfcteinformacoescarga_pkey", columnList = "id", unique = true),
                @Index(name = "dfcteinformacoescarga_dfcte_fkey", columnList = "dfcteid")
        })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfcteinformacoescarga_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfcteinformacoescarga")
public class DfCteInformacoesCarga extends EntidadeBase<Long> {

    private static final long serialVersionUID = 597071753183275702L;

    @NotNull
    @Column(name = "unidadedemedida")
    private String unidadeDeMedida;

    @NotNull
    @Column(name = "tipodamedida")
    private String tipoDaMedida;

    // No column name is given, so JPA maps this to a column named after the field, quantidade.
    @NotNull
    @Column
    private BigDecimal quantidade;

    // Unlike the one-to-one links in DfCteEntrega and DfCteHistorico, this link is many-to-one, so
    // several rows can share one DfCte. JSON output omits it, and a managed reference named
    // dfcte-informacoes-carga on the DfCte side restores it on input.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "dfcte-informacoes-carga")
    @JoinColumn(name = "dfcteid", referencedColumnName = "id", nullable = false)
    private DfCte dfCte;

    public DfCteInformacoesCarga() {
    }

    public String getUnidadeDeMedida() {
        return unidadeDeMedida;
    }

    public void setUnidadeDeMedida(String unidadeDeMedida) {
        this.unidadeDeMedida = unidadeDeMedida;
    }

    public String getTipoDaMedida() {
        return tipoDaMedida;
    }

    public void setTipoDaMedida(String tipoDaMedida) {
        this.tipoDaMedida = tipoDaMedida;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    // BigDecimal keeps the exact decimal value passed in, but the stored scale depends on the
    // column definition. A value such as 1.2345 may therefore be rounded by the database if the
    // column allows fewer decimal places.
    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public DfCte getDfCte() {
        return dfCte;
    }

    public void setDfCte(DfCte dfCte) {
        this.dfCte = dfCte;
    }
}
