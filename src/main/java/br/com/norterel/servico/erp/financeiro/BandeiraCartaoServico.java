/*
 * Card-brand service on the ServicoCtrl base, which takes both the brand repository and a control
 * repository. listar builds a grid filter from the repository's INIT_GRID and passes it to
 * buscarComFiltro. buscarComFiltro only forwards to the base class inside a transaction. Listing
 * and query methods hand their results to retornaStatusCode204SeVazio. Insert and update return a
 * DTO holding id, name, code, type and active flag instead of the entity.
 */
package br.com.norterel.servico.erp.financeiro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.financeiro.BandeiraCartao;
import br.com.norterel.modelo.erp.financeiro.dto.BandeiraCartaoDTO;
import br.com.norterel.modelo.erp.sistema.BandeiraCartaoCtrl;
import br.com.norterel.repositorio.erp.financeiro.BandeiraCartaoRepositorio;
import br.com.norterel.repositorio.erp.sistema.BandeiraCartaoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BandeiraCartaoServico extends ServicoCtrl<BandeiraCartao, BandeiraCartaoCtrl, BandeiraCartaoRepositorio, BandeiraCartaoCtrlRepositorio> {

	@Override
	@Transactional
	public Object listar() {
		return buscarComFiltro(new Filtro(repositorio.INIT_GRID));
	}

	@Override
	@Transactional
	public Object buscarComFiltro(Filtro filtro) {
		// The body is plain delegation, and the override only adds a transaction around the base
		// call.
		return super.buscarComFiltro(filtro);
	}

	@Override
	@Transactional(readOnly = true)
	public String exportarCsv(Object filtro) {
		// The raw cast lets the repository result be treated as a BandeiraCartaoDTO list with no
		// compile-time element check.
		List<BandeiraCartaoDTO> lista = (List) repositorio.listarSemPaginacao((Filtro) filtro);
		return this.listarParaCsvEhBase64(lista, BandeiraCartaoDTO.class);
	}
	
	@Transactional
	public List<BandeiraCartaoDTO> listarPorNome(String nome) {
		List<BandeiraCartaoDTO> lista = repositorio.listarPorNome(nome);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return lista;
	}

	@Override
	@Transactional
	public List<BandeiraCartaoDTO> listarTodos() {
		List<BandeiraCartaoDTO> lista = repositorio.listarTodos();
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return lista;
	}

	@Transactional
	public BandeiraCartao buscarPorInstalacao(Integer instalacaoId) {
		// Returns the repository result directly, without the empty-list or not-found checks the
		// other lookups use.
		BandeiraCartao bandeiraCartao = repositorio.buscarPorInstalacao(instalacaoId);
		return bandeiraCartao;
	}

	@Override
	@Transactional
	public Object consultar(Filtro filtro) {
		List<BandeiraCartaoDTO> lista = repositorio.consultar(filtro);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return preencherPaginacaoRetorno(filtro, lista);
	}

	@Override
	@Transactional
	public BandeiraCartaoDTO inserir(BandeiraCartao bandeiraCartao) {
		// The DTO is built after the base insert, so it reads the entity's state as left by that
		// insert.
		super.inserir(bandeiraCartao);
		return new BandeiraCartaoDTO(bandeiraCartao.getId(), bandeiraCartao.getNome(), bandeiraCartao.getCodigo(), bandeiraCartao.getTipo(), bandeiraCartao.getAtivo());
	}
	
	@Override
	@Transactional
	public BandeiraCartaoDTO atualizar(Long id, BandeiraCartao bandeiraCartaoAlterado) {
		// The base update returns Object, so the assignment assumes it is the stored BandeiraCartao.
		BandeiraCartao bandeiraCartao = super.atualizar(id, bandeiraCartaoAlterado);
		return new BandeiraCartaoDTO(bandeiraCartao.getId(), bandeiraCartao.getNome(), bandeiraCartao.getCodigo(), bandeiraCartao.getTipo(), bandeiraCartao.getAtivo());
	}
	
}
