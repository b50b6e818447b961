/*
 * Maps fiscal.dfnfelocalretirada: an address row tied to one DfNfe, not to a Df, through the
 * required dfnfeid column. It holds a cpfCnpj text, address text columns and an optional link to a
 * PessoaEnderecoR, with no name or country code. Ids come from fiscal.dfnfelocalretirada_id_seq
 * one at a time, and Envers audits into fiscal_dfnfelocalretirada.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaEnderecoR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Pickup place of an NF-e, copied from the emitter's address flagged for delivery.
 */
@Entity
@Table(name = "dfnfelocalretirada", schema = "fiscal", indexes = { @Index(name = "dfnfelocalretirada_pkey", columnList = "id", unique = true),
        @Index(name = "dfnfelocalretirada_dfnfe_fkey", columnList = "dfnfeid") })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfnfelocalretirada_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfnfelocalretirada")
public class DFNFeLocalRetirada extends EntidadeBase<Long> {

    private static final long serialVersionUID = 1100003044645395493L;

    // Owning one-to-one side keyed on dfnfeid, which is NOT NULL, so the row cannot be saved
    // without its DfNfe. The back reference "dfnfe-localretirada" makes Jackson skip this property
    // when serializing.
    @OneToOne
    @JsonBackReference(value = "dfnfe-localretirada")
    @JoinColumn(name = "dfnfeid", referencedColumnName = "id", nullable = false)
    private DfNfe dfNfe;

    // Text, so leading zeros survive; it is the only identification kept for the place.
    @Column
    private String cpfCnpj;

    @Column
    private String logradouro;

    @Column
    private String numero;

    @Column
    private String bairro;

    @Column
    private String municipio;

    @Column
    private String municipioCodigo;

    @Column
    private String ufSigla;

    @Column
    private String cepCodigo;

    // Only the country name is stored; there is no country code column in this table.
    @Column
    private String pais;

    // Nullable many-to-one: the address text can exist without a linked address, and several rows
    // may reference the same one.
    @ManyToOne
    @JoinColumn(name = "enderecoid", referencedColumnName = "id")
    private PessoaEnderecoR endereco;

    public DfNfe getDfNfe() {
        return dfNfe;
    }

    // The dfnfeid column is written from this field, so this is what attaches the row to its DfNfe
    // on save.
    public void setDfNfe(DfNfe dfNfe) {
        this.dfNfe = dfNfe;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public String getLogradouro() {
        return logradouro;
    }

    public void setLogradouro(String logradouro) {
        this.logradouro = logradouro;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getMunicipio() {
        return municipio;
    }

    public void setMunicipio(String municipio) {
        this.municipio = municipio;
    }

    public String getMunicipioCodigo() {
        return municipioCodigo;
    }

    public void setMunicipioCodigo(String municipioCodigo) {
        this.municipioCodigo = municipioCodigo;
    }

    public String getUfSigla() {
        return ufSigla;
    }

    public void setUfSigla(String ufSigla) {
        this.ufSigla = ufSigla;
    }

    public String getCepCodigo() {
        return cepCodigo;
    }

    public void setCepCodigo(String cepCodigo) {
        this.cepCodigo = cepCodigo;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public PessoaEnderecoR getEndereco() {
        return endereco;
    }

    public void setEndereco(PessoaEnderecoR endereco) {
        this.endereco = endereco;
    }

}
