/*
 * Joins a closing to one of the reasons behind it, as a row that is persisted and removed with the
 * cascading list on OportunidadeEncerramento. Besides the two links it carries only an optional
 * code and note, and unlike OportunidadeEncerramento it has no situacao.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.venda.reduzido.EncerramentoMotivoR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Envers-audited reason attached to a closing. The unique index on oportunidadeencerramentoid and
 * encerramentomotivoid allows a given reason once per closing, while many closings may use it. Ids
 * are taken one per insert from the sequence.
 */
@Entity
@Table(name = "oportunidadeencerramento_encerramentomotivo", schema = "vendas",
    indexes = {
        @Index(name = "oportunidadeencerramento_encerramentomotivo_pkey", unique = true, columnList = "id"),
        @Index(name = "oportunidadeencerramento_encerramentomotivo_uuid_u", unique = true, columnList = "id"),
        @Index(name = "oportunidadeencerramento_encerramentomotivo_u", columnList = "oportunidadeencerramentoid, encerramentomotivoid", unique = true),
        @Index(name = "oportunidadeencerramento_etivo_oportunidadeencerramento_fkey", columnList = "oportunidadeencerramentoid")})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.oportunidadeencerramento_encerramentomotivo_id_seq", allocationSize = 1)
@Audited
@AuditTable("vendas_oportunidadeencerramento_encerramentomotivo")
public class OportunidadeEncerramentoMotivo extends EntidadeBase<Long> {

    private static final long serialVersionUID = 4972606275037788073L;

    // Both codigo and observacao are nullable and have no validation.
    @Column
    private String codigo;

    @Column
    private String observacao;

    // Back end of the pair whose managed side is the reason list on OportunidadeEncerramento, so
    // it is dropped from JSON and loaded lazily. Its column is part of the unique index, and it
    // must be set before the cascade inserts this row, or @NotNull fails first.
    @NotNull
    @JsonBackReference(value = "oportunidade-encerramento-motivo")
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "oportunidadeencerramentoid", referencedColumnName = "id", nullable = false)
    private OportunidadeEncerramento oportunidadeEncerramento;

    // Required reason through the reduced EncerramentoMotivoR, fetched eagerly by default and
    // serialized in full, so the JSON of a closing carries each reason's data.
    @NotNull
    @OneToOne
    @JoinColumn(name = "encerramentomotivoid", referencedColumnName = "id", nullable = false)
    private EncerramentoMotivoR encerramentoMotivo;
    
    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public OportunidadeEncerramento getOportunidadeEncerramento() {
        return oportunidadeEncerramento;
    }

    // Sets only this side, and the closing's list must also hold this row for the cascade to save
    // it.
    public void setOportunidadeEncerramento(OportunidadeEncerramento oportunidadeEncerramento) {
        this.oportunidadeEncerramento = oportunidadeEncerramento;
    }

    public EncerramentoMotivoR getEncerramentoMotivo() {
        return encerramentoMotivo;
    }

    public void setEncerramentoMotivo(EncerramentoMotivoR encerramentoMotivo) {
        this.encerramentoMotivo = encerramentoMotivo;
    }

}
