/*
 * Manages integration schedules (AgendamentoIntegracaoPrincipal) together with their child days,
 * times and installation locations, backed by AgendamentoIntegracaoPrincipalRepositorio. Lookups
 * by uuid go through buscarPorUIID, which turns a missing record into
 * RegistroNaoEncontradoException. Both atualizar and deletar load the stored entity through it
 * first, so an unknown uuid fails before anything is written. Updates keep the server-owned fields
 * and the stored child collections of the existing record. Deletion is a logical toggle of the
 * status field.
 */
package br.com.galdedex.servico.sistema;

import br.com.galdedex.modelo.sistema.AgendamentoIntegracaoDiaPrincipal;
import br.com.galdedex.modelo.sistema.AgendamentoIntegracaoHorarioPrincipal;
import br.com.galdedex.modelo.sistema.AgendamentoIntegracaoPrincipal;
import br.com.galdedex.modelo.sistema.AgendamentoIntegracao_InstalacaoLocalPrincipal;
import br.com.galdedex.repositorio.sistema.AgendamentoIntegracaoPrincipalRepositorio;
import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

@Service
public class AgendamentoIntegracaoPrincipalServico {

	@Autowired
	private AgendamentoIntegracaoPrincipalRepositorio agendamentoIntegracaoPrincipalRepositorio;

	/**
	 * Returns the repository result as is, so an unknown id does not raise the exception that
	 * buscarPorUIID throws.
	 */
	@Transactional(value = "transactionManager")
	public AgendamentoIntegracaoPrincipal buscarPorId(Long id) {
		return agendamentoIntegracaoPrincipalRepositorio.buscarPorId(id);
	}

	@Transactional(value = "transactionManager")
	public AgendamentoIntegracaoPrincipal buscarPorUIID(String uuid) {
		AgendamentoIntegracaoPrincipal agendamentoIntegracaoPrincipal = agendamentoIntegracaoPrincipalRepositorio
				.buscarPorUUID(uuid);
		if (null == agendamentoIntegracaoPrincipal) {
			throw new RegistroNaoEncontradoException(
					"Registro indisponível na base principal. Possivelmente devido à uma operação posterior realizada fora da API.");
		}
		return agendamentoIntegracaoPrincipal;
	}

	@Transactional(value = "transactionManager")
	public List<AgendamentoIntegracaoPrincipal> listar() {
		return agendamentoIntegracaoPrincipalRepositorio.lista();
	}

	public AgendamentoIntegracaoPrincipal inserir(AgendamentoIntegracaoPrincipal agendamentoIntegracaoPrincipal) {
		agendamentoIntegracaoPrincipal.setInclusao(DataHoraUtilitario.dataUTC());

		agendamentoIntegracaoPrincipal.getAgendamentoIntegracaoDias().forEach(f -> {
			f.setInclusao(agendamentoIntegracaoPrincipal.getInclusao());
			f.getAgendamentoIntegracaoHorarios().forEach(fa -> {
				fa.setInclusao(agendamentoIntegracaoPrincipal.getInclusao());
			});
		});

		agendamentoIntegracaoPrincipal.getAgendamentoIntegracaoInstalacaoLocais().forEach(f -> {
			f.setInclusao(agendamentoIntegracaoPrincipal.getInclusao());
		});

		return agendamentoIntegracaoPrincipalRepositorio.inserir(agendamentoIntegracaoPrincipal);
	}

	/**
	 * The stored record is loaded first. The request object is then given the stored id, inclusion
	 * time and installation id before EntidadeBase.merge. The stored instance is what gets saved.
	 */
	@Transactional(value = "transactionManager")
	public AgendamentoIntegracaoPrincipal atualizar(String uuid,
			AgendamentoIntegracaoPrincipal agendamentoIntegracaoPrincipalAlterado) {
		AgendamentoIntegracaoPrincipal agendamentoIntegracaoPrincipal = buscarPorUIID(uuid);

		inseriCamposObrigatorios(agendamentoIntegracaoPrincipalAlterado, agendamentoIntegracaoPrincipal);
		EntidadeBase.merge(agendamentoIntegracaoPrincipalAlterado, agendamentoIntegracaoPrincipal);
		return agendamentoIntegracaoPrincipalRepositorio.atualizar(agendamentoIntegracaoPrincipal);
	}

	@Transactional(value = "transactionManager")
	public List<ModeloDTO> deletar(List<AgendamentoIntegracaoPrincipal> agendamentoIntegracaoPrincipal) {
		List<ModeloDTO> lista = new ArrayList<>();
		agendamentoIntegracaoPrincipal.forEach(f -> {
			// Only the uuid of each input entry is read. The XOR flips bit 0 of the status: 1
			// becomes 0 and 0 becomes 1, so a second call restores it, while a status of 2 would
			// become 3.
			AgendamentoIntegracaoPrincipal _agendamentoIntegracaoPrincipal = buscarPorUIID(f.getUuid());
			// alterna o status (exclusão lógica)
			_agendamentoIntegracaoPrincipal.setStatus(_agendamentoIntegracaoPrincipal.getStatus() ^ 1L);
			_agendamentoIntegracaoPrincipal.setEdicao(DataHoraUtilitario.dataUTC());
			lista.add(ModeloDTO
					.fromEntidade(agendamentoIntegracaoPrincipalRepositorio.atualizar(_agendamentoIntegracaoPrincipal)));
		});
		return lista;
	}

	/**
	 * Clears the request's day and location lists and refills them with fresh copies of the stored
	 * rows. The copies carry the stored ids, timestamps, status and codes, and the stored schedule
	 * as parent, so children sent by the caller are discarded. Each copied time keeps the day
	 * reference it already had rather than the new day copy.
	 */
	private AgendamentoIntegracaoPrincipal inseriCamposObrigatorios(
			AgendamentoIntegracaoPrincipal agendamentoIntegracaoPrincipalAlterado,
			AgendamentoIntegracaoPrincipal agendamentoIntegracaoPrincipal) {
		agendamentoIntegracaoPrincipalAlterado.setId(agendamentoIntegracaoPrincipal.getId());
		agendamentoIntegracaoPrincipalAlterado.setInclusao(agendamentoIntegracaoPrincipal.getInclusao());
		agendamentoIntegracaoPrincipalAlterado.setInstalacaoId(agendamentoIntegracaoPrincipal.getInstalacaoId());
		agendamentoIntegracaoPrincipalAlterado.setEdicao(DataHoraUtilitario.dataUTC());

		agendamentoIntegracaoPrincipalAlterado.getAgendamentoIntegracaoDias().clear();
		agendamentoIntegracaoPrincipalAlterado.getAgendamentoIntegracaoInstalacaoLocais().clear();

		agendamentoIntegracaoPrincipal.getAgendamentoIntegracaoDias()
				.forEach(f -> agendamentoIntegracaoPrincipalAlterado.getAgendamentoIntegracaoDias()
						.add(new AgendamentoIntegracaoDiaPrincipal(f.getId(), f.getInclusao(), f.getEdicao(),
								f.getStatus(), f.getCodigo(), f.getAtivo(), f.getDiaSemana(),
								agendamentoIntegracaoPrincipal,
								f.getAgendamentoIntegracaoHorarios().stream()
										.map(ai -> new AgendamentoIntegracaoHorarioPrincipal(ai.getId(),
												ai.getInclusao(), ai.getEdicao(), ai.getStatus(), ai.getCodigo(),
												ai.getAtivo(), ai.getHorario(), ai.getTipo(),
												ai.getAgendamentoIntegracaoDia()))
										.collect(Collectors.toList()))));

		agendamentoIntegracaoPrincipal.getAgendamentoIntegracaoInstalacaoLocais()
				.forEach(f -> agendamentoIntegracaoPrincipalAlterado.getAgendamentoIntegracaoInstalacaoLocais()
						.add(new AgendamentoIntegracao_InstalacaoLocalPrincipal(f.getId(), f.getInclusao(),
								f.getEdicao(), f.getStatus(), f.getCodigo(), f.getInstalacaoLocal(),
								agendamentoIntegracaoPrincipal)));
		return agendamentoIntegracaoPrincipalAlterado;
	}

	/**
	 * Exposes the repository's TransactionTemplate so callers can run programmatic transactions.
	 */
	public TransactionTemplate getMozaikoRepositorioTransactionTemplate() {
		return agendamentoIntegracaoPrincipalRepositorio.getMozaikoTransactionTemplate().getTransactionTemplate();
	}

}
