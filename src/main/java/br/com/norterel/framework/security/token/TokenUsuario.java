/*
 * Adapts a Spring Security User into an Authentication, so that the user can be put into the
 * security context together with extra per-request data. Name, authorities and credentials are all
 * read live from the wrapped User. The key, the type fields, the installation and establishment
 * ids and the Tenant are separate mutable fields, filled either by the four-argument constructor
 * or by setters.
 */
package br.com.norterel.framework.security.token;

import br.com.galdedex.modelo.sistema.Tenant;

import java.util.Collection;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.User;

public class TokenUsuario implements Authentication{

	private static final long serialVersionUID = 1670092764356495519L;
	private final User usuario;
	/**
	 * Starts as true, so every newly built token reports itself as authenticated until
	 * setAuthenticated(false) is called.
	 */
	private boolean autenticado = true;
	private String chave;
	private Integer tipo;
	private Integer tokenTipo; // Tipo de acesso
	private Integer instalacaoId;
	private Tenant tenantRequisicao;
	private Long estabelecimentoId;

	/**
	 * Leaves chave, tipo, tokenTipo and all the other context fields null until their setters are
	 * called.
	 */
	public TokenUsuario(User usuario){
		this.usuario = usuario;
	}
	
	public TokenUsuario(User usuario, String chave, Integer tipo, Integer tokenTipo){
		this.usuario = usuario;
		this.chave = chave;
		this.tipo = tipo;
		this.tokenTipo = tokenTipo;
	}
	
	@Override
	public String getName() {
		return this.usuario.getUsername();
	}

	@Override
	public Collection<? extends GrantedAuthority> getAuthorities() {
		return this.usuario.getAuthorities();
	}

	@Override
	public Object getCredentials() {
		return this.usuario.getPassword();
	}

	@Override
	public Object getDetails() {
		return this.usuario;
	}

	/**
	 * Returns the username string rather than the User, so callers that want the full User must go
	 * through getDetails.
	 */
	@Override
	public Object getPrincipal() {
		return this.usuario.getUsername();
	}

	@Override
	public boolean isAuthenticated() {
		return this.autenticado;
	}

	/**
	 * Stores any value given and never throws, despite the declared exception.
	 */
	@Override
	public void setAuthenticated(boolean isAuthenticated)
			throws IllegalArgumentException {
		this.autenticado = isAuthenticated;
		
	}

	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

	public Integer getTokenTipo() {
		return tokenTipo;
	}

	public void setTokenTipo(Integer tokenTipo) {
		this.tokenTipo = tokenTipo;
	}

	public Tenant getTenantRequisicao() {
		return tenantRequisicao;
	}

	public void setTenantRequisicao(Tenant tenantRequisicao) {
		this.tenantRequisicao = tenantRequisicao;
	}

	public Integer getInstalacaoId() {
		return instalacaoId;
	}

	public void setInstalacaoId(Integer instalacaoId) {
		this.instalacaoId = instalacaoId;
	}

	public Long getEstabelecimentoId() {
		return estabelecimentoId;
	}

	public void setEstabelecimentoId(Long estabelecimentoId) {
		this.estabelecimentoId = estabelecimentoId;
	}

}
