/*
 * Maps fiscal.dfemitente: one row tied to a Df through the required dfid column, optional links to
 * the emitting PessoaR and a PessoaEnderecoR, and text columns for name, documents (including ie,
 * im and cnae) and address. No code here copies values between the linked entities and the text
 * columns, so the text stays as written whatever happens to the linked rows. Ids are drawn one per
 * insert from fiscal.dfemitente_id_seq. Envers keeps revisions in fiscal_dfemitente.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaEnderecoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;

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
 * Emitter of a Df as printed on the document: a copy of the person's name, documents and first
 * address taken when the document is validated.
 */
@Entity
@Table(name = "dfemitente", schema = "fiscal", indexes = { @Index(name = "dfemitente_pkey", columnList = "id", unique = true),
        @Index(name = "dfemitente_df_fkey", columnList = "dfid"),
        @Index(name = "dfemitente_pessoa_fkey", columnList = "emitenteid") })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfemitente_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfemitente")
public class DFEmitente extends EntidadeBase<Long> {

    private static final long serialVersionUID = 4123837737707976401L;

    // Owning side of the one-to-one, since the join column is declared here; a row cannot be saved
    // without a Df. @JsonBackReference omits this property from Jackson output so the Df is not
    // serialized again through its emitter.
    @OneToOne
    @JsonBackReference(value = "df-dfemitente")
    @JoinColumn(name = "dfid", referencedColumnName = "id", nullable = false)
    private Df df;

    // Nullable, so an emitter row may carry the copied text without a linked person.
    @ManyToOne
    @JoinColumn(name = "emitenteid", referencedColumnName = "id")
    private PessoaR emitente;

    @Column
    private String nome;

    @Column
    private String nomeFantasia;

    // Text rather than a number, so leading zeros are preserved; nothing here validates its
    // format.
    @Column
    private String cpfCnpj;

    @Column
    private String ie;

    // Stored as free text with no length or format rule in this mapping, like ie and cnae.
    @Column
    private String im;

    @Column
    private String cnae;

    @Column
    private String logradouro;

    @Column
    private String numero;

    @Column
    private String bairro;

    @Column
    private String municipio;

    // Held as text, like cepCodigo and paisCodigo, so code values keep leading zeros.
    @Column
    private String municipioCodigo;

    @Column
    private String ufSigla;

    @Column
    private String cepCodigo;

    @Column
    private String pais;

    @Column
    private String paisCodigo;

    // Many-to-one and nullable, so several emitter rows can share one address, or the link can be
    // missing while the address text is present.
    @ManyToOne
    @JoinColumn(name = "enderecoid", referencedColumnName = "id")
    private PessoaEnderecoR endereco;

    public Df getDf() {
        return df;
    }

    // The dfid column is written from this field, so this setter is what ties the row to its Df on
    // save.
    public void setDf(Df df) {
        this.df = df;
    }

    public PessoaR getEmitente() {
        return emitente;
    }

    public void setEmitente(PessoaR emitente) {
        this.emitente = emitente;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getNomeFantasia() {
        return nomeFantasia;
    }

    public void setNomeFantasia(String nomeFantasia) {
        this.nomeFantasia = nomeFantasia;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public String getIe() {
        return ie;
    }

    public void setIe(String ie) {
        this.ie = ie;
    }

    public String getIm() {
        return im;
    }

    public void setIm(String im) {
        this.im = im;
    }

    public String getCnae() {
        return cnae;
    }

    public void setCnae(String cnae) {
        this.cnae = cnae;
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

    public String getPaisCodigo() {
        return paisCodigo;
    }

    public void setPaisCodigo(String paisCodigo) {
        this.paisCodigo = paisCodigo;
    }

    public PessoaEnderecoR getEndereco() {
        return endereco;
    }

    public void setEndereco(PessoaEnderecoR endereco) {
        this.endereco = endereco;
    }

}
