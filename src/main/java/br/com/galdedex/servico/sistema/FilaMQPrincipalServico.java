/*
 * Manages MQ queue records (FilaMQPrincipal) backed by FilaMQPrincipalRepositorio. Both lookups
 * turn a missing record into RegistroNaoEncontradoException. Because atualizar and deletar go
 * through buscarPorUUID, an unknown uuid fails before anything changes. Listings return FilaMQDTO
 * lists from the repository, after ListaUtilitario.retornaStatusCode204SeVazio has checked them;
 * listar is buscarFilaMQComFiltro with a fixed Filtro.
 */
package br.com.galdedex.servico.sistema;

import br.com.galdedex.modelo.sistema.FilaMQPrincipal;
import br.com.galdedex.repositorio.sistema.FilaMQPrincipalRepositorio;
import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.sistema.dto.FilaMQDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

@Service
public class FilaMQPrincipalServico implements Serializable {

	private static final long serialVersionUID = 3475884172121521806L;

	@Autowired
	private FilaMQPrincipalRepositorio filaMQPrincipalRepositorio;

	@Transactional(value = "transactionManager")
	public FilaMQPrincipal buscarPorId(Long id) {
		FilaMQPrincipal filaMQPrincipal = filaMQPrincipalRepositorio.buscarPorId(id);
		if (Objects.isNull(filaMQPrincipal)) {
			throw new RegistroNaoEncontradoException("Registro não encontrado.");
		}
		return filaMQPrincipal;
	}

	@Transactional(value = "transactionManager")
	public FilaMQPrincipal buscarPorUUID(String uuid) {
		FilaMQPrincipal filaMQPrincipal = filaMQPrincipalRepositorio.buscarPorUUID(uuid);
		if (Objects.isNull(filaMQPrincipal)) {
			throw new RegistroNaoEncontradoException(
					"Registro indisponível na base principal. Possivelmente devido à uma operação posterior realizada fora da API.");
		}
		return filaMQPrincipal;
	}

	/**
	 * Delegates to the filtered query with a Filtro built from a constant, so plain and filtered
	 * listing share the same empty-result check.
	 */
	@Transactional(value = "transactionManager")
	public List<FilaMQDTO> listar() {
		return buscarFilaMQComFiltro(new Filtro(10));
	}

	@Transactional(value = "transactionManager")
	public List<FilaMQDTO> listarPorNome(String nome) {
		List<FilaMQDTO> lista = filaMQPrincipalRepositorio.listarPorNome(nome);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return lista;
	}

	@Transactional(value = "transactionManager")
	public List<FilaMQDTO> buscarFilaMQComFiltro(Filtro filtro) {
		List<FilaMQDTO> lista = filaMQPrincipalRepositorio.listar(filtro);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return lista;
	}

	public FilaMQPrincipal inserir(FilaMQPrincipal filaMQPrincipal) {
		filaMQPrincipal.setInclusao(DataHoraUtilitario.dataUTC());
		return filaMQPrincipalRepositorio.inserir(filaMQPrincipal);
	}

	/**
	 * Copies five fields (codigo, nome, servidorMQ, ativo, status) from the request onto the
	 * stored record, while id, uuid and inclusion time stay as stored. Because status comes from
	 * the request, an update can also apply or undo the logical deletion.
	 */
	@Transactional(value = "transactionManager")
	public FilaMQPrincipal atualizar(String uuid, FilaMQPrincipal filaMQPrincipalAlterado) {
		FilaMQPrincipal filaMQPrincipal = buscarPorUUID(uuid);
		filaMQPrincipal.setEdicao(DataHoraUtilitario.dataUTC());
		filaMQPrincipal.setCodigo(filaMQPrincipalAlterado.getCodigo());
		filaMQPrincipal.setNome(filaMQPrincipalAlterado.getNome());
		filaMQPrincipal.setServidorMQ(filaMQPrincipalAlterado.getServidorMQ());
		filaMQPrincipal.setAtivo(filaMQPrincipalAlterado.getAtivo());
		filaMQPrincipal.setStatus(filaMQPrincipalAlterado.getStatus());
		return filaMQPrincipalRepositorio.atualizar(filaMQPrincipal);
	}

	@Transactional(value = "transactionManager")
	public List<ModeloDTO> deletar(List<FilaMQPrincipal> filasMQPrincipal) {
		List<ModeloDTO> lista = new ArrayList<>();
		// Each entry is reloaded by uuid. XOR with 1 toggles the status between 1 and 0, so
		// deleting the same record twice restores it. DTOs built from the entities the repository
		// returns are collected in input order.
		filasMQPrincipal.forEach(f -> {
			FilaMQPrincipal filaMQPrincipal = buscarPorUUID(f.getUuid());
			// alterna o status (exclusão lógica)
			filaMQPrincipal.setStatus(filaMQPrincipal.getStatus() ^ 1L);
			filaMQPrincipal.setEdicao(DataHoraUtilitario.dataUTC());
			lista.add(ModeloDTO.fromEntidade(filaMQPrincipalRepositorio.atualizar(filaMQPrincipal)));
		});
		return lista;
	}

	/**
	 * Hands out the repository's TransactionTemplate for callers that manage transactions
	 * programmatically.
	 */
	public TransactionTemplate getMozaikoRepositorioTransactionTemplate() {
		return filaMQPrincipalRepositorio.getMozaikoTransactionTemplate().getTransactionTemplate();
	}

}
