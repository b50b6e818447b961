/*
 * Persists the carrier data of a document as flat text columns in fiscal.dfnfetransportador: nome,
 * cnpj, cpf, ie, endereco, municipio and uf. Each row is bound one-to-one to a DfNfeInfoTransporte
 * through dfnfeinfotransporteid, and that link must be set before saving because the column is not
 * nullable. Ids come from fiscal.dfnfetransportador_id_seq one at a time, and Envers writes each
 * change to fiscal_dfnfetransportador.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Carrier of an NF-e as printed on the document, copied from the carrier's person and fiscal
 * address.
 */
@Entity
@Table(name = "dfnfetransportador", schema = "fiscal", indexes = { @Index(name = "dfnfetransportador_pkey", columnList = "id", unique = true),
        @Index(name = "dfnfetransportador_dfnfeinfotransporte_fkey", columnList = "dfnfeinfotransporteid") })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfnfetransportador_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfnfetransportador")
public class DfNfeTransportador extends EntidadeBase<Long> {

    // Fixed so that serialized instances stay readable after recompiling while the field layout
    // stays compatible.
    private static final long serialVersionUID = 6283179330321919738L;

    // This side owns the foreign key. There is no @NotNull here, so a missing link is not caught
    // by Bean Validation and only fails at the database. JsonBackReference leaves it out of
    // written JSON, which breaks the cycle back through the transport info.
    @OneToOne
    @JsonBackReference(value = "dfnfe-dfnfetransportador")
    @JoinColumn(name = "dfnfeinfotransporteid", referencedColumnName = "id", nullable = false)
    private DfNfeInfoTransporte dfNfeInfoTransporte;

    // Without a name attribute each of these columns takes the field's name under the default
    // naming, for example nome maps to nome.
    @Column
    private String nome;

    // cnpj and cpf sit in separate columns, and nothing in the entity stops both from being filled
    // or both from being left empty.
    @Column
    private String cnpj;

    @Column
    private String cpf;

    @Column
    private String ie;

    // The whole address is one string, with no separate number or district parts.
    @Column
    private String endereco;

    @Column
    private String municipio;

    @Column
    private String uf;

    public DfNfeInfoTransporte getDfNfeInfoTransporte() {
        return dfNfeInfoTransporte;
    }

    // Only stores the reference; the transport info is not updated to point back here.
    public void setDfNfeInfoTransporte(DfNfeInfoTransporte dfNfeInfoTransporte) {
        this.dfNfeInfoTransporte = dfNfeInfoTransporte;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getIe() {
        return ie;
    }

    public void setIe(String ie) {
        this.ie = ie;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getMunicipio() {
        return municipio;
    }

    public void setMunicipio(String municipio) {
        this.municipio = municipio;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

}
