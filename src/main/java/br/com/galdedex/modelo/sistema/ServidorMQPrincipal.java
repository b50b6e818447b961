/*
 * Maps a message-broker server in sistema.servidormq, holding its host, credentials and connection
 * URL. The URL is never taken from JSON; it is built by montarURL from usuario, senha and
 * servidor. Those three must be set before calling montarURL, and the call must come before saving
 * because url is not null. The password can be read from incoming JSON but is never written out.
 */
package br.com.galdedex.modelo.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(	name = "servidormq", schema = "sistema",
		indexes = { 
				@Index(name = "servidormq_pkey", columnList = "id", unique = true)
		})
@SequenceGenerator(name = "id", schema = "sistema",sequenceName = "sistema.servidormq_id_seq", allocationSize = 1)
public class ServidorMQPrincipal extends EntidadeBase<Long>  {
	private static final long serialVersionUID = 7873898416692578205L;
	// Format used by montarURL, filled with user, password, host and virtual host in that order.
	private static final String AMQP_URL = "amqp://%s:%s@%s/%s";
	
	@JsonIgnore
	@Column(name="instalacaoid", nullable = false, updatable = false, insertable = true)
	private Integer instalacaoId;
	@Column
	private String codigo;
	@Column(nullable = false)
	private String nome;
	@Column(nullable = false)
	private String servidor;
	@Column(nullable = false)
	private String usuario;
	// WRITE_ONLY lets Jackson read senha from incoming JSON but leaves it out of serialized
	// output.
	@JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
	@Column(nullable = false)
	private String senha;
	// Because of JsonIgnore, a url sent in JSON is dropped, so montarURL or the setter must fill
	// it.
	@JsonIgnore
	@Column(nullable = false)
	private String url;
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;
	
	public ServidorMQPrincipal() {
		
	}
	
	public ServidorMQPrincipal(Integer instalacaoId, String uuid, String codigo, String nome, String servidor, String usuario, String senha, String url, Boolean ativo) {
		
		super.setUuid(uuid);
		this.instalacaoId = instalacaoId;
		this.codigo = codigo;
		this.nome = nome;
		this.servidor = servidor;
		this.usuario = usuario;
		this.senha = senha;
		this.url = url;
		this.ativo = ativo;
		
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

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getServidor() {
		return servidor;
	}

	public void setServidor(String servidor) {
		this.servidor = servidor;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
	
	public void montarURL() {
		// O usuário também é usado como virtual host
		setUrl(String.format(AMQP_URL, getUsuario(), getSenha(), getServidor(), getUsuario()));
	}

}
