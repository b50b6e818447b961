/*
 * Records one status entry for an electronic fiscal document: an integer situacao code, a required
 * message, a timestamp and the Dfe it belongs to. Rows live in fiscal.dfelog with ids from
 * fiscal.dfelog_id_seq, and Hibernate Envers audits every change into fiscal_dfelog.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "dfelog", schema = "fiscal", indexes = {
        @Index(name = "dfelog_pkey", columnList = "id", unique = true),
        @Index(name = "dfelog_dfe_fkey", columnList = "dfeid") })
@SequenceGenerator(name = "id", schema = "fiscal",
        sequenceName = "fiscal.dfelog_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_dfelog")
public class DFeLog extends EntidadeBase<Long> {

    private static final long serialVersionUID = 5469783111063892150L;

    // Required by bean validation but kept as a raw Integer with no enum lookup, so the entity
    // accepts any code the caller gives.
    @NotNull
    @Column
    private Integer situacao;

    @NotNull
    @Column
    private String mensagem;

    // The field initializer fills this from DataHoraUtilitario.dataUTC() when the object is built,
    // so a log created without calling setDataHora still has a time. The column has no not-null
    // rule, so setDataHora(null) is stored as null.
    @MozaikoData
    @Column(name = "datahora")
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar dataHora = DataHoraUtilitario.dataUTC();

    /**
     * Apontamento para Comprativos Fiscal Eletrônico
     **/
    @NotNull
    @ManyToOne
    @JsonBackReference("dfe-log")
    @JoinColumn(name = "dfeid", referencedColumnName = "id", nullable = false)
    private Dfe dfe;

    public Integer getSituacao() {
        return situacao;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public Calendar getDataHora() {
        return dataHora;
    }

    public void setDataHora(Calendar dataHora) {
        this.dataHora = dataHora;
    }

    public Dfe getDfe() {
        return dfe;
    }

    public void setDfe(Dfe dfe) {
        this.dfe = dfe;
    }
}
