/*
 * Serves Perfil records through the generic ServicoCtrl base: lookup by name, a paged query, a
 * default grid listing, CSV export, and import of entities carried in a MensagemMzk. The name
 * lookup and the query both pass their repository result to
 * ListaUtilitario.retornaStatusCode204SeVazio before returning it. importar hands the work to the
 * inherited importar, which fills the included, updated and error lists passed to it. It then
 * writes the successes and errors back onto the message.
 */
package br.com.norterel.servico.erp.seguranca;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.seguranca.Perfil;
import br.com.norterel.modelo.erp.seguranca.dto.PerfilDTO;
import br.com.norterel.modelo.erp.sistema.PerfilCtrl;
import br.com.norterel.repositorio.erp.seguranca.PerfilRepositorio;
import br.com.norterel.repositorio.erp.sistema.PerfilCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;
import br.com.norterel.servico.erp.integracao.comum.MensagemMzk;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Builds a new error list on every importar call and hands it to the message.
 */
@Service
public class PerfilServico extends ServicoCtrl<Perfil, PerfilCtrl, PerfilRepositorio, PerfilCtrlRepositorio> {

	@Transactional(readOnly = true)
	public List<ModeloDTO> buscarPorNome(String nome) {
		List<ModeloDTO> lista = repositorio.buscarPorNome(nome);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return lista;
	}

	@Override
	@Transactional(readOnly = true)
	public APIRetorno consultar(Filtro filtro) {
		List<PerfilDTO> lista = repositorio.consultar(filtro);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		// Each row is rebuilt with only id, nome and codigo, so any other field the repository
		// filled is dropped from the paged return.
		return preencherPaginacaoRetorno(filtro, lista.stream().map(m -> {
			return new PerfilDTO(m.getId(), m.getNome(), m.getCodigo());
		}).collect(Collectors.toList()));
	}
	
	@Override
	@Transactional
	public Object listar() {
		// The listing starts from a Filtro built from the repository's INIT_GRID value and is
		// resolved by the inherited buscarComFiltro.
		return buscarComFiltro(new Filtro(repositorio.INIT_GRID));
	}

	@Override
	@Transactional(readOnly = true)
	public String exportarCsv(Object filtro) {
		// The argument must be a Filtro or the cast throws ClassCastException, and the whole
		// unpaged result goes to listarParaCsvEhBase64.
		List<PerfilDTO> lista = repositorio.listarSemPaginacao((Filtro) filtro);
		return listarParaCsvEhBase64(lista, PerfilDTO.class);
	}
	
	@Override
	protected void removeItemExcluidoComIDIgualANulo(Perfil perfil) {
		// The param list is pruned only when ListaUtilitario.verificarSeListaEstaValida accepts
		// it.
		if(ListaUtilitario.verificarSeListaEstaValida(perfil.getPerfilParams())) {
			ListaUtilitario.removerItensExcluidosComIdNulo(perfil.getPerfilParams());
		}
	}

	@Override
	public void importar(MensagemMzk mensagemMzk) {
		// A new list per call keeps errors from an earlier import out of this message.
		List<Perfil> erros = new ArrayList<>();
		List<Perfil> incluidos = new ArrayList<>();
		List<Perfil> atualizados = new ArrayList<>();
		List<Perfil> retorno = new ArrayList<>();

		// With no entities the inherited import is skipped, but the message still receives empty
		// success and error lists.
		if (!mensagemMzk.getEntidades().isEmpty()) {

			super.importar(mensagemMzk.getEntidades(), mensagemMzk.getInstalacaoLocal(), incluidos,
					atualizados, erros);

			// The success list holds the included entities first, then the updated ones.
			retorno.addAll(incluidos);
			retorno.addAll(atualizados);
		}
		mensagemMzk.setSucessos(retorno);
		mensagemMzk.setErros(erros);
	}
}
