/*
 * Manages user records and the authentication flow around them: lookup, insert, update, status
 * toggling, credential checks, token issuing and session login/logout. Logins resolve candidates
 * through the repository's login query and keep them by MD5 checksum (loginUsuario) or by exact
 * equality with the stored password (reautenticacao). autenticar then issues a token through
 * TokenUtil, records a session through UsuarioSessaoServico with the request's IP and User-Agent,
 * and returns the token with an encrypted profile. validarSessaoToken and the logout methods check
 * or close those sessions, and autenticar and logout read the current servlet request from
 * RequestContextHolder, so they need a web request bound to the thread.
 */
package br.com.galdedex.servico.seguranca;

import br.com.quademex.security.SegurancaRecursoServico;
import br.com.quademex.security.token.TokenUtil;
import br.com.galdedex.modelo.seguranca.UsuarioPrincipal;
import br.com.galdedex.modelo.sistema.InstalacaoPrincipal;
import br.com.galdedex.modelo.sistema.UsuarioInstalacao;
import br.com.galdedex.modelo.sistema.UsuarioSessao;
import br.com.galdedex.repositorio.seguranca.UsuarioPrincipalRepositorio;
import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.TokenException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.framework.exception.seguranca.AutenticacaoException;
import br.com.norterel.framework.security.MD5Utitlitario;
import br.com.norterel.framework.security.permissoes.IgnorarRota;
import br.com.norterel.framework.security.token.TokenUsuario;
import br.com.norterel.modelo.comum.DynamicDto;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.TokenEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.adm.enumerador.UsuarioEnum;
import br.com.norterel.modelo.erp.seguranca.PerfilUsuario;
import br.com.norterel.utilitario.Crypto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Service
public class UsuarioPrincipalServico implements Serializable {
	private static final long serialVersionUID = 2925935498135874021L;
	private static Logger LOG = LoggerFactory.getLogger(UsuarioPrincipalServico.class);

	@Autowired
	private UsuarioPrincipalRepositorio usuarioPrincipalRepositorio;
	@Autowired
	private UsuarioInstalacaoServico tenantUsuarioInstalacaoServico;
	@Autowired
	private TenantServico tenantServico;
	@Autowired
	private UsuarioSessaoServico usuarioSessaoServico;
	@Autowired
	private TokenUtil tokenUtil;
	@Autowired
	private SegurancaRecursoServico segurancaRecursoServico;
	/**
	 * Used only by autenticar to encrypt the PerfilUsuario placed under the "usuario" key of the
	 * login result.
	 */
	private Crypto crypto = new Crypto();

	@Transactional(value = "transactionManager")
	public UsuarioPrincipal buscarPorId(Long id) {
		// Throws RegistroNaoEncontradoException when no user has the id, so callers such as
		// atualizar, deletar and logoutPublico never go on with a null user.
		UsuarioPrincipal usuario = this.usuarioPrincipalRepositorio.buscarPorId(id);
		if (Objects.isNull(usuario)) {
			throw new RegistroNaoEncontradoException("Registro não encontrado.");
		}
		return this.usuarioPrincipalRepositorio.buscarPorId(id);
	}

	@Transactional(value = "transactionManager")
	public List<UsuarioPrincipal> listar() {
		return this.usuarioPrincipalRepositorio.listar();
	}

	public UsuarioPrincipal inserir(UsuarioPrincipal usuario) {
		// Drops any id the caller set and stamps the creation time in UTC before handing the
		// entity to the repository.
		usuario.setId(null);
		usuario.setInclusao(DataHoraUtilitario.dataUTC());
		return this.usuarioPrincipalRepositorio.inserir(usuario);
	}

	@Transactional(value = "transactionManager", rollbackFor = Exception.class)
	public UsuarioPrincipal atualizar(Long id, UsuarioPrincipal usuarioAlterado) {
		// Loads the stored record first, which throws if the id is unknown, then merges the
		// changed fields into it and stamps the edit time.
		UsuarioPrincipal usuario = buscarPorId(id);
		UsuarioPrincipal.merge(usuarioAlterado, usuario);
		usuario.setEdicao(DataHoraUtilitario.dataUTC());
		return this.usuarioPrincipalRepositorio.atualizar(usuario);
	}

	@Transactional(value = "transactionManager")
	public List<ModeloDTO> deletar(List<UsuarioPrincipal> usuarios) {
		List<ModeloDTO> lista = new ArrayList<ModeloDTO>();
		// Nothing is removed here: each entry needs only its id, the stored record is reloaded and
		// its status flipped, so calling twice restores the original status; since the XOR flips
		// only the lowest bit, a status of 2 would become 3.
		usuarios.forEach(f -> {
			UsuarioPrincipal usuario = buscarPorId(f.getId());
			// alterna o status entre 0 e 1
			usuario.setStatus(usuario.getStatus() ^ 1L);
			usuario.setEdicao(DataHoraUtilitario.dataUTC());
			lista.add(ModeloDTO.fromEntidade(this.usuarioPrincipalRepositorio.atualizar(usuario)));
		});
		return lista;
	}

	@Transactional(value = "transactionManager")
	public HashMap<String, Object> autenticarAcessoEGerarTokenPublico(UsuarioPrincipal usuario,
			UsuarioInstalacao tenantUsuarioInst, Long integradorId) throws Exception {
		// Public tokens need an integrator id; the other entry points pass null, so asking them
		// for a PUBLICO token fails validation in autenticar.
		return autenticar(TokenEnum.PUBLICO, usuario, tenantUsuarioInst, integradorId);
	}

	@Transactional(value = "transactionManager")
	public HashMap<String, Object> autenticarAcessoEGerarToken(TokenEnum tipoToken, UsuarioPrincipal usuario,
			UsuarioInstalacao tenantUsuarioInst) throws Exception {
		return autenticarAcesso(tipoToken, usuario, tenantUsuarioInst);
	}

	@Transactional(value = "transactionManager")
	public HashMap<String, Object> reautenticar(TokenEnum tipoToken, UsuarioPrincipal usuario,
			UsuarioInstalacao tenantUsuarioInst) throws Exception {
		// The caller's password is compared by plain equality with the stored value, not by
		// checksum, so it must carry the same value the repository holds.
		UsuarioPrincipal _usuario = reautenticacao(usuario);
		return autenticarAcesso(tipoToken, _usuario, tenantUsuarioInst);
	}

	private HashMap<String, Object> autenticarAcesso(TokenEnum tipoToken, UsuarioPrincipal usuario,
			UsuarioInstalacao usuarioInstalacao) throws Exception {
		return autenticar(tipoToken, usuario, usuarioInstalacao, null);
	}

	private HashMap<String, Object> autenticar(TokenEnum tipoToken, UsuarioPrincipal usuario,
			UsuarioInstalacao usuarioInstalacao, Long integradorId) throws Exception {
		// Only a present installation whose user type is not DBA gets a token; a null installation
		// or a DBA type falls through to the error log and ValidacaoException below.
		if (!Objects.isNull(usuarioInstalacao)
				&& !usuarioInstalacao.getTipoUsuario().equals(UsuarioEnum.DBA.getValue())) {
			String token = "";
			if (TokenEnum.PUBLICO.getValue() == tipoToken.getValue()) {
				if (Objects.isNull(integradorId)) {
					throw new ValidacaoException(
							"Não foi informado o identificador do integrador para geração do token publico.");
				}
				// The name is lowercased and trimmed the same way for the token and the profile,
				// so " Ana " and "ana" produce the same subject.
				token = this.tokenUtil.gerarTokenPublico(usuarioInstalacao, usuario.getId(),
						usuario.getNome().toLowerCase().trim(), integradorId);
			} else {
				token = this.tokenUtil.gerarToken(tipoToken, usuarioInstalacao, usuario.getId(),
						usuario.getNome().toLowerCase().trim());
			}
			PerfilUsuario user = new PerfilUsuario(usuario.getNome().toLowerCase().trim(),
					usuarioInstalacao.getTipoUsuario());
			// getRequestAttributes returns null when no request is bound to the thread, so this
			// path cannot run from a background job or message consumer.
			HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes())
					.getRequest();
			String userAgent = request.getHeader("User-Agent");
			String enderecoIp = request.getRemoteAddr();
			// The session is written before the token is returned; UsuarioSessaoServico.login also
			// closes an earlier session for the same user and installation.
			this.usuarioSessaoServico.login(usuario, token, usuarioInstalacao.getInstalacaoPrincipal().getId(),
					enderecoIp, userAgent);
			return DynamicDto.builder().property("token", token).property("usuario", crypto.criptografarObjeto(user))
					.build().dto();
		}
		LOG.error("Instalação informada inválida para o usuário. Usuário: ".concat(usuario.getNome())
				.concat(", TenantUsuarioInstalaçãoId: ").concat(Objects.isNull(usuarioInstalacao) ? "null"
						: String.valueOf(usuarioInstalacao.getId())));
		throw new ValidacaoException("Instalação não encontrada para o usuário informado.");
	}

	public String gerarTokenTemporario(UsuarioPrincipal usuario) throws Exception {
		// Issues a TEMPORARIO token against an installation with id -1 and records no session;
		// validarSessaoToken accepts such tokens only on ignored routes.
		return this.tokenUtil.gerarToken(TokenEnum.TEMPORARIO,
				new UsuarioInstalacao(new InstalacaoPrincipal(Integer.valueOf(-1))), usuario.getId(),
				usuario.getNome().toLowerCase().trim());
	}

	@Transactional(value = "transactionManager")
	public Boolean logout() {
		TokenUsuario tokenUsuario = this.segurancaRecursoServico.getUsuarioTokenAtual();
		// The user comes from the token of the current request, looked up by its name.
		UsuarioPrincipal usuarioPrincipal = buscarPorNome(tokenUsuario.getName());
		// a sessão encerrada é a do token da requisição (cabeçalho "Authorization: Bearer <token>")
		String token = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest()
				.getHeader("Authorization").substring(7);
		Boolean fezLogout = this.usuarioSessaoServico.logout(usuarioPrincipal.getUuid(),
				tokenUsuario.getInstalacaoId(), token);
		// False means no session for this user and installation holds exactly this token.
		if (!fezLogout) {
			throw new ValidacaoException("Não existe sessão de login aberta para efetuar o logout");
		}
		return fezLogout;
	}

	@Transactional(value = "transactionManager", rollbackFor = TokenException.class)
	public Boolean logoutPublico(String token) throws Exception {
		// User, installation and integrator ids are all read from the public token itself, and
		// buscarPorId throws if that user no longer exists.
		TokenUtil tokenUtil = new TokenUtil();
		Long usuario = tokenUtil.tokenPublicoUsuario(token);
		Integer instalacao = tokenUtil.tokenPublicoInstalacao(token);
		Long integrador = tokenUtil.tokenPublicoIntegrador(token);
		UsuarioPrincipal usuarioPrincipal = buscarPorId(usuario);
		Boolean fezLogout = this.usuarioSessaoServico.logoutPublico(usuarioPrincipal.getUuid(), instalacao, integrador);
		if (!fezLogout) {
			throw new ValidacaoException("Não existe sessão de login aberta para efetuar o logout");
		}
		return fezLogout;
	}

	@Transactional(value = "transactionManager")
	public Boolean validarSessaoToken(String token, String router) throws Exception {
		TokenUsuario tokenUsuario = tokenUtil.extrairTokenUsuario(token);
		// TEMPORARIO and LICENCIAMENTO tokens skip the session lookup on ignored routes; every
		// other case needs a stored session for the exact token.
		if ((IgnorarRota.ignore(router))
				&& (tokenUsuario.getTokenTipo().equals(TokenEnum.TEMPORARIO.getValue())
						|| tokenUsuario.getTokenTipo().equals(TokenEnum.LICENCIAMENTO.getValue()))) {
			return true;
		}
		UsuarioSessao usuarioSessao = this.usuarioSessaoServico.buscarPorToken(token);
		if (Objects.isNull(usuarioSessao)) {
			throw new TokenException("Não existe sessão ativa");
		}
		// A session closed by UsuarioSessaoServico.atualizar has a conclusion time, so a token
		// stays rejected after logout even if it has not expired.
		if (Objects.nonNull(usuarioSessao.getConclusao())) {
			throw new TokenException("Sessão finalizada, faça login novamente");
		}
		return true;
	}

	@Transactional(value = "transactionManager")
	public List<UsuarioPrincipal> loginUsuario(UsuarioPrincipal usuario) {
		// Blank name or password is rejected before any query runs.
		if (ehUsuarioInvalido(usuario)) {
			throw new AutenticacaoException(
					"As credenciais informadas estão inválidas, expiradas ou revogadas.");
		}
		List<UsuarioPrincipal> usuarios = buscarUsuariosPorNomeOuEmail(usuario);
		// Every candidate whose stored hash matches is kept, so one name or e-mail can yield
		// several users, each later expanded into its installations.
		List<UsuarioPrincipal> usuariosValido = usuarios.stream()
				.filter(f -> MD5Utitlitario.checkSum(usuario.getSenha(), f.getSenha())).collect(Collectors.toList());
		if (Objects.nonNull(usuariosValido) && !usuariosValido.isEmpty()) {
			return usuariosValido;
		}
		LOG.error("As credenciais informadas estão inválidas, expiradas ou revogadas.");
		throw new AutenticacaoException(
				"As credenciais informadas estão inválidas, expiradas ou revogadas.");
	}

	@Transactional(value = "transactionManager")
	public UsuarioPrincipal loginUsuarioRabbitMQ(UsuarioPrincipal usuario) {
		return reautenticacao(usuario);
	}

	@Transactional(value = "transactionManager")
	public UsuarioPrincipal reautenticacao(UsuarioPrincipal usuario) {
		List<UsuarioPrincipal> usuarios = buscarUsuariosPorNomeOuEmail(usuario);
		// Unlike loginUsuario, there is no blank check and no checksum: the first candidate whose
		// stored password equals the given one is returned.
		UsuarioPrincipal usuarioPrincipal = usuarios.stream().filter(f -> usuario.getSenha().equals(f.getSenha()))
				.findFirst().orElse(null);
		if (Objects.nonNull(usuarioPrincipal)) {
			return usuarioPrincipal;
		}
		LOG.error("As credenciais informadas estão inválidas, expiradas ou revogadas.");
		throw new AutenticacaoException(
				"As credenciais informadas estão inválidas, expiradas ou revogadas.");
	}

	@Transactional(value = "transactionManager")
	public UsuarioPrincipal buscarPorNome(String nome) {
		return this.usuarioPrincipalRepositorio.buscarPorNome(nome);
	}

	@Transactional(value = "transactionManager")
	public UsuarioPrincipal buscarPorUUID(String uuid) {
		return this.usuarioPrincipalRepositorio.buscarPorUUID(uuid);
	}

	@Transactional(value = "transactionManager")
	public List<UsuarioInstalacao> loginEListarUsuarioInstalacoesPorUsuario(UsuarioPrincipal usuario) {
		// Fails with AutenticacaoException before any installation lookup when the credentials do
		// not match.
		List<UsuarioPrincipal> usuarios = loginUsuario(usuario);
		return this.tenantUsuarioInstalacaoServico.buscarUsuarioInstalacoesPorUsuarios(usuarios);
	}

	@Transactional(value = "transactionManager")
	public List<UsuarioInstalacao> buscarUsuarioInstalacoesRabbitMQ(UsuarioPrincipal usuario) {
		UsuarioPrincipal _usuario = loginUsuarioRabbitMQ(usuario);
		return this.tenantUsuarioInstalacaoServico.buscarUsuarioInstalacoesPorUsuario(_usuario.getId());
	}

	@Transactional(value = "transactionManager")
	public UsuarioInstalacao buscarUsuarioInstalacaoReautenticacao(UsuarioPrincipal usuario, Integer instalacaoId) {
		// Reauthenticates first, then returns the user's link to the one installation asked for.
		UsuarioPrincipal _usuario = reautenticacao(usuario);
		return this.tenantUsuarioInstalacaoServico.buscarUsuarioInstalacoesPorUsuarioEInstalacao(_usuario.getId(),
				instalacaoId);
	}

	private List<UsuarioPrincipal> buscarUsuariosPorNomeOuEmail(UsuarioPrincipal usuario) {
		return this.usuarioPrincipalRepositorio.login(usuario);
	}

	public TransactionTemplate getMozaikoRepostitorioTransactionTemplate() {
		return this.usuarioPrincipalRepositorio.getMozaikoTransactionTemplate().getTransactionTemplate();
	}

	@Transactional(value = "transactionManager")
	public UsuarioInstalacao buscaTenantsPorUUID(String uuid) {
		// Throws when no link has this UUID, so callers never receive null.
		UsuarioInstalacao usuarioInstalacao = this.tenantUsuarioInstalacaoServico.buscarPorUUID(uuid);
		if (Objects.isNull(usuarioInstalacao)) {
			throw new RegistroNaoEncontradoException("Registro não encontrado.");
		}
		return usuarioInstalacao;
	}

	public String extrairToken(HashMap<String, Object> token) {
		return this.tokenUtil.extrairToken(token);
	}

	public String gerarTokenSemSessao(TokenEnum tipoToken, UsuarioPrincipal usuario, UsuarioInstalacao instalacao)
			throws Exception {
		// No session is recorded and the name is passed without lowercasing or trimming, so
		// validarSessaoToken rejects this token outside the TEMPORARIO and LICENCIAMENTO route
		// exception.
		return this.tokenUtil.gerarToken(tipoToken, instalacao, usuario.getId(), usuario.getNome());
	}

	private boolean ehUsuarioInvalido(UsuarioPrincipal usuario) {
		return StringUtils.isBlank(usuario.getNome()) || StringUtils.isBlank(usuario.getSenha());
	}
}
