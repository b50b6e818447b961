/*
 * Maps one row of uniao.webservicedfeautorizadorendereco. Each row is a named endpoint with a URL,
 * a version, a type code and an environment code. It belongs to a WebServiceDFeAutorizador and
 * holds a list of WebServiceDFeAutorizadorEndereco_UF rows. The tipo and ambiente integers are
 * enum codes that go through TipoWebEnum or AmbienteWebEnum lookups on every read and write. The
 * child list is the inverse side of the relation: persist, merge and remove cascade to the
 * children, but the foreign key is written from each child's own reference. A child added to the
 * list therefore also needs setWebServiceDFeAutorizadorEndereco called on it.
 */
package br.com.norterel.modelo.erp.uniao;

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
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Table(name = "webservicedfeautorizadorendereco"
	, schema = "uniao"
	, indexes = {
				 @Index(name = "webservicedfeautorizadorendereco_pkey", columnList = "id", unique = true)
				,@Index(name = "webservicedfeautorizadorendereco_webservicedfeautorizador_fkey", columnList = "webservicedfeautorizadorid")
			})
@SequenceGenerator(name = "id", schema = "uniao", sequenceName = "uniao.webservicedfeautorizadorendereco_id_seq", allocationSize = 1)
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class WebServiceDFeAutorizadorEndereco extends EntidadeBaseComInicioEConclusao {

	private static final long serialVersionUID = 1214173942253124920L;

	@NotBlank
	@Column(nullable = false)
	private String nome;

	private String codigo;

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

	@NotNull
	@ManyToOne
	@JsonBackReference(value = "web-service-dfe-autorizador-endereco")
	@JoinColumn(name = "webservicedfeautorizadorid", referencedColumnName = "id", nullable = false)
	private WebServiceDFeAutorizador webServiceDFeAutorizador;

	// @Valid extends validation to each child. The empty @OrderBy sorts the list by the children's
	// primary key. EAGER with SUBSELECT loads the children of all enderecos returned by one query
	// in a single extra query. The reference name matches the @JsonBackReference in
	// WebServiceDFeAutorizadorEndereco_UF, so the children appear in this object's JSON but not
	// the other way round.
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference(value = "web-service-dfe-autorizador-endereco-uf")
	@OneToMany(mappedBy  = "webServiceDFeAutorizadorEndereco", cascade = {CascadeType.ALL}, fetch = FetchType.EAGER)
	private List<WebServiceDFeAutorizadorEndereco_UF> webServiceDFeAutorizadorEndereco_ufs = new ArrayList<>();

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

	// The stored code is resolved to a TipoWebEnum constant, and that constant's value is
	// returned.
	public Integer getTipo() {
		return TipoWebEnum.fromValue(tipo).getValue();
	}

	// The incoming code is resolved the same way before it is stored, so the field holds the value
	// of whatever constant fromValue returns.
	public void setTipo(Integer tipo) {
		this.tipo = TipoWebEnum.fromValue(tipo).getValue();
	}

	// Same round trip as getTipo, through AmbienteWebEnum.
	public Integer getAmbiente() {
		return AmbienteWebEnum.fromValue(ambiente).getValue();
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

	public WebServiceDFeAutorizador getWebServiceDFeAutorizador() {
		return webServiceDFeAutorizador;
	}

	public void setWebServiceDFeAutorizador(WebServiceDFeAutorizador webServiceDFeAutorizador) {
		this.webServiceDFeAutorizador = webServiceDFeAutorizador;
	}

	// Returns the live list, so changes made to it are what cascade on the next flush.
	public List<WebServiceDFeAutorizadorEndereco_UF> getWebServiceDFeAutorizadorEndereco_ufs() {
		return webServiceDFeAutorizadorEndereco_ufs;
	}
	
	// Replaces only the list reference; each child in it still needs its parent reference set
	// before its foreign key is written.
	public void setWebServiceDFeAutorizadorEndereco_ufs(
			List<WebServiceDFeAutorizadorEndereco_UF> webServiceDFeAutorizadorEndereco_ufs) {
		this.webServiceDFeAutorizadorEndereco_ufs = webServiceDFeAutorizadorEndereco_ufs;
	}
	
}
