/*
 * Reads and writes ServidorMQPrincipal records through its repository and stamps them with UTC
 * inclusion and edit times. atualizar loads the record through buscarPorUUID, so an unknown uuid
 * ends in RegistroNaoEncontradoException before anything is changed. Both lookups run under the
 * transactionManager transaction manager, while inserir declares no transaction of its own. The
 * last getter hands out the repository's TransactionTemplate so callers can run work in that
 * repository's transaction.
 */
package br.com.galdedex.servico.sistema;

import br.com.galdedex.modelo.sistema.ServidorMQPrincipal;
import br.com.galdedex.repositorio.sistema.ServidorMQPrincipalRepositorio;
import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;

import java.io.Serializable;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Cópia dos servidores MQ na base principal, mantida por ServidorMQServico.
 */
@Service
public class ServidorMQPrincipalServico implements Serializable {

	private static final long serialVersionUID = -2403178551953447622L;

	@Autowired
	private ServidorMQPrincipalRepositorio servidorMQPrincipalRepositorio;

	@Transactional(value = "transactionManager")
	public ServidorMQPrincipal buscarPorUUID(String uuid) {
		ServidorMQPrincipal servidorMQPrincipal = servidorMQPrincipalRepositorio.buscarPorUUID(uuid);
		// A null from the repository becomes an exception, so callers of this method never receive
		// null.
		if (Objects.isNull(servidorMQPrincipal)) {
			throw new RegistroNaoEncontradoException(
					"Registro indisponível na base principal. Possivelmente devido à uma operação posterior realizada fora da API.");
		}
		return servidorMQPrincipal;
	}

	/**
	 * Overwrites any inclusion time the caller set with the current UTC time.
	 */
	public ServidorMQPrincipal inserir(ServidorMQPrincipal servidorMQPrincipal) {
		servidorMQPrincipal.setInclusao(DataHoraUtilitario.dataUTC());
		return servidorMQPrincipalRepositorio.inserir(servidorMQPrincipal);
	}

	/**
	 * buscarPorUUID is called on this, not through the Spring proxy, so its own annotation adds
	 * nothing and it runs inside this method's transaction.
	 */
	@Transactional(value = "transactionManager")
	public ServidorMQPrincipal atualizar(String uuid, ServidorMQPrincipal servidorMQPrincipalAlterado) {
		ServidorMQPrincipal servidorMQPrincipal = buscarPorUUID(uuid);
		// Copia campo a campo; instalacaoId, id, uuid e inclusão ficam como estão.
		servidorMQPrincipal.setEdicao(DataHoraUtilitario.dataUTC());
		// Every listed field is copied even when it is null in the input, so a partly filled
		// object clears the fields it leaves empty.
		servidorMQPrincipal.setCodigo(servidorMQPrincipalAlterado.getCodigo());
		servidorMQPrincipal.setNome(servidorMQPrincipalAlterado.getNome());
		servidorMQPrincipal.setServidor(servidorMQPrincipalAlterado.getServidor());
		servidorMQPrincipal.setUsuario(servidorMQPrincipalAlterado.getUsuario());
		servidorMQPrincipal.setSenha(servidorMQPrincipalAlterado.getSenha());
		servidorMQPrincipal.setUrl(servidorMQPrincipalAlterado.getUrl());
		servidorMQPrincipal.setAtivo(servidorMQPrincipalAlterado.getAtivo());
		servidorMQPrincipal.setStatus(servidorMQPrincipalAlterado.getStatus());
		return servidorMQPrincipalRepositorio.atualizar(servidorMQPrincipal);
	}

	public TransactionTemplate getMozaikoRepositorioTransactionTemplate() {
		return servidorMQPrincipalRepositorio.getMozaikoTransactionTemplate().getTransactionTemplate();
	}

}
