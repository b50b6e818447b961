/*
 * JPA entity for a postal code record in uniao.cep. It combines the code, street, optional
 * complement, street type and a general-code flag with optional links to continent, country,
 * region, state, municipality and neighbourhood. Each foreign key has its own index, and ids come
 * from uniao.cep_id_seq one value at a time. Envers audits the entity, but the referenced place
 * entities are not audited with it.
 */
package br.com.norterel.modelo.erp.uniao;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.uniao.reduzido.BairroR;
import br.com.norterel.modelo.erp.uniao.reduzido.ContinenteR;
import br.com.norterel.modelo.erp.uniao.reduzido.MunicipioR;
import br.com.norterel.modelo.erp.uniao.reduzido.PaisR;
import br.com.norterel.modelo.erp.uniao.reduzido.RegiaoR;
import br.com.norterel.modelo.erp.uniao.reduzido.UfR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * The six foreign key indexes match the six ManyToOne join columns below, so lookups by any single
 * place level can use an index.
 */
@Entity
@Table(schema = "uniao", name = "cep", indexes = {
    @Index(name = "cep_pkey", columnList = "id", unique = true),
    @Index(name = "cep_continente_fkey", columnList = "continenteid"),
    @Index(name = "cep_pais_fkey", columnList = "paisid"),
    @Index(name = "cep_regiao_fkey", columnList = "regiaoid"),
    @Index(name = "cep_uf_fkey", columnList = "ufid"),
    @Index(name = "cep_municipio_fkey", columnList = "municipioid"),
    @Index(name = "cep_bairro_fkey", columnList = "bairroid")
})
@SequenceGenerator(schema = "uniao", name = "id", sequenceName = "uniao.cep_id_seq", allocationSize = 1)
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
@MozaikoAtributoPrincipal(value = "cep")
public class Cep extends EntidadeBase<Long> {

	private static final long serialVersionUID = -4323453414931557378L;

	// The code must be non-blank. It is kept as a String, so leading zeros and formatting are
	// stored as given.
	@NotBlank
	@Column(nullable = false)
	private String codigo;

	// Street name, required and non-blank, like the code.
	@NotBlank
	@Column(nullable = false)
	private String logradouro;

	// Complement is the only free text field with no validation, and it may be null or empty.
	@Column
	private String complemento;

	// Street type is stored in column tipologradouro and must be non-blank.
	@NotBlank
	@Column(name = "tipologradouro", nullable = false)
	private String tipoLogradouro;

	// Boxed Boolean, so it can be true, false or null. A null is not treated as false by this
	// class.
	@Column(name = "cepgeral")
	private Boolean cepGeral;

	// None of the place references are required. A record may link only some levels, such as a
	// municipality without a neighbourhood.
	@ManyToOne
	@JoinColumn(name = "continenteid", referencedColumnName = "id")
	private ContinenteR continente;

	@ManyToOne
	@JoinColumn(name = "paisid", referencedColumnName = "id")
	private PaisR pais;

	@ManyToOne
	@JoinColumn(name = "regiaoid", referencedColumnName = "id")
	private RegiaoR regiao;

	@ManyToOne
	@JoinColumn(name = "ufid", referencedColumnName = "id")
	private UfR uf;

	@ManyToOne
	@JoinColumn(name = "municipioid", referencedColumnName = "id")
	private MunicipioR municipio;

	// The neighbourhood link uses the reduced BairroR type and not the Bairro entity, so loading a
	// record does not bring in the full Bairro mapping.
	@ManyToOne
	@JoinColumn(name = "bairroid", referencedColumnName = "id")
	private BairroR bairro;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public String getTipoLogradouro() {
		return tipoLogradouro;
	}

	public void setTipoLogradouro(String tipoLogradouro) {
		this.tipoLogradouro = tipoLogradouro;
	}

	public Boolean getCepGeral() {
		return cepGeral;
	}

	public void setCepGeral(Boolean cepGeral) {
		this.cepGeral = cepGeral;
	}

	public ContinenteR getContinente() {
		return continente;
	}

	public void setContinente(ContinenteR continente) {
		this.continente = continente;
	}

	public PaisR getPais() {
		return pais;
	}

	public void setPais(PaisR pais) {
		this.pais = pais;
	}

	public RegiaoR getRegiao() {
		return regiao;
	}

	public void setRegiao(RegiaoR regiao) {
		this.regiao = regiao;
	}

	public UfR getUf() {
		return uf;
	}

	public void setUf(UfR uf) {
		this.uf = uf;
	}

	public MunicipioR getMunicipio() {
		return municipio;
	}

	public void setMunicipio(MunicipioR municipio) {
		this.municipio = municipio;
	}

	public BairroR getBairro() {
		return bairro;
	}

	public void setBairro(BairroR bairro) {
		this.bairro = bairro;
	}

}
