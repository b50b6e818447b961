/*
 * Maps one event record that belongs to a DistribuicaoDfe parent onto table
 * fiscal.distribuicaodfeevento. It holds the event's key, CPFCNPJ, raw and summary XML, protocol,
 * receipt and event timestamps, name, and integer type and sequence. Every field has a plain
 * getter and setter with no checks, so the only rules come from the JPA and Bean Validation
 * annotations. Before the row is persisted, chave and distribuicaoDfe must be set, because both
 * map to NOT NULL columns.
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
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

/**
 * The listed indexes take effect only when the schema is generated from these mappings.
 * allocationSize 1 makes each insert draw exactly one value from
 * fiscal.distribuicaodfeevento_id_seq, with no in-memory block of preallocated ids.
 */
@Entity
@Table(
        name = "distribuicaodfeevento",
        schema = "fiscal",
        indexes = {
                @Index(name = "distribuicaodfeevento_pkey", columnList = "id"),
                @Index(name = "distribuicaodfeevento_distribuicaodfe_fkey", columnList = "distribuicaodfeid")
        }
)
@SequenceGenerator(schema = "fiscal", name = "id", sequenceName = "fiscal.distribuicaodfeevento_id_seq", allocationSize = 1)
public class DistribuicaoDfeEvento extends EntidadeBase<Long> {

    private static final long serialVersionUID = -625692962889052316L;

    // Required in two places: nullable = false makes the generated column NOT NULL, and @NotNull
    // lets Bean Validation reject a null key before the insert is sent. An empty string passes
    // both checks.
    @Column(name = "chave", nullable = false)
    @NotNull
    private String chave;

    @Column(name = "cpfcnpj")
    private String CPFCNPJ;

    @Column(name = "xml")
    private String xml;

    @Column(name = "xmlresumo")
    private String xmlResumo;

    @Column(name = "protocolo")
    private String protocolo;

    // Both timestamps are mapped as TIMESTAMP, so the Calendar keeps the time of day as well as
    // the date. Neither is required here, unlike the two timestamps in DistribuicaoDfeNfe.
    @Column(name =  "dataHorarecebimento")
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar dataHoraRecebimento;

    @Column(name = "nome")
    private String nome;

    // tipo and sequencial are Integer wrappers without constraints, so an unset value is stored as
    // NULL rather than 0.
    @Column(name = "tipo")
    private Integer tipo;

    @Column(name = "sequencial")
    private Integer sequencial;

    @Column(name =  "datahora")
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar dataHora;

    // Uses JPA's default eager fetch for ManyToOne, so loading an event also loads its parent.
    // @JsonBackReference makes Jackson leave this field out of JSON output, which breaks the cycle
    // with the managed reference of the same name. The join column is NOT NULL, so the parent must
    // be assigned before flush.
    @ManyToOne
    @JsonBackReference("distribuicao-dfe")
    @JoinColumn(name = "distribuicaodfeid", referencedColumnName = "id", nullable = false)
    private DistribuicaoDfe distribuicaoDfe;

    public String getChave() {
        return chave;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

    public String getCPFCNPJ() {
        return CPFCNPJ;
    }

    public void setCPFCNPJ(String CPFCNPJ) {
        this.CPFCNPJ = CPFCNPJ;
    }

    public DistribuicaoDfe getDistribuicaoDfe() {
        return distribuicaoDfe;
    }

    // Plain assignment that changes only this side of the link; nothing on the parent object is
    // touched.
    public void setDistribuicaoDfe(DistribuicaoDfe distribuicaoDfeNfe) {
        this.distribuicaoDfe = distribuicaoDfeNfe;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public String getXmlResumo() {
        return xmlResumo;
    }

    public void setXmlResumo(String xmlResumo) {
        this.xmlResumo = xmlResumo;
    }

    public String getProtocolo() {
        return protocolo;
    }

    public void setProtocolo(String protocolo) {
        this.protocolo = protocolo;
    }

    public Calendar getDataHoraRecebimento() {
        return dataHoraRecebimento;
    }

    public void setDataHoraRecebimento(Calendar dataHoraRecebimento) {
        this.dataHoraRecebimento = dataHoraRecebimento;
    }

    public Calendar getDataHora() {
        return dataHora;
    }

    public void setDataHora(Calendar dataHora) {
        this.dataHora = dataHora;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public Integer getSequencial() {
        return sequencial;
    }

    public void setSequencial(Integer sequencial) {
        this.sequencial = sequencial;
    }
}
