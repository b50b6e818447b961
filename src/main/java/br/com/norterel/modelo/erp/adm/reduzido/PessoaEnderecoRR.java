/*
 * Maps one address row of adm.pessoaendereco, audited by Envers into adm_pessoaendereco, and ties
 * it to its owning PessoaFiscalR through the pessoaid column. The owner's pessoaEnderecos list is
 * mappedBy this class's pessoa field, so this side writes the foreign key. An address whose pessoa
 * is unset fails @NotNull validation and is linked to no person. For JSON, the shared reference
 * name lets Jackson write each address inside its person while leaving out the pointer back.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "pessoaendereco", schema = "adm")
@Audited
@AuditTable("adm_pessoaendereco")
public class PessoaEnderecoRR extends EntidadeBaseR {

    private static final long serialVersionUID = 4239796308121469583L;

    @Column(name = "status")
    private Long status;

    @Column(nullable = false)
    private String nome;

    @Column
    private String cepCodigo;

    @Column
    private String municipio;

    /**
     * Bean validation rejects null, empty or whitespace-only values before the database is
     * reached, and the column length caps the value at two characters.
     */
    @NotBlank
    @Column(nullable = false, length = 2)
    private String uf;

    /**
     * The not-null rule sits only on the column mapping, with no validation annotation, so unlike
     * uf a null value passes bean validation and is stopped only by the schema.
     */
    @Column(name = "tipoenderecotipo", nullable = false)
    private Integer tipoEnderecoTipo;

    @Column(name = "tipologradouro")
    private String tipoLogradouro;

    @Column(name = "municipiocodigoibge")
    private String municipioCodigoIBGE;

    @Column
    private String bairro;

    @Column(nullable = false)
    private String numero;

    /**
     * Left out when serialising. When a PessoaFiscalR is read from JSON, Jackson fills this field
     * from the enclosing person through the matching managed reference.
     */
    @NotNull
    @ManyToOne
    @JsonBackReference("pessoafical-endereco")
    @JoinColumn(name = "pessoaid", referencedColumnName = "id")
    private PessoaFiscalR pessoa;

    /**
     * Overrides the base class accessor so that status is read from and written to this entity's
     * own status column.
     */
    @Override
    public Long getStatus() {
        return status;
    }

    @Override
    public void setStatus(Long status) {
        this.status = status;
    }

    public String getNome() {
        return this.nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public PessoaFiscalR getPessoa() {
        return this.pessoa;
    }

    public void setPessoa(PessoaFiscalR pessoa) {
        this.pessoa = pessoa;
    }

    public String getCepCodigo() {
        return cepCodigo;
    }

    public void setCepCodigo(String cepCodigo) {
        this.cepCodigo = cepCodigo;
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

    public Integer getTipoEnderecoTipo() {
        return tipoEnderecoTipo;
    }

    public void setTipoEnderecoTipo(Integer tipoEnderecoTipo) {
        this.tipoEnderecoTipo = tipoEnderecoTipo;
    }

    public String getTipoLogradouro() {
        return tipoLogradouro;
    }

    public void setTipoLogradouro(String tipoLogradouro) {
        this.tipoLogradouro = tipoLogradouro;
    }

    public String getMunicipioCodigoIBGE() {
        return municipioCodigoIBGE;
    }

    public void setMunicipioCodigoIBGE(String municipioCodigoIBGE) {
        this.municipioCodigoIBGE = municipioCodigoIBGE;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }
}
