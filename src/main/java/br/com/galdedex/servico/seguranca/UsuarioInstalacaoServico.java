/*
 * Gives access to the links between users and installations through UsuarioInstalacaoRepositorio.
 * Unlike the other services here, the lookups have no not-found check, so callers get the
 * repository result as is. The two per-user list queries share one repository method that takes a
 * list of ids. One list is built from user entities and the other from a single id. inserir stamps
 * the inclusion time before saving.
 */
package br.com.galdedex.servico.seguranca;

import br.com.galdedex.modelo.seguranca.UsuarioPrincipal;
import br.com.galdedex.modelo.sistema.UsuarioInstalacao;
import br.com.galdedex.repositorio.seguranca.UsuarioInstalacaoRepositorio;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UsuarioInstalacaoServico implements Serializable{
	
	private static final long serialVersionUID = 7200663389587842344L;

	@Autowired
	private UsuarioInstalacaoRepositorio usuarioInstalacaoRepositorio;
	
	@Transactional("transactionManager")
	public UsuarioInstalacao buscarPorId(final Long id) {
		return usuarioInstalacaoRepositorio.buscarPorId(id);
	}
	
	@Transactional("transactionManager")
	public UsuarioInstalacao buscarPorUUID(final String uuid) {
		return usuarioInstalacaoRepositorio.buscarPorUUID(uuid);
	}
	
	@Transactional("transactionManager")
	public List<UsuarioInstalacao> listar() {
		return usuarioInstalacaoRepositorio.listar();
	}
	
	public UsuarioInstalacao inserir(final UsuarioInstalacao usuarioInstalacao) {
		usuarioInstalacao.setInclusao(DataHoraUtilitario.dataUTC());
		usuarioInstalacaoRepositorio.inserir(usuarioInstalacao);
		// Returns the passed instance, which now carries the inclusion time.
		return usuarioInstalacao;
	}
	
	@Transactional("transactionManager")
	public UsuarioInstalacao buscarTenantUsuarioInstalacao(final Long id, final Long usuarioId) {
		// Despite its name, this method delegates straight to the repository's
		// buscarUsuarioInstalacao with the same two ids.
		return usuarioInstalacaoRepositorio.buscarUsuarioInstalacao(id, usuarioId);
	}
	
	@Transactional("transactionManager")
	public UsuarioInstalacao buscarTenantUsuarioInstalacaoPorNome(final String nome) {
		return usuarioInstalacaoRepositorio.buscarUsuarioInstalacaoPorNome(nome);
	}
	
	@Transactional("transactionManager")
	public List<UsuarioInstalacao> buscarUsuarioInstalacoesPorUsuarios(final List<UsuarioPrincipal> usuarios) {
		// Each user is reduced to its id through EntidadeBase::getId. An empty user list becomes
		// an empty id list that is still sent to the repository.
		final List<Long> ids = usuarios.stream().map(EntidadeBase::getId).collect(Collectors.toList());
		return usuarioInstalacaoRepositorio.buscarUsuarioInstalacoesPorUsuario(ids);
	}
	
	@Transactional("transactionManager")
	public List<UsuarioInstalacao> buscarUsuarioInstalacoesPorUsuario(final Long usuarioid) {
		// Wraps the single id in a one-element immutable list to reuse the list query; for
		// example, 42 becomes [42].
		return usuarioInstalacaoRepositorio.buscarUsuarioInstalacoesPorUsuario(Collections.singletonList(usuarioid));
	}
	
	@Transactional("transactionManager")
	public UsuarioInstalacao buscarUsuarioInstalacoesPorUsuarioEInstalacao(final Long usuarioid, final Integer instalacaoid) {
		// Returns one link, not a list, even though the method name is plural.
		return usuarioInstalacaoRepositorio.buscarUsuarioInstalacoesPorUsuarioEInstalacao(usuarioid, instalacaoid);
	}
}
