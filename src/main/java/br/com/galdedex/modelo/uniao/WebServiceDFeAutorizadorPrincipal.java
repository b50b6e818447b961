/*
 * Root of the web service address tree in uniao.webservicedfeautorizador. It holds a named record
 * tied to an installation id, an optional code and modelodfcodigo, and a list of
 * WebServiceDFeAutorizadorEnderecoPrincipal rows. Persisting, merging or removing a root cascades
 * to its addresses and from each address to its UF rows. Loading a root eagerly pulls in both
 * levels. Jackson writes the addresses as nested children and leaves their back links out.
 */
package br.com.galdedex.modelo.uniao;

import br.com.norterel.modelo.comum.EntidadeBaseComInicioEConclusao;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "webservicedfeautorizador", schema = "uniao",
	indexes = {
			@Index(name = "webservicedfeautorizador_pkey", columnList = "id", unique = true),
	})
@SequenceGenerator(name = "id", schema = "uniao", sequenceName = "uniao.webservicedfeautorizador_id_seq", allocationSize = 1)
public class WebServiceDFeAutorizadorPrincipal extends EntidadeBaseComInicioEConclusao {
	private static final long serialVersionUID = -4352334525416778484L;

	@NotBlank
	@Column(nullable = false)
	private String nome;

	// Required and insert-only. JPA writes it with the first INSERT and leaves it out of later
	// UPDATEs, so moving a saved record to another installation through the setter changes nothing
	// in the database.
	@NotNull
	@Column(name = "instalacaoid", nullable = false, updatable = false, insertable = true)
	private Integer instalacaoId;

	private String codigo;

	@Column(name = "modelodfcodigo")
	private String modeloDfCodigo;

	// Inverse side, mapped by each address's webServiceDFeAutorizador field, and only that field
	// writes the foreign key. An address added here must also point back at this object. Eager
	// SUBSELECT fetching loads the addresses of all roots read together in one extra query.
	@Valid
	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference("web-service-dfe-autorizador-endereco")
	@OneToMany(mappedBy = "webServiceDFeAutorizador", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<WebServiceDFeAutorizadorEnderecoPrincipal> webServiceDFeAutorizadorEnderecos = new ArrayList<>();

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Integer getInstalacaoId() {
		return instalacaoId;
	}

	public void setInstalacaoId(Integer instalacaoId) {
		this.instalacaoId = instalacaoId;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getModeloDfCodigo() {
		return modeloDfCodigo;
	}

	public void setModeloDfCodigo(String modeloDfCodigo) {
		this.modeloDfCodigo = modeloDfCodigo;
	}

	public List<WebServiceDFeAutorizadorEnderecoPrincipal> getWebServiceDFeAutorizadorEnderecos() {
		return webServiceDFeAutorizadorEnderecos;
	}

	// Stores the given list itself. Addresses left out of the new list are not deleted, since no
	// orphan removal is declared.
	public void setWebServiceDFeAutorizadorEnderecos(List<WebServiceDFeAutorizadorEnderecoPrincipal> webServiceDFeAutorizadorEnderecos) {
		this.webServiceDFeAutorizadorEnderecos = webServiceDFeAutorizadorEnderecos;
	}
}
