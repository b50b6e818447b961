/*
 * Maps one address row in adm.pessoaendereco, linked to its owner by pessoaid, to a TipoEndereco
 * by tipoenderecoid and to a Cep by cepid. Text fields hold the street, district, city, state,
 * country and postal code alongside those links, and nothing in this class keeps the text and the
 * linked Cep in step. The persisted mask and the three transient flags are separate fields with
 * plain accessors. Converting between them is left to the code that loads and saves the address.
 * Envers records each revision in adm_pessoaendereco.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.uniao.Cep;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Address of a Pessoa. nome holds the street; tipoEnderecoTipo is the EnderecoEnum bit mask
 * (cobrança, entrega, fiscal), which the transient tipoCobranca, tipoEntrega and tipoFiscal flags
 * mirror for the screen.
 */
@Entity
@Table(name = "pessoaendereco", schema = "adm", indexes = {
		@Index(name = "pessoaendereco_pkey", columnList = "id", unique = true),
		@Index(name = "pessoaendereco_pessoa_fkey", columnList = "pessoaid"),
		@Index(name = "pessoaendereco_tipoendereco_fkey", columnList = "tipoenderecoid"),
		@Index(name = "pessoaendereco_cep_fkey", columnList = "cepid")
})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.pessoaendereco_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_pessoaendereco")
public class PessoaEndereco extends EntidadeBase<Long> {

	private static final long serialVersionUID = -3650284870957362871L;

	@NotBlank
	@Column(nullable = false)
	private String nome;

	// The column is NOT NULL but the field has no @NotNull or @NotBlank. A null number passes bean
	// validation and fails only at insert, while an empty string passes both.
	@Column(nullable = false)
	private String numero;

	@Column(name = "tipologradouro")
	private String tipoLogradouro;

	@Column
	private String bairro;

	@Column
	private String municipio;

	@Column(name = "municipiocodigoibge")
	private String municipioCodigoIBGE;

	// @NotBlank rejects a blank state code at validation. A value longer than two characters still
	// passes validation and is left to the length-2 column.
	@NotBlank
	@Column(nullable = false, length = 2)
	private String uf;

	@Column
	private String pais;

	// Postal code as text, stored apart from the cepid relation.
	@Column
	private String cepCodigo;

	@NotNull
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// NOT NULL column with no @NotNull, so the mask must be set before saving or the insert fails.
	// This class does not recompute it from the transient flags.
	@Column(name = "tipoenderecotipo", nullable = false)
	private Integer tipoEnderecoTipo;

	// These three flags are neither persisted nor audited. They are FALSE on every new or loaded
	// instance until code sets them from tipoEnderecoTipo.
	@Transient
	private Boolean tipoCobranca = Boolean.FALSE;

	@Transient
	private Boolean tipoEntrega = Boolean.FALSE;

	@Transient
	private Boolean tipoFiscal = Boolean.FALSE;

	// Left out of JSON; the "pessoa-endereco" managed reference on Pessoa restores it.
	@ManyToOne
	@JsonBackReference("pessoa-endereco")
	@JoinColumn(name = "pessoaid", referencedColumnName = "id")
	private Pessoa pessoa;

	@ManyToOne
	@JoinColumn(name = "tipoenderecoid", referencedColumnName = "id")
	private TipoEndereco tipoEndereco;

	// Despite its name, this field holds the Cep entity joined on the cepid column, and its getter
	// and setter keep the same name.
	@ManyToOne
	@JoinColumn(name = "cepid", referencedColumnName = "id")
	private Cep cepid;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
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

	public String getPais() {
		return pais;
	}

	public void setPais(String pais) {
		this.pais = pais;
	}

	public String getCepCodigo() {
		return cepCodigo;
	}

	public void setCepCodigo(String cepCodigo) {
		this.cepCodigo = cepCodigo;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public Integer getTipoEnderecoTipo() {
		return tipoEnderecoTipo;
	}

	public void setTipoEnderecoTipo(Integer tipoEnderecoTipo) {
		this.tipoEnderecoTipo = tipoEnderecoTipo;
	}

	public Boolean getTipoCobranca() {
		return tipoCobranca;
	}

	public void setTipoCobranca(Boolean tipoCobranca) {
		this.tipoCobranca = tipoCobranca;
	}

	public Boolean getTipoEntrega() {
		return tipoEntrega;
	}

	public void setTipoEntrega(Boolean tipoEntrega) {
		this.tipoEntrega = tipoEntrega;
	}

	public Boolean getTipoFiscal() {
		return tipoFiscal;
	}

	public void setTipoFiscal(Boolean tipoFiscal) {
		this.tipoFiscal = tipoFiscal;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public TipoEndereco getTipoEndereco() {
		return tipoEndereco;
	}

	public void setTipoEndereco(TipoEndereco tipoEndereco) {
		this.tipoEndereco = tipoEndereco;
	}

	public Cep getCepid() {
		return cepid;
	}

	public void setCepid(Cep cepid) {
		this.cepid = cepid;
	}

}
