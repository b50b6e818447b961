/*
 * Looks up, creates, updates and blocks installation records through
 * InstalacaoPrincipalRepositorio. The lookups turn a null result into
 * RegistroNaoEncontradoException, so callers never receive null. atualizar and bloquearInstalacao
 * load the record through buscarPorId first, so an unknown id fails before anything is written.
 * Every method except uuid names the "transactionManager" transaction manager; uuid uses the
 * default one.
 */
package br.com.galdedex.servico.seguranca;

import br.com.galdedex.modelo.sistema.InstalacaoPrincipal;
import br.com.galdedex.modelo.sistema.UsuarioInstalacao;
import br.com.galdedex.repositorio.sistema.InstalacaoPrincipalRepositorio;
import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;

import java.io.Serializable;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class InstalacaoPrincipalServico implements Serializable{

	
	@Autowired
	private InstalacaoPrincipalRepositorio instalacaoPrincipalRepositorio;
	
	@Transactional("transactionManager")
	public InstalacaoPrincipal buscarPorId(final Integer id) {
		InstalacaoPrincipal instalacao =  instalacaoPrincipalRepositorio.buscarPorId(id);
		// Both lookups throw the same message, so a missing user link reads like a missing
		// installation.
		if (Objects.isNull(instalacao)) {
			throw new RegistroNaoEncontradoException("Instalação não encontrada para o código informado.");	
		}
		return instalacao;
	}
	
	@Transactional("transactionManager")
	public UsuarioInstalacao buscarUsuarioInstalacaoPorInstalacaoId(final Integer instalacaoId, final Long usuarioId) {
		UsuarioInstalacao usuarioInstalacao =  instalacaoPrincipalRepositorio.buscarUsuarioInstalacaoPorInstalacaoId(instalacaoId, usuarioId);
		if (Objects.isNull(usuarioInstalacao)) {
			throw new RegistroNaoEncontradoException("Instalação não encontrada para o código informado.");	
		}
		return usuarioInstalacao;
	}
	
	@Transactional
	public String uuid() {
		// Only delegates to EntidadeBase.UUID() and touches no repository.
		return EntidadeBase.UUID();
	}
	
	@Transactional("transactionManager")
	public InstalacaoPrincipal inserir(InstalacaoPrincipal instalacao) {
		// The inclusion time is stamped in UTC here, so any value the caller set is replaced.
		instalacao.setInclusao(DataHoraUtilitario.dataUTC());
		return instalacaoPrincipalRepositorio.inserir(instalacao);
	}
	
	@Transactional("transactionManager")
	public InstalacaoPrincipal atualizar(final Integer id, final InstalacaoPrincipal instalacaoAlterada) {
		InstalacaoPrincipal instalacao = buscarPorId(id);
		// The incoming changes are passed first and the loaded record second, and the loaded
		// record is the one saved.
		EntidadeBase.merge(instalacaoAlterada, instalacao);
		return instalacaoPrincipalRepositorio.atualizar(instalacao);
	}
	
	@Transactional("transactionManager")
	public Boolean bloquearInstalacao(final Integer id) {
		InstalacaoPrincipal instalacao = buscarPorId(id);
		instalacao.setAtivo(false);
		// Unlike atualizar, blocking also stamps the edit time.
		instalacao.setEdicao(DataHoraUtilitario.dataUTC());
		instalacaoPrincipalRepositorio.atualizar(instalacao);
		// The result is always true; failures arrive only as exceptions, for example when the id
		// is unknown.
		return true;
	}
}
