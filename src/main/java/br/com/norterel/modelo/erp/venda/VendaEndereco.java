/*
 * Holds the address columns shared by several sales entities as a JPA mapped superclass. It has no
 * table of its own: each @Entity subclass maps these columns in its own table. @Audited makes
 * Hibernate Envers include the inherited columns in each subclass's audit rows. Postal and IBGE
 * codes are strings, so leading zeros survive. None of the fields is validated here, and all but
 * the transient CEP copy are persisted.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.TipoEndereco;

import javax.persistence.Column;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

import org.hibernate.envers.Audited;

/**
 * Address fields shared by the sales documents (PedidoVenda, EntregaVenda, NFSaida). tipo holds an
 * EnderecoTransporteTipoEnum code (delivery or pickup) and tipoEnderecoTipo the EnderecoEnum flags.
 * The property names match PessoaEndereco, so BeanUtils.copyProperties can copy an address to the
 * customer.
 */
@Audited
@MappedSuperclass
public class VendaEndereco extends EntidadeBase<Long> {

    private static final long serialVersionUID = 6050247395126553915L;

    /**
     * No length is set, so generated DDL uses the JPA default of 255 characters.
     */
    @Column
    private String nome;

    /**
     * Stored as text in cepcodigo; its format is not checked by this mapping.
     */
    @Column(name = "cepcodigo")
    private String cepCodigo;

    @Column(name = "tipologradouro")
    private String tipoLogradouro;

    @Column
    private String numero;

    @Column
    private String bairro;

    @Column
    private String municipio;

    @Column(name = "municipiocodigoibge")
    private String municipioCodigoIBGE;

    /**
     * Limited to two characters in generated DDL; no check runs before the write, so longer text
     * is refused only by the database.
     */
    @Column(length = 2)
    private String uf;

    @Column(name = "ufcodigoibge")
    private String ufCodigoIbge;

    /**
     * A plain integer, like tipo below, so the mapping does not restrict which codes can be
     * stored.
     */
    @Column(name = "tipoenderecotipo")
    private Integer tipoEnderecoTipo;

    @Column
    private Integer tipo;

    /**
     * Many addresses can share one TipoEndereco, whose id goes into tipoenderecoid. Since nullable
     * is unset, the link may be null.
     */
    @ManyToOne
    @JoinColumn(name = "tipoenderecoid", referencedColumnName = "id")
    private TipoEndereco tipoEndereco;

    // Not persisted: the CEP as loaded, compared with cepCodigo on save to spot a changed address.
    @Transient
    private String cepCodigoAux;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCepCodigo() {
        return cepCodigo;
    }

    public void setCepCodigo(String cepCodigo) {
        this.cepCodigo = cepCodigo;
    }

    public String getTipoLogradouro() {
        return tipoLogradouro;
    }

    public void setTipoLogradouro(String tipoLogradouro) {
        this.tipoLogradouro = tipoLogradouro;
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

    public String getMunicipioCodigoIBGE() {
        return municipioCodigoIBGE;
    }

    public void setMunicipioCodigoIBGE(String municipioCodigoIBGE) {
        this.municipioCodigoIBGE = municipioCodigoIBGE;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getUfCodigoIbge() {
        return ufCodigoIbge;
    }

    public void setUfCodigoIbge(String ufCodigoIbge) {
        this.ufCodigoIbge = ufCodigoIbge;
    }

    public Integer getTipoEnderecoTipo() {
        return tipoEnderecoTipo;
    }

    public void setTipoEnderecoTipo(Integer tipoEnderecoTipo) {
        this.tipoEnderecoTipo = tipoEnderecoTipo;
    }

    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public TipoEndereco getTipoEndereco() {
        return tipoEndereco;
    }

    public void setTipoEndereco(TipoEndereco tipoEndereco) {
        this.tipoEndereco = tipoEndereco;
    }

    /**
     * Returns only what was last set in memory: the field is neither saved nor reloaded, so it is
     * null on a freshly loaded instance until set.
     */
    public String getCepCodigoAux() {
        return cepCodigoAux;
    }

    public void setCepCodigoAux(String cepCodigoAux) {
        this.cepCodigoAux = cepCodigoAux;
    }
}
