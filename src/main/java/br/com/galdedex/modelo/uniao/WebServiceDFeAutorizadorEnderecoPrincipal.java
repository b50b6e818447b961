/*
 * Maps one address row of uniao.webservicedfeautorizadorendereco: a name, an optional code, a
 * type, an environment, a URL and a version. It sits in the middle of a three-level tree, below
 * one WebServiceDFeAutorizadorPrincipal and above a list of
 * WebServiceDFeAutorizadorEndereco_UFPrincipal rows. Two Jackson managed/back reference pairs let
 * each level write its children to JSON without the back links looping. On reading, the pairs
 * point each child back at its parent. Type and environment are stored as integers, and every get
 * and set passes them through TipoWebEnum and AmbienteWebEnum.
 */
package br.com.galdedex.modelo.uniao;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBaseComInicioEConclusao;
import br.com.norterel.modelo.erp.uniao.enumerador.AmbienteWebEnum;
import br.com.norterel.modelo.erp.uniao.enumerador.TipoWebEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "webservicedfeautorizadorendereco", schema = "uniao",
		indexes = {
				@Index(name = "webservicedfeautorizadorendereco_pkey", columnList = "id", unique = true),
				@Index(name = "webservicedfeautorizadorendereco_webservicedfeautorizador_fkey", columnList = "webservicedfeautorizadorid")
		})
@SequenceGenerator(name = "id", schema = "uniao", sequenceName = "uniao.webservicedfeautorizadorendereco_id_seq", allocationSize = 1)
public class WebServiceDFeAutorizadorEnderecoPrincipal extends EntidadeBaseComInicioEConclusao {
	private static final long serialVersionUID = -8753679091641844841L;
	
	@NotBlank
	@Column(nullable = false)
	private String nome;

	// Has no @Column, so it maps to a nullable column named after the field.
	private String codigo;

	// New rows start as RECEPCAO_EVENTO here and PRODUCAO for ambiente, which keeps both @NotNull
	// fields filled until a setter changes them.
	@NotNull
	@Column(nullable = false)
	@MozaikoFormatterEnum(enumerador = TipoWebEnum.class)
	private Integer tipo = TipoWebEnum.RECEPCAO_EVENTO.getValue();

	@NotNull
	@Column(nullable = false)
	@MozaikoFormatterEnum(enumerador = AmbienteWebEnum.class)
	private Integer ambiente = AmbienteWebEnum.PRODUCAO.getValue();

	@NotBlank
	@Column(nullable = false)
	private String url;

	@NotBlank
	@Column(nullable = false)
	private String versao;
	
	// The parent's list is mapped by this field, so this side writes the
	// webservicedfeautorizadorid column. An address added to the parent's list must also have this
	// field pointing at that parent, or its insert has no parent id.
	@NotNull
	@ManyToOne
	@JsonBackReference("web-service-dfe-autorizador-endereco")
	@JoinColumn(name = "webservicedfeautorizadorid", referencedColumnName = "id", nullable = false)
	private WebServiceDFeAutorizadorPrincipal webServiceDFeAutorizador;
	
	// Cascade ALL carries persist, merge and remove from this address down to its UF rows, and
	// @Valid makes validation descend into each of them. Loading is eager. SUBSELECT fetching
	// reads the UF rows for all addresses loaded together in one extra query rather than one query
	// per address. Rows dropped from this list are not deleted, since orphan removal is not
	// enabled.
	@Valid
	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference("web-service-dfe-autorizador-endereco-uf")
	@OneToMany(mappedBy = "webServiceDFeAutorizadorEndereco", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<WebServiceDFeAutorizadorEndereco_UFPrincipal> webServiceDFeAutorizadorEndereco_ufs = new ArrayList<>();

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	// Returns the stored code as TipoWebEnum resolves it. The setter applies the same lookup
	// before storing.
	public Integer getTipo() {
		return TipoWebEnum.fromValue(this.tipo).getValue();
	}

	public void setTipo(Integer tipo) {
		this.tipo = TipoWebEnum.fromValue(tipo).getValue();
	}

	public Integer getAmbiente() {
		return AmbienteWebEnum.fromValue(this.ambiente).getValue();
	}

	public void setAmbiente(Integer ambiente) {
		this.ambiente = AmbienteWebEnum.fromValue(ambiente).getValue();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersao() {
		return versao;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}

	public WebServiceDFeAutorizadorPrincipal getWebServiceDFeAutorizador() {
		return webServiceDFeAutorizador;
	}

	public void setWebServiceDFeAutorizador(WebServiceDFeAutorizadorPrincipal webServiceDFeAutorizador) {
		this.webServiceDFeAutorizador = webServiceDFeAutorizador;
	}

	public List<WebServiceDFeAutorizadorEndereco_UFPrincipal> getWebServiceDFeAutorizadorEndereco_ufs() {
		return webServiceDFeAutorizadorEndereco_ufs;
	}

	// Stores the given list itself, and it becomes the collection that cascading and eager loading
	// work on.
	public void setWebServiceDFeAutorizadorEndereco_ufs(List<WebServiceDFeAutorizadorEndereco_UFPrincipal> webServiceDFeAutorizadorEndereco_ufs) {
		this.webServiceDFeAutorizadorEndereco_ufs = webServiceDFeAutorizadorEndereco_ufs;
	}
}
