/*
 * Maps fiscal.dflocalentrega: an address row tied to one Df through the required dfid column, with
 * a cpfCnpj text, address text columns and an optional link to a PessoaEnderecoR. Unlike
 * DFDestinatario it has no person link, no name and no country code. Ids come from
 * fiscal.dflocalentrega_id_seq one value per insert, and Envers audits into fiscal_dflocalentrega.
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
 * Delivery place of a Df, copied from the recipient's address flagged for delivery.
 */
@Entity
@Table(name = "dflocalentrega", schema = "fiscal", indexes = { @Index(name = "dflocalentrega_pkey", columnList = "id", unique = true),
        @Index(name = "dflocalentrega_df_fkey", columnList = "dfid") })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dflocalentrega_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dflocalentrega")
public class DFLocalEntrega extends EntidadeBase<Long> {

    private static final long serialVersionUID = 3242516578783582467L;

    // Owning one-to-one side with a NOT NULL dfid, so each row belongs to exactly one Df once
    // saved. The back reference "df-localentrega" keeps Jackson from writing the Df again when
    // serializing.
    @OneToOne
    @JsonBackReference(value = "df-localentrega")
    @JoinColumn(name = "dfid", referencedColumnName = "id", nullable = false)
    private Df df;

    // The only identifying value stored for the place; as text it keeps leading zeros.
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

    // Country name only; this table has no paisCodigo column, unlike DFDestinatario and
    // DFEmitente.
    @Column
    private String pais;

    // Nullable many-to-one, so the address text can stand without a linked address and several
    // rows may share one.
    @ManyToOne
    @JoinColumn(name = "enderecoid", referencedColumnName = "id")
    private PessoaEnderecoR endereco;

    public Df getDf() {
        return df;
    }

    // This entity owns dfid, so the value set here is the one persisted.
    public void setDf(Df df) {
        this.df = df;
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
