/*
 * Keeps session records per user UUID and installation and opens and closes them. login closes
 * earlier sessions through retornaUsuarioSessao and inserts a new record stamped with its start
 * time. The logout paths pick one session and close it through atualizar, which sets the
 * conclusion time that UsuarioPrincipalServico.validarSessaoToken treats as finished. For public
 * tokens, sessions are matched by the integrator id decoded from each stored token.
 */
package br.com.galdedex.servico.seguranca;

import br.com.quademex.security.token.TokenUtil;
import br.com.galdedex.modelo.seguranca.UsuarioPrincipal;
import br.com.galdedex.modelo.sistema.UsuarioSessao;
import br.com.galdedex.repositorio.seguranca.UsuarioSessaoRepositorio;
import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UsuarioSessaoServico {
	@Autowired
	private UsuarioSessaoRepositorio usuarioSessaoRepositorio;

	@Transactional(value = "transactionManager")
	public List<UsuarioSessao> listarPorUUID(String uuid, Integer instalacaoid) {
		return this.usuarioSessaoRepositorio.buscarPorUUID(uuid, instalacaoid);
	}

	@Transactional(value = "transactionManager")
	public UsuarioSessao buscarPorToken(String token) {
		return this.usuarioSessaoRepositorio.buscarPorToken(token);
	}

	@Transactional(value = "transactionManager")
	public String buscarPorToken(String uuid, Integer instalacaoid) {
		return this.usuarioSessaoRepositorio.buscarPorToken(uuid, instalacaoid);
	}

	@Transactional(value = "transactionManager", rollbackFor = Exception.class)
	public UsuarioSessao inserir(UsuarioSessao usuarioSessao) {
		// Creation and start share the same instant, taken at insert time.
		usuarioSessao.setInclusao(DataHoraUtilitario.dataUTC());
		usuarioSessao.setInicio(DataHoraUtilitario.dataUTC());
		return this.usuarioSessaoRepositorio.inserir(usuarioSessao);

	}

	@Transactional(value = "transactionManager", rollbackFor = Exception.class)
	public UsuarioSessao atualizar(UsuarioSessao usuarioSessao) {
		// Updating is how a session is closed: every call also stamps the conclusion, so it cannot
		// be used to edit an open session.
		usuarioSessao.setEdicao(DataHoraUtilitario.dataUTC());
		usuarioSessao.setConclusao(DataHoraUtilitario.dataUTC());
		return this.usuarioSessaoRepositorio.atualizar(usuarioSessao);
	}

	@Transactional(value = "transactionManager", rollbackFor = Exception.class)
	public UsuarioSessao login(UsuarioPrincipal usuario, String token, Integer instalacaoId, String enderecoIP,
			String userAgent) throws Exception {
		List<UsuarioSessao> usuarioSessoes = listarPorUUID(usuario.getUuid(), instalacaoId);
		AtomicReference<UsuarioSessao> usuarioSessao = retornaUsuarioSessao(token, usuarioSessoes);
		// With an earlier session found, its UUID, code and installation are copied; otherwise
		// they come from the user and the given installation. Token, IP and User-Agent are always
		// the new ones.
		UsuarioSessao novoUsuarioSessao = new UsuarioSessao(
				Objects.nonNull(usuarioSessao.get()) ? usuarioSessao.get().getUsuarioUUID() : usuario.getUuid(),
				Objects.nonNull(usuarioSessao.get()) ? usuarioSessao.get().getCodigo() : usuario.getCodigo(), token,
				enderecoIP, userAgent,
				Objects.nonNull(usuarioSessao.get()) ? usuarioSessao.get().getInstalacaoId() : instalacaoId);
		return inserir(novoUsuarioSessao);
	}

	@Transactional(value = "transactionManager", rollbackFor = Exception.class)
	public Boolean logoutPublico(String uuid, Integer instalacaoId, Long IntegradorId) throws Exception {
		List<UsuarioSessao> usuarioSessoes = listarPorUUID(uuid, instalacaoId);
		UsuarioSessao usuarioSessao = null;
		TokenUtil tokenUtil = new TokenUtil();
		if (Objects.nonNull(usuarioSessoes)) {
			for (UsuarioSessao s : usuarioSessoes) {
				// The first session whose token carries the same integrator id is chosen.
				if (Objects.equals(tokenUtil.tokenPublicoIntegrador(s.getToken()), IntegradorId)) {
					usuarioSessao = s;
					break;
				}
			}
		}
		// Sessions exist but none belongs to this integrator, so AplicacaoException is thrown;
		// with no sessions at all the result is false instead.
		if (Objects.nonNull(usuarioSessoes) && !usuarioSessoes.isEmpty() && Objects.isNull(usuarioSessao)) {
			throw new AplicacaoException("O token já está inativado para esse integrador.");
		}
		return logaoutDefault(usuarioSessao);
	}

	@Transactional(value = "transactionManager", rollbackFor = Exception.class)
	public Boolean logout(String uuid, Integer instalacaoId, String token) {
		// Only a session holding exactly this token is closed; no match returns false.
		return logaoutDefault(listarPorUUID(uuid, instalacaoId).stream()
				.filter(s -> token.equals(s.getToken())).findFirst().orElse(null));
	}

	private Boolean logaoutDefault(UsuarioSessao usuarioSessao) {
		if (Objects.nonNull(usuarioSessao)) {
			atualizar(usuarioSessao);
			return true;
		}
		return false;
	}

	private AtomicReference<UsuarioSessao> retornaUsuarioSessao(String token, List<UsuarioSessao> usuarioSessoes)
			throws Exception {
		AtomicReference<UsuarioSessao> usuarioSessao = new AtomicReference<>();
		// With no earlier sessions the reference stays empty, so login falls back to the user's
		// own fields.
		if (Objects.nonNull(usuarioSessoes) && !usuarioSessoes.isEmpty()) {
			TokenUtil tokenUtil = new TokenUtil();
			if (tokenUtil.tokenPublico(token)) {
				// encerra a sessão anterior do mesmo integrador
				usuarioSessoes.forEach(f -> {
					try {
						if (tokenUtil.tokenPublicoIntegrador(f.getToken())
								.equals(tokenUtil.tokenPublicoIntegrador(token))) {
							usuarioSessao.set(f);
							atualizar(usuarioSessao.get());
						}
					} catch (Exception e) {
					}
				});
				if (Objects.isNull(usuarioSessao.get())) {
					// No integrator matched: the first session is only used as the source of
					// identity fields and is not closed.
					usuarioSessao.set(usuarioSessoes.get(0));
				}
			} else {
				// For non-public tokens only the first listed session is closed, whatever other
				// sessions the list holds.
				usuarioSessao.set(usuarioSessoes.get(0));
				atualizar(usuarioSessao.get());
			}
		}
		return usuarioSessao;
	}
}
