/*
 * Maps one document record that belongs to a DistribuicaoDfe parent onto
 * fiscal.distribuicaodfenfe. It holds the key, CPFCNPJ, name, inscricaoEstadual, raw and summary
 * XML, protocol, receipt and issue timestamps, operation type, situation code and total value.
 * Unlike DistribuicaoDfeEvento, the key is optional here. xml, xmlResumo, protocolo, both
 * timestamps, situacao, valorTotal and the parent are required both as NOT NULL columns and
 * through @NotNull. The accessors are plain, so an incomplete instance fails only at validation or
 * flush time.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;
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
 * Uses its own sequence, fiscal.distribuicaodfenfe_id_seq, and allocationSize 1 makes each insert
 * take one sequence value. The index list matters only when the schema is generated.
 */
@Entity
@Table(
        name = "distribuicaodfenfe",
        schema = "fiscal",
        indexes = {
                @Index(name = "distribuicaodfenfe_pkey", columnList = "id"),
                @Index(name = "distribuicaodfenfe_distribuicaodf_fkey", columnList = "distribuicaodfeid")
        }
)
@SequenceGenerator(schema = "fiscal", name = "id", sequenceName = "fiscal.distribuicaodfenfe_id_seq", allocationSize = 1)
public class DistribuicaoDfeNfe extends EntidadeBase<Long> {

    private static final long serialVersionUID = -1973336239758256834L;

    // No constraint here, so a null key is accepted for this entity, whereas the event entity
    // rejects one.
    @Column(name = "chave")
    private String chave;

    @Column(name = "cpfcnpj")
    private String CPFCNPJ;

    @Column(name = "nome")
    private String nome;

    // Stored in column ie; the Java name differs from the column name, so queries written in SQL
    // must use ie.
    @Column(name = "ie")
    private String inscricaoEstadual;

    // xml, xmlResumo and protocolo reject only null; an empty string satisfies both @NotNull and
    // the NOT NULL column.
    @Column(name = "xml", nullable = false)
    @NotNull
    private String xml;

    @Column(name = "xmlresumo", nullable = false)
    @NotNull
    private String xmlResumo;

    @Column(name = "protocolo", nullable = false)
    @NotNull
    private String protocolo;

    // Both required timestamps are mapped as TIMESTAMP, so a Calendar carrying only a date is
    // stored with midnight as its time.
    @NotNull
    @Column(name =  "datahorarecebimento", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar dataHoraRecebimento;

    @NotNull
    @Column(name =  "datahoraemissao", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar dataHoraEmissao;

    // Optional, unlike situacao below; an unset value is stored as NULL.
    @Column(name = "tipooperacao")
    private Integer tipoOperacao;

    @NotNull
    @Column(name = "situacao", nullable = false)
    private Integer situacao;

    // BigDecimal keeps the total exact, so 0.10 plus 0.20 compares equal to 0.30 with compareTo.
    // equals also compares scale, so 0.3 and 0.30 are not equal by equals.
    @NotNull
    @Column(name = "valortotal", nullable = false, precision = 2)
    @MozaikoDecimalPrecision
    private BigDecimal valorTotal;

    // Required by @NotNull and by the NOT NULL join column, and fetched eagerly by the ManyToOne
    // default. It shares the back-reference name distribuicao-dfe with the event entity, so
    // Jackson omits it from JSON output in the same way.
    @NotNull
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

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getInscricaoEstadual() {
        return inscricaoEstadual;
    }

    public void setInscricaoEstadual(String inscricaoEstadual) {
        this.inscricaoEstadual = inscricaoEstadual;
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

    public Calendar getDataHoraEmissao() {
        return dataHoraEmissao;
    }

    public void setDataHoraEmissao(Calendar dataHoraEmissao) {
        this.dataHoraEmissao = dataHoraEmissao;
    }

    public Integer getTipoOperacao() {
        return tipoOperacao;
    }

    public void setTipoOperacao(Integer tipoOperacao) {
        this.tipoOperacao = tipoOperacao;
    }

    public Integer getSituacao() {
        return situacao;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }

    public BigDecimal getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(BigDecimal valorTotal) {
        this.valorTotal = valorTotal;
    }

    public DistribuicaoDfe getDistribuicaoDfe() {
        return distribuicaoDfe;
    }

    public void setDistribuicaoDfe(DistribuicaoDfe distribuicaoDfe) {
        this.distribuicaoDfe = distribuicaoDfe;
    }
}
