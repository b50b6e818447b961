/*
 * Manages installation locations (InstalacaoLocalPrincipal) with their MQ queue links and
 * establishment links, backed by InstalacaoLocalPrincipalRepositorio. buscarPorUIID raises
 * RegistroNaoEncontradoException on a missing uuid and is the entry point for atualizar and
 * deletar. Updates keep the server-owned fields and the stored child lists, and deletion toggles
 * the status. buscarPorId has no such check and returns the repository value directly.
 */
package br.com.galdedex.servico.sistema;

import br.com.galdedex.modelo.sistema.InstalacaoLocalEstabelecimentoPrincipal;
import br.com.galdedex.modelo.sistema.InstalacaoLocalFilaMQPrincipal;
import br.com.galdedex.modelo.sistema.InstalacaoLocalPrincipal;
import br.com.galdedex.repositorio.sistema.InstalacaoLocalPrincipalRepositorio;
import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

@Service
public class InstalacaoLocalPrincipalServico {

	@Autowired
	private InstalacaoLocalPrincipalRepositorio instalacaoLocalPrincipalRepositorio;

	@Transactional(value = "transactionManager")
	public InstalacaoLocalPrincipal buscarPorId(Long id) {
		return instalacaoLocalPrincipalRepositorio.buscarPorId(id);
	}

	@Transactional(value = "transactionManager")
	public InstalacaoLocalPrincipal buscarPorUIID(String uuid) {
		InstalacaoLocalPrincipal instalacaoLocalPrincipal = instalacaoLocalPrincipalRepositorio.buscarPorUUID(uuid);
		if (Objects.isNull(instalacaoLocalPrincipal)) {
			throw new RegistroNaoEncontradoException(
					"Registro indisponível na base principal. Possivelmente devido à uma operação posterior realizada fora da API.");
		}
		return instalacaoLocalPrincipal;
	}

	@Transactional(value = "transactionManager")
	public List<InstalacaoLocalPrincipal> listar() {
		return instalacaoLocalPrincipalRepositorio.lista();
	}

	/**
	 * Takes one UTC instant for the location and copies it to each queue link and each
	 * establishment link, so parent and children share an identical inclusion time. Both
	 * collections are iterated directly and must not be null.
	 */
	public InstalacaoLocalPrincipal inserir(InstalacaoLocalPrincipal instalacaoLocalPrincipal) {
		instalacaoLocalPrincipal.setInclusao(DataHoraUtilitario.dataUTC());
		instalacaoLocalPrincipal.getInstalacaoLocalFilaMQs()
				.forEach(f -> f.setInclusao(instalacaoLocalPrincipal.getInclusao()));
		instalacaoLocalPrincipal.getInstalacaoLocalEstabelecimentos()
				.forEach(f -> f.setInclusao(instalacaoLocalPrincipal.getInclusao()));
		return instalacaoLocalPrincipalRepositorio.inserir(instalacaoLocalPrincipal);
	}

	/**
	 * Fails on an unknown uuid before any change. The request is then forced to carry the stored
	 * id, user, inclusion time and installation id before EntidadeBase.merge, and the stored
	 * instance is what is saved.
	 */
	@Transactional(value = "transactionManager")
	public InstalacaoLocalPrincipal atualizar(String uuid, InstalacaoLocalPrincipal instalacaoLocalPrincipalAlterado) {
		InstalacaoLocalPrincipal instalacaoLocalPrincipal = buscarPorUIID(uuid);

		inseriCamposObrigatorios(instalacaoLocalPrincipalAlterado, instalacaoLocalPrincipal);
		EntidadeBase.merge(instalacaoLocalPrincipalAlterado, instalacaoLocalPrincipal);
		return instalacaoLocalPrincipalRepositorio.atualizar(instalacaoLocalPrincipal);
	}

	@Transactional(value = "transactionManager")
	public List<ModeloDTO> deletar(List<InstalacaoLocalPrincipal> instalacaoLocalPrincipal) {
		List<ModeloDTO> lista = new ArrayList<>();
		instalacaoLocalPrincipal.forEach(f -> {
			// Only the uuid of each input is read. XOR with 1 flips status 1 to 0 and 0 to 1, so
			// repeating the call undoes it.
			InstalacaoLocalPrincipal _instalacaoLocalPrincipal = buscarPorUIID(f.getUuid());
			// alterna o status (exclusão lógica)
			_instalacaoLocalPrincipal.setStatus(_instalacaoLocalPrincipal.getStatus() ^ 1L);
			_instalacaoLocalPrincipal.setEdicao(DataHoraUtilitario.dataUTC());
			lista.add(ModeloDTO.fromEntidade(instalacaoLocalPrincipalRepositorio.atualizar(_instalacaoLocalPrincipal)));
		});
		return lista;
	}

	/**
	 * Also preserves the stored usuario. The request's queue links and establishment links are
	 * cleared and replaced with copies of the stored ones. Each copy points at the stored location
	 * as parent and keeps its filaMQ or estabelecimentoUUID, so links sent by the caller never
	 * reach the merge.
	 */
	private InstalacaoLocalPrincipal inseriCamposObrigatorios(
			InstalacaoLocalPrincipal instalacaoLocalPrincipalAlterado,
			InstalacaoLocalPrincipal instalacaoLocalPrincipal) {
		instalacaoLocalPrincipalAlterado.setId(instalacaoLocalPrincipal.getId());
		instalacaoLocalPrincipalAlterado.setUsuario(instalacaoLocalPrincipal.getUsuario());
		instalacaoLocalPrincipalAlterado.setInclusao(instalacaoLocalPrincipal.getInclusao());
		instalacaoLocalPrincipalAlterado.setInstalacaoId(instalacaoLocalPrincipal.getInstalacaoId());
		instalacaoLocalPrincipalAlterado.setEdicao(DataHoraUtilitario.dataUTC());

		instalacaoLocalPrincipalAlterado.getInstalacaoLocalFilaMQs().clear();
		instalacaoLocalPrincipalAlterado.getInstalacaoLocalEstabelecimentos().clear();

		instalacaoLocalPrincipal.getInstalacaoLocalFilaMQs().forEach(f -> instalacaoLocalPrincipalAlterado
				.getInstalacaoLocalFilaMQs()
				.add(new InstalacaoLocalFilaMQPrincipal(f.getId(), f.getInclusao(), f.getEdicao(), f.getStatus(),
						f.getCodigo(), f.getNome(), f.getAtivo(), f.getTipo(), instalacaoLocalPrincipal, f.getFilaMQ())));

		instalacaoLocalPrincipal.getInstalacaoLocalEstabelecimentos()
				.forEach(f -> instalacaoLocalPrincipalAlterado.getInstalacaoLocalEstabelecimentos()
						.add(new InstalacaoLocalEstabelecimentoPrincipal(f.getId(), f.getInclusao(), f.getEdicao(), f.getStatus(),
								f.getCodigo(), f.getNome(), f.getAtivo(), f.getEstabelecimentoUUID(), instalacaoLocalPrincipal)));
		return instalacaoLocalPrincipalAlterado;
	}

	/**
	 * Exposes the repository's TransactionTemplate for programmatic transactions.
	 */
	public TransactionTemplate getMozaikoRepositorioTransactionTemplate() {
		return instalacaoLocalPrincipalRepositorio.getMozaikoTransactionTemplate().getTransactionTemplate();
	}

}
