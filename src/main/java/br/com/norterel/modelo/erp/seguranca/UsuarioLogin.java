package br.com.norterel.modelo.erp.seguranca;

import java.io.Serializable;

/**
 * Dados do usuário do banco local usados no login do POS (AUTENTICACAO_DB) e na leitura do token.
 * Montado pela consulta de UsuarioRepositorio; a instalação vem do UsuarioCtrl.
 */
public class UsuarioLogin implements Serializable {
	private static final long serialVersionUID = 3950446337917152870L;

	private Long id;
	private String uuid;
	private String codigo;
	private String nome;
	private String senha;
	private Integer tipo;
	private Integer instalacaoId;

	public UsuarioLogin(Long id, String uuid, String codigo, String nome, String senha, Integer tipo,
			Integer instalacaoId) {
		this.id = id;
		this.uuid = uuid;
		this.codigo = codigo;
		this.nome = nome;
		this.senha = senha;
		this.tipo = tipo;
		this.instalacaoId = instalacaoId;
	}

	public Long getId() {
		return id;
	}

	public String getUuid() {
		return uuid;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getNome() {
		return nome;
	}

	public String getSenha() {
		return senha;
	}

	public Integer getTipo() {
		return tipo;
	}

	public Integer getInstalacaoId() {
		return instalacaoId;
	}
}
