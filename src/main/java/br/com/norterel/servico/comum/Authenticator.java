/*
 * Puts an authenticated token into Spring Security's context for the current thread and can clear
 * it again. Each authenticate path first resolves the principal and their installations through
 * UsuarioPrincipalServico. It then hands them to authenticateDafeult, which builds a TokenUsuario
 * from the first installation and stores it. unauthenticatingManifestacao undoes any of these
 * paths by setting the authentication to null.
 */
package br.com.norterel.servico.comum;

import br.com.quademex.security.token.TokenUsuarioAutenticacaoServico;
import br.com.galdedex.modelo.seguranca.UsuarioPrincipal;
import br.com.galdedex.modelo.sistema.UsuarioInstalacao;
import br.com.galdedex.servico.seguranca.UsuarioPrincipalServico;
import br.com.norterel.framework.security.token.TokenUsuario;
import br.com.norterel.modelo.comum.enumerador.TokenEnum;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;

import java.util.HashSet;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

@Service
public final class Authenticator {

	@Autowired
	private TokenUsuarioAutenticacaoServico tokenUsuarioServico;

	@Autowired
	private UsuarioPrincipalServico usuarioPrincipalServico;

	public void unauthenticatingManifestacao() {
		unauthenticatingDafeult();
	}

	/**
	 * The UsuarioR is built from the principal's own name, so the token name matches the
	 * principal.
	 */
	public void authenticateManifestacao(UsuarioPrincipal usuarioPrincipal) {
		List<UsuarioInstalacao> instalacoes =
				usuarioPrincipalServico
						.buscarUsuarioInstalacoesRabbitMQ(usuarioPrincipal);
		authenticateDafeult(
				usuarioPrincipal,
				new UsuarioR(usuarioPrincipal.getNome()),
				instalacoes,
				TokenEnum.AUTENTICACAO
						.getValue());
	}

	/**
	 * The principal is looked up by the received user's UUID, but the token name comes from the
	 * passed UsuarioR.
	 */
	public void authenticateRabbitMQ(UsuarioR usuario) {
		UsuarioPrincipal usuarioPrincipal = buscarPorUUID(usuario.getUuid());
		List<UsuarioInstalacao> instalacoes =
				usuarioPrincipalServico
						.buscarUsuarioInstalacoesRabbitMQ(usuarioPrincipal);
		authenticateDafeult(
				usuarioPrincipal,
				usuario,
				instalacoes,
				TokenEnum.AUTENTICACAO
						.getValue());
	}

	/**
	 * Unlike the other paths, the caller supplies the installations and token type directly.
	 */
	public void reauthenticate(UsuarioPrincipal usuarioPrincipal,
			UsuarioR usuario, List<UsuarioInstalacao> instalacoes, Integer tipoToken) {
		authenticateDafeult(usuarioPrincipal, usuario, instalacoes, tipoToken);
	}

	private void authenticateDafeult(
			UsuarioPrincipal usuarioPrincipal,
			UsuarioR usuario,
			List<UsuarioInstalacao> instalacoes, Integer tipoToken) {
		// The first installation is used as the tenant, so the list order decides the tenant. An
		// empty list throws IndexOutOfBoundsException before any token is built.
		UsuarioInstalacao tenantUsuario = instalacoes.get(0);
		TokenUsuario tokenUsuario = tokenUsuarioServico
				.construirUsuarioParaAutenticacao(
						tenantUsuario,
						usuario.getNome(),
						usuarioPrincipal.getSenha(),
						Boolean.TRUE,
						new HashSet<>(),
						usuarioPrincipal
								.getId().toString(),
						tenantUsuario
								.getTipoUsuario(),
						tipoToken);
		// The token is marked authenticated explicitly before being placed in the context.
		tokenUsuario.setAuthenticated(true);

		SecurityContextHolder.getContext().setAuthentication(tokenUsuario);
	}

	private void unauthenticatingDafeult() {
		// A null authentication leaves the thread's context unauthenticated.
		SecurityContextHolder.getContext().setAuthentication(null);
	}

	private UsuarioPrincipal buscarPorUUID(String uuid) {
		return usuarioPrincipalServico
				.buscarPorUUID(uuid);
	}

}
