package br.com.quademex.security.token;

import br.com.galdedex.servico.seguranca.UsuarioPrincipalServico;
import br.com.norterel.framework.exception.comum.TokenException;
import br.com.norterel.framework.security.token.TokenUsuario;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public final class TokenAutenticacaoServico {

	private static final String HEADER_TOKEN = "Authorization";

	private Logger LOG = LoggerFactory.getLogger(TokenAutenticacaoServico.class);

	@Autowired
	private TokenUtil tokenUtil;

	@Autowired
	private UsuarioPrincipalServico usuarioPrincipalServico;

	/**
	 * Resolves the request's Authorization header to a TokenUsuario. Throws TokenException when
	 * the header is absent, empty or not a Bearer token, or a public token fails validation, or a non-public token has
	 * expired. Returns null when extraction yields no user.
	 */
	public final TokenUsuario getAutenticacao(final HttpServletRequest request) throws Exception {

		String token = request.getHeader(HEADER_TOKEN);

		LOG.info("Header de Autorização ", token);

		String mensagemErro = null;

		if (Objects.nonNull(token) && token.regionMatches(true, 0, "Bearer ", 0, 7)) {
			// remove o prefixo do esquema ("Bearer ")
			token = token.substring(7);

			// The session check runs before the token type is known, so it covers public and
			// non-public tokens alike.
			usuarioPrincipalServico.validarSessaoToken(token, request.getServletPath());

			// tokenPublico parses the signed token, so a bad signature throws out of this method
			// here.
			if (tokenUtil.tokenPublico(token)) {
				if (tokenUtil.tokenValido(token)) {
					TokenUsuario tokenUsuario = tokenUtil.extrairTokenUsuario(token);
					if (Objects.nonNull(tokenUsuario)) {
						return tokenUsuario;
					}
				} else {
					mensagemErro = "Token publico não é válido.";
				}
			} else {
				if (tokenUtil.tokenExpirou(token))
					mensagemErro = "Acesso expirado, faça login novamente.";
				else {
					TokenUsuario tokenUsuario = tokenUtil.extrairTokenUsuario(token);
					if (Objects.nonNull(tokenUsuario)) {
						return tokenUsuario;
					}
				}
			}
		} else {
			mensagemErro = "Token não informado.";
		}

		if (Objects.nonNull(mensagemErro))
			throw new TokenException(mensagemErro);

		return null;
	}

}
