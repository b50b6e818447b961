/*
 * Spring service for SimpProduto that gets its common operations from Servico and adds a
 * transactional name search returning SimpProdutoDTO rows from the repository.
 */
package br.com.norterel.servico.erp.uniao;

import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.uniao.SimpProduto;
import br.com.norterel.modelo.erp.uniao.dto.SimpProdutoDTO;
import br.com.norterel.repositorio.erp.uniao.SimpProdutoRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SimpProdutoServico extends Servico<SimpProduto, SimpProdutoRepositorio> {

	@Transactional
	public List<SimpProdutoDTO> buscarPorNome(final String nome) {
		final List<SimpProdutoDTO> lista = repositorio.buscarPorNome(nome);
		// The list goes through ListaUtilitario.retornaStatusCode204SeVazio before it is returned,
		// so any special handling of an empty result happens there rather than in callers.
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return lista;
	}

	@Override
	protected String exportarCsv(final Object filtro) {
		return null;
	}

}
