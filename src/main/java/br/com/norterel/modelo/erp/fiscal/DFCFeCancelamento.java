/*
 * Maps fiscal.dfcfecancelamento, the cancellation data for one DFCFe: numero, chave, dataHora,
 * versao and sessao, with the dfcfeid foreign key held here. A DFCFe cascades all persistence
 * operations to it and loads it eagerly, and Envers audits changes into fiscal_dfcfecancelamento.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "dfcfecancelamento", schema = "fiscal", indexes = {@Index(name = "dfcfecancelamento_pkey", columnList = "id", unique = true)
        , @Index(name = "dfcfecancelamento_dfcfe_fkey", columnList = "dfcfeid")})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfcfecancelamento_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfcfecancelamento")
public class DFCFeCancelamento extends EntidadeBase<Long> {

    private static final long serialVersionUID = -3263794567561572525L;

    @NotNull
    @Column
    private Long numero;// <numeroCFe>

    @NotNull
    @Column
    private String chave;// <chCanc>

    // Starts as whatever DataHoraUtilitario.dataUTC() returns when the object is constructed. When
    // Hibernate loads a row, it builds the object first and then overwrites this field with the
    // stored value. It has no @NotNull, so setDataHora(null) is accepted.
    @MozaikoData
    @Column(name = "datahora")
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar dataHora = DataHoraUtilitario.dataUTC();

    @NotNull
    @Column
    private String versao;

    @NotNull
    @Column
    private Long sessao;// <NumeroSessao>

    // Owning side of the one-to-one and required. As the back reference dfcfe-cancelamento,
    // Jackson leaves it out of JSON and sets it when the parent DFCFe is read.
    @NotNull
    @OneToOne
    @JsonBackReference(value = "dfcfe-cancelamento")
    @JoinColumn(name = "dfcfeid", referencedColumnName = "id", nullable = false)
    private DFCFe dfcFe;

    public Long getNumero() {
        return numero;
    }

    public void setNumero(Long numero) {
        this.numero = numero;
    }

    public String getChave() {
        return chave;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

    public Calendar getDataHora() {
        return dataHora;
    }

    public void setDataHora(Calendar dataHora) {
        this.dataHora = dataHora;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }

    public Long getSessao() {
        return sessao;
    }

    public void setSessao(Long sessao) {
        this.sessao = sessao;
    }

    public DFCFe getDfcFe() {
        return dfcFe;
    }

    public void setDfcFe(DFCFe dfcFe) {
        this.dfcFe = dfcFe;
    }
}
