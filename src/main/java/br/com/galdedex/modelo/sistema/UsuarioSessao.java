/*
 * Persists one user session in sistema.usuariosessao. It records the user's UUID, an optional
 * code, the session token, the client IP address and user agent, and the installation the session
 * belongs to. Start and end bookkeeping comes from EntidadeBaseComInicioEConclusao. The full
 * constructor sets every field at once, and JPA uses the no-argument one when it builds objects
 * from rows.
 */
package br.com.galdedex.modelo.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseComInicioEConclusao;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

@Entity
@Table(name = "usuariosessao", schema = "sistema",
		indexes = {
				@Index(name = "usuariosessao_pkey", columnList = "id", unique = true),
		})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.usuariosessao_id_seq", allocationSize = 1)
public class UsuarioSessao extends EntidadeBaseComInicioEConclusao {

	@Column(nullable = false)
	private String usuarioUUID;

	@Column
	private String codigo;

	// Bean Validation rejects an empty or whitespace-only token. The column constraint alone would
	// only reject null.
	@NotBlank
	@Column(nullable = false)
	private String token;

	@NotBlank
	@Column(nullable = false)
	private String enderecoIP;

	@Column
	private String userAgent;

	// Insert-only: updatable = false leaves this column out of UPDATE statements, so a value
	// changed after the first save never reaches the database. It is also kept out of JSON.
	@JsonIgnore
	@Column(name = "instalacaoid", nullable = false, updatable = false, insertable = true)
	private Integer instalacaoId;

	public UsuarioSessao() {
	}

	// Stores every argument as given, including a null codigo or userAgent. Those two columns
	// allow null.
	public UsuarioSessao(String usuarioUUID, String codigo, String token,
						 String enderecoIP, String userAgent, Integer instalacaoId) {
		super();
		this.usuarioUUID = usuarioUUID;
		this.codigo = codigo;
		this.token = token;
		this.enderecoIP = enderecoIP;
		this.userAgent = userAgent;
		this.instalacaoId = instalacaoId;
	}

	public String getUsuarioUUID() {
		return usuarioUUID;
	}

	public void setUsuarioUUID(String usuarioUUID) {
		this.usuarioUUID = usuarioUUID;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getEnderecoIP() {
		return enderecoIP;
	}

	public void setEnderecoIP(String enderecoIP) {
		this.enderecoIP = enderecoIP;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public Integer getInstalacaoId() {
		return instalacaoId;
	}

	public void setInstalacaoId(Integer instalacaoId) {
		this.instalacaoId = instalacaoId;
	}
}
