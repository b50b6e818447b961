/*
 * Audited entity over adm.pessoaendereco that maps an address as plain text columns (name, street
 * type, district, municipality, state, CEP) together with a many-to-one link to PessoaR. It
 * declares no sequence or validation. Envers stores its revisions in adm_pessoaendereco.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of PessoaEndereco, as copied into fiscal documents.
 */
@Entity
@Table(name = "pessoaendereco", schema = "adm")
@Audited
@AuditTable(value = "adm_pessoaendereco")
public class PessoaEnderecoR extends EntidadeBaseR {

    private static final long serialVersionUID = 2535990802820317572L;

    @Column
    private String nome;

    /**
     * Camel-case field mapped explicitly to the lowercase column tipologradouro.
     */
    @Column(name = "tipologradouro")
    private String tipoLogradouro;

    @Column
    private String bairro;

    /**
     * Municipality is held as a name string, not as a link to another entity.
     */
    @Column
    private String municipio;

    /**
     * The length of 2 feeds schema generation; nothing in this class rejects a longer value before
     * the database sees it.
     */
    @Column(length = 2)
    private String uf;

    /**
     * No column name is given, so the naming strategy in use decides which column this maps to.
     */
    @Column
    private String cepCodigo;

    /**
     * ManyToOne loads eagerly by default in JPA, so reading an address also loads its PessoaR
     * through the pessoaid column.
     */
    @ManyToOne
    @JoinColumn(name = "pessoaid", referencedColumnName = "id")
    private PessoaR pessoa;

    public PessoaEnderecoR() {
        super();
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getTipoLogradouro() {
        return tipoLogradouro;
    }

    public void setTipoLogradouro(String tipoLogradouro) {
        this.tipoLogradouro = tipoLogradouro;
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

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getCepCodigo() {
        return cepCodigo;
    }

    public void setCepCodigo(String cepCodigo) {
        this.cepCodigo = cepCodigo;
    }

    public PessoaR getPessoa() {
        return pessoa;
    }

    public void setPessoa(PessoaR pessoa) {
        this.pessoa = pessoa;
    }

}
