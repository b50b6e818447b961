/*
 * Spring service for Tipi built on Servico, adding a transactional name search that returns
 * TipiDTO rows from the repository.
 */
package br.com.norterel.servico.erp.uniao;

import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.uniao.Tipi;
import br.com.norterel.modelo.erp.uniao.dto.TipiDTO;
import br.com.norterel.repositorio.erp.uniao.TipiRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TipiServico extends Servico<Tipi, TipiRepositorio> {

	@Transactional
	public List<TipiDTO> buscarPorNome(String nome) {
		List<TipiDTO> lista = repositorio.buscarPorNome(nome);
		// Empty results are routed through the shared list helper before returning, the same as in
		// the other name searches.
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return lista;
	}

	@Override
	protected String exportarCsv(final Object filtro) {
		return null;
	}

}
