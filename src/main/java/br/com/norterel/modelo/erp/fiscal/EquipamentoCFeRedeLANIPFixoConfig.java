/*
 * Stores one dated set of five string settings for an EquipamentoCFe in
 * fiscal.equipamentocferedelanipfixoconfig: enderecoipfixo, mascarasubrede, gatwaypadrao,
 * dnspreferencial and dnsalternativo. Each record links to its parent through equipamentocfeid and
 * carries a required start timestamp and an optional end, so one parent can hold several records
 * over time. The accessors only read and write fields. Key generation, Envers auditing into
 * fiscal_equipamentocferedelanipfixoconfig, and Jackson's skipping of the parent link are all
 * declared through annotations.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Each insert draws a single value from fiscal.equipamentocferedelanipfixoconfig_id_seq because
 * allocationSize is 1. The Index entries name the key column and the foreign key column.
 */
@Entity
@Table(name = "equipamentocferedelanipfixoconfig", schema = "fiscal", indexes = {
    @javax.persistence.Index(name = "equipamentocferedelanipfixoconfig_pkey", columnList = "id")
        ,
    @javax.persistence.Index(name = "equipamentocferedelanipfixoconfig_equipamentocfe_fkey", columnList = "equipamentocfeid")}
)
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.equipamentocferedelanipfixoconfig_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_equipamentocferedelanipfixoconfig")
public class EquipamentoCFeRedeLANIPFixoConfig extends EntidadeBase<Long> {

    private static final long serialVersionUID = 4621803026089644296L;

    // This and the next four settings are stored as given. Nothing in this class checks their
    // format, so any format rule has to be applied by the caller.
    @Column
    private String enderecoipfixo;

    @Column
    private String mascarasubrede;

    @Column
    private String gatwaypadrao;

    @Column
    private String dnspreferencial;

    @Column
    private String dnsalternativo;

    // Required parent link. @JsonBackReference makes Jackson leave it out when serializing this
    // record, which avoids writing the parent back out from its child.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "equipamentocfe-rede-lan-ipfixo-config")
    @JoinColumn(name = "equipamentocfeid", referencedColumnName = "id", nullable = false)
    private EquipamentoCFe equipamentoCFe;

    // Required start of the period, non-null only through the column mapping. conclusao below may
    // stay null.
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar inicio;

    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar conclusao;

    public EquipamentoCFeRedeLANIPFixoConfig() {
    }

    // Fills every field declared here and leaves the inherited key untouched. Arguments are stored
    // as passed, with no null or format checks.
    public EquipamentoCFeRedeLANIPFixoConfig(String enderecoipfixo, String mascarasubrede, String gatwaypadrao, String dnspreferencial, String dnsalternativo, EquipamentoCFe equipamentoCFe, Calendar inicio, Calendar conclusao) {
        this.enderecoipfixo = enderecoipfixo;
        this.mascarasubrede = mascarasubrede;
        this.gatwaypadrao = gatwaypadrao;
        this.dnspreferencial = dnspreferencial;
        this.dnsalternativo = dnsalternativo;
        this.equipamentoCFe = equipamentoCFe;
        this.inicio = inicio;
        this.conclusao = conclusao;
    }

    public String getEnderecoipfixo() {
        return enderecoipfixo;
    }

    public void setEnderecoipfixo(String enderecoipfixo) {
        this.enderecoipfixo = enderecoipfixo;
    }

    public String getMascarasubrede() {
        return mascarasubrede;
    }

    public void setMascarasubrede(String mascarasubrede) {
        this.mascarasubrede = mascarasubrede;
    }

    public String getGatwaypadrao() {
        return gatwaypadrao;
    }

    public void setGatwaypadrao(String gatwaypadrao) {
        this.gatwaypadrao = gatwaypadrao;
    }

    public String getDnspreferencial() {
        return dnspreferencial;
    }

    public void setDnspreferencial(String dnspreferencial) {
        this.dnspreferencial = dnspreferencial;
    }

    public String getDnsalternativo() {
        return dnsalternativo;
    }

    public void setDnsalternativo(String dnsalternativo) {
        this.dnsalternativo = dnsalternativo;
    }

    public EquipamentoCFe getEquipamentoCFe() {
        return equipamentoCFe;
    }

    public void setEquipamentoCFe(EquipamentoCFe equipamentoCFe) {
        this.equipamentoCFe = equipamentoCFe;
    }

    public Calendar getInicio() {
        return inicio;
    }

    public void setInicio(Calendar inicio) {
        this.inicio = inicio;
    }

    public Calendar getConclusao() {
        return conclusao;
    }

    public void setConclusao(Calendar conclusao) {
        this.conclusao = conclusao;
    }

}
