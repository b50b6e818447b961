/*
 * Stores medicine data for one document item, an agency code, a maximum consumer price and an
 * optional exemption reason, as one row of fiscal.dfitemmedicamento linked one-to-one to a DfItem.
 * Envers keeps revisions in fiscal_dfitemmedicamento, and the item link is skipped by Jackson
 * serialization.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigInteger;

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
 * allocationSize 1 means each insert takes one value from fiscal.dfitemmedicamento_id_seq with no
 * ids reserved in advance.
 */
@Entity
@Table(name = "dfitemmedicamento", schema = "fiscal", indexes = {
        @Index(name = "dfitemmedicamento_pkey", unique = true, columnList = "id"),
        @Index(name = "dfitemmedicamento_dfitem_fkey", columnList = "dfitemid")})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfitemmedicamento_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfitemmedicamento")
public class DfItemMedicamento extends EntidadeBase<Long> {

    private static final long serialVersionUID = -7384201110403061714L;

    @NotNull
    @Column(name = "codigoanvisa")
    private String codigoAnvisa;

    // BigInteger holds whole numbers only, so any fractional part of a price cannot be kept in
    // this field.
    @NotNull
    @Column(name = "precomaximoconsumidor")
    private BigInteger precoMaximoConsumidor; // preço máximo ao consumidor

    // The only field without @NotNull, so it may stay null when no exemption applies.
    @Column(name = "motivoisencao")
    private String motivoIsencao;

    // JsonBackReference named dfitem-medicamento drops this field from JSON output and restores it
    // from the matching managed reference on input; the setter below changes only this side of the
    // link.
    @NotNull
    @OneToOne
    @JsonBackReference(value = "dfitem-medicamento")
    @JoinColumn(name = "dfitemid", referencedColumnName = "id", nullable = false)
    private DfItem dfItem;

    public String getCodigoAnvisa() {
        return codigoAnvisa;
    }

    public void setCodigoAnvisa(String codigoAnvisa) {
        this.codigoAnvisa = codigoAnvisa;
    }

    public BigInteger getPrecoMaximoConsumidor() {
        return precoMaximoConsumidor;
    }

    public void setPrecoMaximoConsumidor(BigInteger precoMaximoConsumidor) {
        this.precoMaximoConsumidor = precoMaximoConsumidor;
    }

    public String getMotivoIsencao() {
        return motivoIsencao;
    }

    public void setMotivoIsencao(String motivoIsencao) {
        this.motivoIsencao = motivoIsencao;
    }

    public DfItem getDfItem() {
        return dfItem;
    }

    public void setDfItem(DfItem dfItem) {
        this.dfItem = dfItem;
    }
}
