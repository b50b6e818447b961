/*
 * Spring service for Campanha built on ServicoCtrl, which supplies the repositories, the sequence
 * service, the insert and the base update used here. Lookups by id throw when nothing is found,
 * and insert and update both answer with a CampanhaDTO built from the entity after the save call,
 * using its id, name, code, start, end and active flag.
 */
package br.com.norterel.servico.erp.venda;

import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.sistema.CampanhaCtrl;
import br.com.norterel.modelo.erp.venda.Campanha;
import br.com.norterel.modelo.erp.venda.dto.CampanhaDTO;
import br.com.norterel.repositorio.erp.sistema.CampanhaCtrlRepositorio;
import br.com.norterel.repositorio.erp.venda.CampanhaRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CampanhaServico extends ServicoCtrl<Campanha, CampanhaCtrl, CampanhaRepositorio, CampanhaCtrlRepositorio> {

	@Override
	public Campanha buscarPorId(Long id) {
		Campanha campanha = super.buscarPorId(id);
		// The inherited lookup can yield null; this override turns that into
		// RegistroNaoEncontradoException so atualizar can rely on a non-null record.
		if (Objects.isNull(campanha)) {
			throw new RegistroNaoEncontradoException("Registro não encontrado.");
		}
		return campanha;
	}

	@Transactional
	public List<CampanhaDTO> buscarPorNome(final String nome) {
		final List<CampanhaDTO> lista = repositorio.buscarPorNome(nome);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return lista;
	}

	@Override
	@Transactional(readOnly = true)
	public String exportarCsv(final Object filtro) {
		// The filter argument must be a Filtro or the cast fails; all matching rows are read
		// without paging inside a read-only transaction.
		final List<CampanhaDTO> lista = repositorio.listarSemPaginacao((Filtro) filtro);
		return listarParaCsvEhBase64(lista, CampanhaDTO.class);
	}

	@Override
	@Transactional
	public CampanhaDTO inserir(Campanha campanha) {
		super.inserir(campanha);
		return new CampanhaDTO(campanha.getId(), campanha.getNome(), campanha.getCodigo(), campanha.getInicio(), campanha.getConclusao(), campanha.getAtivo());
	}

	@Override
	@Transactional
	public CampanhaDTO atualizar(final Long id, Campanha campanhaAlterado) {
		Campanha campanha = buscarPorId(id);
		// The sequence check runs before the merge so it compares the stored record with the
		// incoming values; after the merge the stored fields would already be overwritten.
		entidadeSequenciaServico.validarSequencia(campanha, campanhaAlterado);
		EntidadeBase.merge(campanhaAlterado, campanha);
		atualizarBase(campanha);
		return new CampanhaDTO(campanha.getId(), campanha.getNome(), campanha.getCodigo(), campanha.getInicio(), campanha.getConclusao(), campanha.getAtivo());
	}
}
