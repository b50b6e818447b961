/*
 * Issues and reads HS512-signed JWTs whose subject and claims each hold a value encrypted by
 * Crypto, and that same Crypto supplies the signing key. gerarToken and gerarTokenPublico share
 * tokenHeader for the subject, user, installation and issue-date claims, and tokenBuilder for
 * signing; the token type decides the lifetime. Reading goes the other way: each reader parses and
 * verifies the signature, decrypts a claim and parses it back from text. extrairTokenUsuario then
 * loads the user to build a TokenUsuario.
 */
package br.com.quademex.security.token;

import br.com.galdedex.modelo.sistema.InstalacaoPrincipal;
import br.com.galdedex.modelo.sistema.UsuarioInstalacao;
import br.com.galdedex.servico.seguranca.InstalacaoPrincipalServico;
import br.com.norterel.framework.exception.comum.TokenException;
import br.com.norterel.framework.security.token.TokenUsuario;
import br.com.norterel.modelo.comum.enumerador.TokenEnum;
import br.com.norterel.modelo.erp.adm.enumerador.UsuarioEnum;
import br.com.norterel.modelo.erp.seguranca.UsuarioLogin;
import br.com.norterel.servico.erp.seguranca.UsuarioServico;
import br.com.norterel.utilitario.Crypto;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TokenUtil {

	/**
	 * Source of both claim encryption and the HMAC key, so issuing and reading must share the same
	 * secret or parsing fails on the signature.
	 */
	private Crypto crypto = new Crypto();

	private static final String TOKEN = "token";

	private static final String EMPTY = "";

	private static final String PRE_AUTORIZACAO = "10";

	private static final String API_CORE = "20";

	/**
	 * Claim names are short keys, and every claim value written in this class is stored encrypted.
	 */
	private static final String CLAIMS_INSTALACAO_ID = "0";

	private static final String CLAIMS_USUARIOID = "1";

	private static final String CLAIMS_DATA_TOKEN = "2";

	private static final String CLAIMS_TIPO_TOKEN = "3";

	private static final String CLAIMS_INTEGRADOR = "4";

	/**
	 * Holds the token error of the request running on each thread, so requests at once never read or
	 * clear one another's error.
	 */
	public static final ThreadLocal<TokenException> EXCEPTION_AUTHENTICATION_CURRENT = new ThreadLocal<>();

	@Autowired
	private TokenUsuarioAutenticacaoServico tokenUsuarioServico;

	@Autowired
	private InstalacaoPrincipalServico instalacaoPrincipalServico;

	@Autowired
	private UsuarioServico usuarioServico;

	/**
	 * 86,400,000 ms is 24 hours from now.
	 */
	private Date gerarDataExpiracao() {
		return new Date(System.currentTimeMillis() + 86_400_000L);
	}

	private Date gerarDataExpiracao30Segundos() {
		return new Date(System.currentTimeMillis() + 30 * 1000);
	}

	private Date gerarDataExpiracaoMozaikoPay() {
		return new Date(System.currentTimeMillis());
	}

	/**
	 * Throws on a bad signature or a past expiry, which is why the request filter checks validity
	 * or expiry first. Roles are never read from the token, so the user always gets an empty
	 * authority set. The installation claim must be present, since it is parsed without a presence
	 * check.
	 */
	public final TokenUsuario extrairTokenUsuario(final String token) throws Exception {
		final Claims claims = Jwts.parser().setSigningKey(crypto.getSecretWord()).parseClaimsJws(token).getBody();

		final Set<String> permisoesUsuario = new HashSet<String>();

		String usuario = (String) crypto.descriptografarParaObjeto(claims.getSubject());
		String usuarioId = (String) crypto.descriptografarParaObjeto(claims.get(CLAIMS_USUARIOID).toString());
		Integer instalacaoId = Integer
				.parseInt((String) crypto.descriptografarParaObjeto(claims.get(CLAIMS_INSTALACAO_ID).toString()));
		Integer tipoToken = Integer
				.parseInt((String) crypto.descriptografarParaObjeto(claims.get(CLAIMS_TIPO_TOKEN).toString()));

		long integradorId = 0;

		if (claims.containsKey(CLAIMS_INTEGRADOR))
			integradorId = Long
					.parseLong((String) crypto.descriptografarParaObjeto(claims.get(CLAIMS_INTEGRADOR).toString()));

		// instalação -1 indica usuário temporário, sem vínculo com instalação
		if (instalacaoId == -1) {
			return tokenUsuarioServico.construirUsuarioParaAutenticacaoTemporaria(usuario, new String(), Boolean.TRUE,
					permisoesUsuario, usuarioId, UsuarioEnum.COMUM.getValue(), tipoToken);

		} else {

			UsuarioLogin usuarioLogin = null;
			UsuarioInstalacao usuarioInstalacao = null;

			// Database-login tokens load the user by id from the local login store and build an
			// installation holding only its id; every other type looks the user up through the
			// installation service by installation id and user id.
			switch (TokenEnum.fromValue(tipoToken)) {
			case AUTENTICACAO_DB:
				usuarioLogin = usuarioServico.loginLocalPorId(Long.parseLong(usuarioId));
				usuarioInstalacao = new UsuarioInstalacao(new InstalacaoPrincipal(usuarioLogin.getInstalacaoId()));
				break;
			default:
				usuarioInstalacao = instalacaoPrincipalServico.buscarUsuarioInstalacaoPorInstalacaoId(instalacaoId,
						Long.parseLong(usuarioId));
				break;
			}

			// Password and user type come from whichever record was loaded: usuarioLogin when the
			// database branch ran, usuarioInstalacao otherwise.
			String senha = Objects.nonNull(usuarioLogin) ? usuarioLogin.getSenha()
					: usuarioInstalacao.getUsuario().getSenha();
			Integer tipo = Objects.nonNull(usuarioLogin) ? usuarioLogin.getTipo() : usuarioInstalacao.getTipoUsuario();

			return tokenUsuarioServico.construirUsuarioParaAutenticacao(usuarioInstalacao, usuario, senha, Boolean.TRUE,
					permisoesUsuario, usuarioId, tipo, tipoToken);

		}

	}

	/**
	 * The chosen TokenEnum sets both the type claim and the lifetime: TEMPORARIO lasts 30 seconds,
	 * while AUTENTICACAO_DB, LICENCIAMENTO and every other value last 24 hours, with any unlisted
	 * value written as AUTENTICACAO.
	 */
	public final String gerarToken(final TokenEnum token, final UsuarioInstalacao usuarioInstalacao, final Long usuarioId,
			final String nomeIdentificador) throws Exception {

		final Claims claims = tokenHeader(usuarioInstalacao, usuarioId, nomeIdentificador);

		Date expiration;

		switch (token) {
		case AUTENTICACAO_DB:
			expiration = gerarDataExpiracao();
			// Appending EMPTY turns the number into a String before encryption, which is the type
			// the readers cast back to before Integer.parseInt.
			claims.put(CLAIMS_TIPO_TOKEN,
					crypto.criptografarObjeto(TokenEnum.AUTENTICACAO_DB.getValue() + EMPTY));
			break;
		case TEMPORARIO:
			expiration = gerarDataExpiracao30Segundos();
			claims.put(CLAIMS_TIPO_TOKEN,
					crypto.criptografarObjeto(TokenEnum.TEMPORARIO.getValue() + EMPTY));
			break;
		case LICENCIAMENTO:
			expiration = gerarDataExpiracao();
			claims.put(CLAIMS_TIPO_TOKEN,
					crypto.criptografarObjeto(TokenEnum.LICENCIAMENTO.getValue() + EMPTY));
			break;
		default:
			expiration = gerarDataExpiracao();
			claims.put(CLAIMS_TIPO_TOKEN,
					crypto.criptografarObjeto(TokenEnum.AUTENTICACAO.getValue() + EMPTY));
		}

		return tokenBuilder(claims, expiration);

	}

	/**
	 * Public tokens carry type PUBLICO and the integrator id in addition to the common header
	 * claims.
	 */
	public final String gerarTokenPublico(final UsuarioInstalacao usuarioInstalacao, final Long usuarioId,
			final String nomeIdentificador, final Long integradorId) throws Exception {

		final Claims claims = tokenHeader(usuarioInstalacao, usuarioId, nomeIdentificador);

		claims.put(CLAIMS_TIPO_TOKEN,
					crypto.criptografarObjeto(TokenEnum.PUBLICO.getValue() + EMPTY));

		claims.put(CLAIMS_INTEGRADOR, crypto.criptografarObjeto(integradorId + EMPTY));

		// token público não expira
		return tokenBuilder(claims, null);

	}

	/**
	 * Returns null both when the token cannot be parsed, which includes an already expired token,
	 * and when it has no expiry, as public tokens do.
	 */
	public final Date getDataExpiracaoToken(final String token) {

		Date expiracao;
		try {
			Claims claims = getClaimsToken(token);
			expiracao = claims.getExpiration();
		} catch (Exception e) {
			expiracao = null;
		}

		return expiracao;
	}

	/**
	 * True only when the signature and expiry check out and the body has at least one claim; any
	 * parse error gives false, and a public token passes because it has no expiry.
	 */
	public Boolean tokenValido(final String token) {

		Claims claims = null;

		try {
			claims = getClaimsToken(token);

			return !claims.isEmpty();
		} catch (Exception e) {
			return Boolean.FALSE;
		}

	}

	/**
	 * A null expiry counts as expired, so a public or unreadable token always gives true; a
	 * 24-hour token issued an hour ago gives a future date and false.
	 */
	public final Boolean tokenExpirou(final String token) {
		Date expiracao = getDataExpiracaoToken(token);
		return Objects.isNull(expiracao) || expiracao.before(new Date());
	}

	/**
	 * Returns the value under the key token as text; with no such key, get() throws
	 * NoSuchElementException.
	 */
	public String extrairToken(final HashMap<String, Object> retorno) {
		return retorno.entrySet().stream().filter(f -> f.getKey().equals(TOKEN)).map(m -> m.getValue()).findFirst().get()
				.toString();
	}

	/**
	 * Unlike tokenValido, parse errors propagate to the caller instead of yielding false.
	 */
	public Boolean tokenPublico(final String token) throws Exception {

		final Claims claims = Jwts.parser().setSigningKey(crypto.getSecretWord()).parseClaimsJws(token).getBody();

		int tipoToken = Integer
				.parseInt((String) crypto.descriptografarParaObjeto(claims.get(CLAIMS_TIPO_TOKEN).toString()));

		return TokenEnum.fromValue(tipoToken).getValue() == TokenEnum.PUBLICO.getValue();

	}

	/**
	 * The integrator claim is written only by gerarTokenPublico, so other tokens cannot be read
	 * here.
	 */
	public Long tokenPublicoIntegrador(final String token) throws Exception {

		final Claims claims = Jwts.parser().setSigningKey(crypto.getSecretWord()).parseClaimsJws(token).getBody();

		return Long.parseLong((String) crypto.descriptografarParaObjeto(claims.get(CLAIMS_INTEGRADOR).toString()));

	}

	public Long tokenPublicoUsuario(final String token) throws Exception {

		final Claims claims = Jwts.parser().setSigningKey(crypto.getSecretWord()).parseClaimsJws(token).getBody();

		return Long.parseLong((String) crypto.descriptografarParaObjeto(claims.get(CLAIMS_USUARIOID).toString()));

	}

	public Integer tokenPublicoInstalacao(final String token) throws Exception {

		final Claims claims = Jwts.parser().setSigningKey(crypto.getSecretWord()).parseClaimsJws(token).getBody();

		return Integer.parseInt((String) crypto.descriptografarParaObjeto(claims.get(CLAIMS_INSTALACAO_ID).toString()));

	}

	/**
	 * The installation claim is written only when usuarioInstalacao is non-null, and the issue
	 * date is encrypted as a Date object rather than as text.
	 */
	private Claims tokenHeader(final UsuarioInstalacao usuarioInstalacao, Long usuarioId, final String nomeIdentificador) throws Exception {

		final Claims claims = Jwts.claims().setSubject(crypto.criptografarObjeto(nomeIdentificador));
		if (Objects.nonNull(usuarioInstalacao))
			claims.put(CLAIMS_INSTALACAO_ID,
					crypto.criptografarObjeto(usuarioInstalacao.getInstalacaoPrincipal().getId() + EMPTY));

		claims.put(CLAIMS_USUARIOID, crypto.criptografarObjeto(usuarioId + EMPTY));
		
		claims.put(CLAIMS_DATA_TOKEN, crypto.criptografarObjeto(new Date()));

		return claims;

	}

	/**
	 * A null expiration leaves out the exp claim, so the parser never rejects such a token for
	 * age.
	 */
	private String tokenBuilder(final Claims claims, final Date expiration) throws Exception {
		JwtBuilder jwtBuilder = Jwts.builder().setClaims(claims);

		if (Objects.nonNull(expiration))
			jwtBuilder.setExpiration(expiration);

		return jwtBuilder.signWith(SignatureAlgorithm.HS512, crypto.getSecretWord()).compact();
	}

	/**
	 * Swallows every parse failure, so callers see null rather than an exception.
	 */
	private Claims getClaimsToken(final String token) {

		Claims claims = null;
		try {
			claims = Jwts.parser().setSigningKey(crypto.getSecretWord()).parseClaimsJws(token).getBody();
		} catch (Exception e) {
			claims = null;
		}

		return claims;
	}

}
