/*
 * Thin service over UsuarioInstalacaoRepositorioR. Each method hands its arguments straight to the
 * repository and returns the result unchanged, with no not-found check, so a missing record
 * reaches the caller as whatever the repository returns. The only logic added here is UTC
 * timestamping on insert and update.
 */
package br.com.galdedex.servico.seguranca.reduzido;

import br.com.galdedex.modelo.sistema.reduzido.UsuarioInstalacaoR;
import br.com.galdedex.repositorio.seguranca.reduzido.UsuarioInstalacaoRepositorioR;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;

import java.io.Serializable;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UsuarioInstalacaoServicoR implements Serializable {

	private static final long serialVersionUID = -5441614790879420083L;

	@Autowired
	private UsuarioInstalacaoRepositorioR usuarioInstalacaoRepositorio;

	@Transactional(value = "transactionManager")
	public UsuarioInstalacaoR buscarPorId(Long id) {
		return usuarioInstalacaoRepositorio.buscarPorId(id);
	}

	@Transactional(value = "transactionManager")
	public UsuarioInstalacaoR buscarPorUUID(String uuid) {
		return usuarioInstalacaoRepositorio.buscarPorUUID(uuid);
	}

	@Transactional(value = "transactionManager")
	public List<UsuarioInstalacaoR> listar() {
		return usuarioInstalacaoRepositorio.listar();
	}

	public UsuarioInstalacaoR inserir(UsuarioInstalacaoR usuarioInstalacao) {
		usuarioInstalacao.setInclusao(DataHoraUtilitario.dataUTC());
		return usuarioInstalacaoRepositorio.inserir(usuarioInstalacao);
	}

	/**
	 * Overwrites the edit time with the current UTC instant, whatever the caller set, then saves.
	 */
	@Transactional(value = "transactionManager")
	public UsuarioInstalacaoR atualizar(UsuarioInstalacaoR usuarioInstalacao) {
		usuarioInstalacao.setEdicao(DataHoraUtilitario.dataUTC());
		return usuarioInstalacaoRepositorio.atualizar(usuarioInstalacao);
	}

	/**
	 * Delegates to the repository's buscarUsuarioInstalacao, passing both ids in the same order
	 * they arrive.
	 */
	@Transactional(value = "transactionManager")
	public UsuarioInstalacaoR buscarTenantUsuarioInstalacao(Long id, Long usuarioId) {
		return usuarioInstalacaoRepositorio.buscarUsuarioInstalacao(id, usuarioId);
	}

	@Transactional(value = "transactionManager")
	public UsuarioInstalacaoR buscarTenantUsuarioInstalacaoPorNome(String nome) {
		return usuarioInstalacaoRepositorio.buscarUsuarioInstalacaoPorNome(nome);
	}

	@Transactional(value = "transactionManager")
	public List<UsuarioInstalacaoR> buscarUsuarioInstalacoesPorUsuario(Long usuarioId) {
		return usuarioInstalacaoRepositorio.buscarUsuarioInstalacoesPorUsuario(usuarioId);
	}

}
