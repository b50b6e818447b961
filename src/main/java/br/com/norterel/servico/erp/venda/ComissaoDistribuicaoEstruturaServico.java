/*
 * Spring service for ComissaoDistribuicaoEstrutura on top of ServicoCtrl, adding item queries,
 * name searches and a lookup by installation. Insert and update reuse the inherited logic and then
 * reply with a small DTO of id, name and code rather than the entity itself. Item queries take the
 * parent id first and reject a null one before the repository is queried.
 */
package br.com.norterel.servico.erp.venda;

import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.sistema.ComissaoDistribuicaoEstruturaCtrl;
import br.com.norterel.modelo.erp.venda.ComissaoDistribuicaoEstrutura;
import br.com.norterel.modelo.erp.venda.dto.ComissaoDistribuicaoEstruturaDTO;
import br.com.norterel.modelo.erp.venda.dto.ComissaoDistribuicaoEstruturaItemDTO;
import br.com.norterel.modelo.erp.venda.dto.ComissaoDistribuicaoEstruturaItemModeloDTO;
import br.com.norterel.modelo.erp.venda.dto.ComissaoDistribuicaoEstruturaModeloDTO;
import br.com.norterel.repositorio.erp.sistema.ComissaoDistribuicaoEstruturaCtrlRepositorio;
import br.com.norterel.repositorio.erp.venda.ComissaoDistribuicaoEstruturaRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ComissaoDistribuicaoEstruturaServico extends
		ServicoCtrl<ComissaoDistribuicaoEstrutura, ComissaoDistribuicaoEstruturaCtrl, ComissaoDistribuicaoEstruturaRepositorio, ComissaoDistribuicaoEstruturaCtrlRepositorio> {

	@Transactional
	@Override
	public Object listar() {
		// Uses the repository's default grid filter with the inherited filtered search, so the
		// first page follows the same path as user-filtered queries.
		return buscarComFiltro(new Filtro(repositorio.INIT_GRID));
	}

	@Transactional
	@Override
	public String exportarCsv(final Object filtro) {
		List<ComissaoDistribuicaoEstruturaDTO> lista = repositorio.listarSemPaginacao((Filtro) filtro);
		return listarParaCsvEhBase64(lista, ComissaoDistribuicaoEstruturaDTO.class);
	}

	@Transactional
	@Override
	public Object inserir(ComissaoDistribuicaoEstrutura comissaoDistribuicaoEstrutura) {
		super.inserir(comissaoDistribuicaoEstrutura);
		return new ComissaoDistribuicaoEstruturaDTO(comissaoDistribuicaoEstrutura.getId(), comissaoDistribuicaoEstrutura.getNome(), comissaoDistribuicaoEstrutura.getCodigo());
	}

	@Transactional
	@Override
	public Object atualizar(final Long id, ComissaoDistribuicaoEstrutura comissaoDistribuicaoEstruturaAlterada) {
		// The inherited update's result is cast to the entity, so this relies on the base
		// returning the updated ComissaoDistribuicaoEstrutura.
		ComissaoDistribuicaoEstrutura comissaoDistribuicaoEstrutura = (ComissaoDistribuicaoEstrutura) super.atualizar(id,
				comissaoDistribuicaoEstruturaAlterada);
		return new ComissaoDistribuicaoEstruturaDTO(comissaoDistribuicaoEstrutura.getId(), comissaoDistribuicaoEstrutura.getNome(),
				comissaoDistribuicaoEstrutura.getCodigo());
	}

	@Transactional
	public APIRetorno consultarItem(final Long id, final Long idItem, final Filtro filtro) {
		// A null parent id stops here with RegistroNaoEncontradoException, for example when the
		// main record has not been saved yet; a non-null id is not checked against the database.
		validaIdDoComissaoDistribuicaoEstrutura(id);
		List<ComissaoDistribuicaoEstruturaItemDTO> lista = repositorio.consultarItem(id, idItem, filtro);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		// Wraps the items with the inherited paging helper, using the same filter that selected
		// them.
		return preencherPaginacaoRetorno(filtro, lista);
	}

	@Transactional
	public List<ComissaoDistribuicaoEstruturaModeloDTO> buscarPorNome(final String nome) {
		List<ComissaoDistribuicaoEstruturaModeloDTO> lista = repositorio.buscarPorNome(nome);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return lista;
	}

	@Transactional
	public List<ComissaoDistribuicaoEstruturaItemModeloDTO> buscarPorNomeItem(Long id, Long idItem, String nome) {
		List<ComissaoDistribuicaoEstruturaItemModeloDTO> lista = repositorio.buscarPorNomeItem(id, idItem, nome);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return lista;
	}

	public void validaIdDoComissaoDistribuicaoEstrutura(Long id) {
		// Only null is rejected; any non-null value passes, even one with no matching row.
		if (Objects.isNull(id)) {
			throw new RegistroNaoEncontradoException("Registro principal não existe ainda.");
		}
	}

	@Transactional
	public ComissaoDistribuicaoEstrutura buscarPorInstalacao(Integer instalacaoId) {
		// Unlike the searches above, this result skips the empty-list helper and is returned as
		// the repository gives it, so callers must handle whatever comes back when no row matches.
		ComissaoDistribuicaoEstrutura comissaoDistribuicaoEstrutura = repositorio.buscarPorInstalacao(instalacaoId);
		return comissaoDistribuicaoEstrutura;
	}
}
