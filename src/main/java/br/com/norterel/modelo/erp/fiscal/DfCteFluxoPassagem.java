/*
 * Maps a row of fiscal.dfctefluxopassagem: one required codigoPassagem string attached to a
 * DfCteFluxo, with many rows allowed per DfCteFluxo. Envers records each change in
 * fiscal_dfctefluxopassagem.
 */
package br.com.norterel.modelo.erp.fiscal;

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

@Entity
@Table(name = "dfctefluxopassagem", schema = "fiscal",
        indexes = {
                @Index(name = "dfctefluxopassagem_pkey", columnList = "id", unique = true),
                @Index(name = "dfctefluxopassagem_dfctefluxo_fkey", columnList = "dfctefluxoid")
        })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfctefluxopassagem_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfctefluxopassagem")
public class DfCteFluxoPassagem extends EntidadeBase<Long> {

    private static final long serialVersionUID = -6078641945031516190L;

    @NotNull
    @Column(name = "codigopassagem")
    private String codigoPassagem;

    // This field owns the dfctefluxoid column that the parent's dfCteFluxoPassagens list is mapped
    // by, so it has to be set before the row is saved. When Jackson deserializes a DfCteFluxo, the
    // managed reference dfcte-fluxo-passagem fills this field for each child; on output this field
    // is left out, which breaks the parent-child cycle.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "dfcte-fluxo-passagem")
    @JoinColumn(name = "dfctefluxoid", referencedColumnName = "id", nullable = false)
    private DfCteFluxo dfCteFluxo;

    public DfCteFluxoPassagem() {
    }

    public String getCodigoPassagem() {
        return codigoPassagem;
    }

    public void setCodigoPassagem(String codigoPassagem) {
        this.codigoPassagem = codigoPassagem;
    }

    public DfCteFluxo getDfCteFluxo() {
        return dfCteFluxo;
    }

    public void setDfCteFluxo(DfCteFluxo dfCteFluxo) {
        this.dfCteFluxo = dfCteFluxo;
    }
}
