/*
 * Builds the authenticated principal that token extraction hands back. Role strings become Spring
 * Security authorities, a Spring User is wrapped in a TokenUsuario with the key, user type and
 * token type, and the result is marked authenticated. The full builder also copies installation
 * data from a UsuarioInstalacao, while the temporary builder leaves it unset.
 */
package br.com.quademex.security.token;

import br.com.galdedex.modelo.sistema.UsuarioInstalacao;
import br.com.norterel.framework.security.token.TokenUsuario;
import br.com.norterel.modelo.comum.enumerador.TokenEnum;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.User;
import org.springframework.stereotype.Component;

@Component
public final class TokenUsuarioAutenticacaoServico {

	/**
	 * The roles go through a HashSet, so duplicate names yield one authority and the returned list
	 * has no set order; an empty set gives an empty list.
	 */
	private List<GrantedAuthority> construirPermissaoUsuario(final Set<String> RegrasUsuario) {

		Set<GrantedAuthority> listaRegras = new HashSet<GrantedAuthority>();

		for (String role : RegrasUsuario) {
			listaRegras.add(new SimpleGrantedAuthority(role));
		}

		List<GrantedAuthority> regras = new ArrayList<GrantedAuthority>(listaRegras);

		return regras;

	}

	public final TokenUsuario construirUsuarioParaAutenticacao(final UsuarioInstalacao usuarioInstalacao, final String nome,
			final String senha, final boolean ativo, final Set<String> regras, final String chave, final Integer tipoUsuario,
			final Integer tipoToken) {

		// Only enabled comes from the caller; account-not-expired, credentials-not-expired and
		// not-locked are always true.
		final User usuarioSpring = new User(
				nome, senha, ativo, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE,
				construirPermissaoUsuario(regras));

		TokenUsuario tokenUsuario = new TokenUsuario(usuarioSpring, chave, tipoUsuario, tipoToken);

		// Database-login tokens get only the installation id, while any other type also gets the
		// installation's tenant; with a null UsuarioInstalacao neither is set.
		if (tipoToken.equals(TokenEnum.AUTENTICACAO_DB.getValue())) {

			if (Objects.nonNull(usuarioInstalacao)) {
				tokenUsuario.setInstalacaoId(usuarioInstalacao.getInstalacaoPrincipal().getId());
			}
		} else {
			if (Objects.nonNull(usuarioInstalacao)) {
				tokenUsuario.setInstalacaoId(usuarioInstalacao.getInstalacaoPrincipal().getId());

				tokenUsuario.setTenantRequisicao(usuarioInstalacao.getInstalacaoPrincipal().getTenant());
			}
		}

		tokenUsuario.setAuthenticated(Boolean.TRUE);

		return tokenUsuario;

	}

	public final TokenUsuario construirUsuarioParaAutenticacaoTemporaria(String nome, String senha, boolean ativo,
			Set<String> regras, String chave, Integer tipoUsuario, Integer tipoToken) {

		final User usuarioSpring = new User(
				nome, senha, ativo, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE,
				construirPermissaoUsuario(regras));

		TokenUsuario tokenTemporario = new TokenUsuario(usuarioSpring, chave, tipoUsuario, tipoToken);

		tokenTemporario.setAuthenticated(Boolean.TRUE);

		return tokenTemporario;

	}

}
