/*
 * Maps one row of fiscal.dfcteentrega, holding three Integer type codes and six Calendar
 * timestamps that belong to a single DfCte through the dfcteid foreign key. Every field carries
 * @NotNull, so Bean Validation rejects an instance until all nine values and the owning DfCte are
 * set. Hibernate Envers is enabled, so each insert, update and delete also writes a revision row
 * to fiscal_dfcteentrega. The class only holds state: its getters and setters return and assign
 * the fields directly, with no conversion or checks.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;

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

/**
 * The index list takes effect only when the schema is generated from these mappings. Because
 * allocationSize is 1, the sequence generator draws one database value per call and caches no
 * block of ids in memory.
 */
@Entity
@Table(name = "dfcteentrega", schema = "fiscal",
        indexes = {
                @Index(name = "dfcteentrega_pkey", columnList = "id", unique = true),
                @Index(name = "dfcteentrega_dfcte_fkey", columnList = "dfcteid")
        })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfcteentrega_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfcteentrega")
public class DfCteEntrega extends EntidadeBase<Long> {

    private static final long serialVersionUID = -2252074035543509075L;

    @NotNull
    @Column(name = "tipoentrega")
    private Integer tipoEntrega;

    @NotNull
    @Column(name = "tipoperiodo")
    private Integer tipoPeriodo;

    // Each Calendar field here and below is stored as a full TIMESTAMP, so the date fields keep a
    // time part and the hour fields keep a date part; code that compares them has to take both
    // parts into account.
    @NotNull
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    @Column(name = "dataprogramada")
    private Calendar dataProgramada;

    @NotNull
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    @Column(name = "datainicio")
    private Calendar dataInicio;

    @NotNull
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    @Column(name = "datafim")
    private Calendar dataFim;

    @NotNull
    @Column(name = "tipohora")
    private Integer tipoHora;

    @NotNull
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    @Column(name = "horaprogramada")
    private Calendar horaProgramada;

    @NotNull
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    @Column(name = "horainicio")
    private Calendar horaInicio;

    @NotNull
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    @Column(name = "horafim")
    private Calendar horaFim;

    // This is the owning side of the one-to-one, so this field's value is what fills the dfcteid
    // column. Jackson leaves the property out when serializing, and on input it is filled only
    // through a managed reference named dfcte-entrega on the DfCte side.
    @NotNull
    @OneToOne
    @JsonBackReference(value = "dfcte-entrega")
    @JoinColumn(name = "dfcteid", referencedColumnName = "id", nullable = false)
    private DfCte dfCte;

    public DfCteEntrega() {
    }

    public Integer getTipoEntrega() {
        return tipoEntrega;
    }

    public void setTipoEntrega(Integer tipoEntrega) {
        this.tipoEntrega = tipoEntrega;
    }

    public Integer getTipoPeriodo() {
        return tipoPeriodo;
    }

    public void setTipoPeriodo(Integer tipoPeriodo) {
        this.tipoPeriodo = tipoPeriodo;
    }

    public Calendar getDataProgramada() {
        return dataProgramada;
    }

    public void setDataProgramada(Calendar dataProgramada) {
        this.dataProgramada = dataProgramada;
    }

    public Calendar getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(Calendar dataInicio) {
        this.dataInicio = dataInicio;
    }

    public Calendar getDataFim() {
        return dataFim;
    }

    public void setDataFim(Calendar dataFim) {
        this.dataFim = dataFim;
    }

    public Integer getTipoHora() {
        return tipoHora;
    }

    public void setTipoHora(Integer tipoHora) {
        this.tipoHora = tipoHora;
    }

    public Calendar getHoraProgramada() {
        return horaProgramada;
    }

    public void setHoraProgramada(Calendar horaProgramada) {
        this.horaProgramada = horaProgramada;
    }

    public Calendar getHoraInicio() {
        return horaInicio;
    }

    public void setHoraInicio(Calendar horaInicio) {
        this.horaInicio = horaInicio;
    }

    public Calendar getHoraFim() {
        return horaFim;
    }

    public void setHoraFim(Calendar horaFim) {
        this.horaFim = horaFim;
    }

    public DfCte getDfCte() {
        return dfCte;
    }

    public void setDfCte(DfCte dfCte) {
        this.dfCte = dfCte;
    }
}
