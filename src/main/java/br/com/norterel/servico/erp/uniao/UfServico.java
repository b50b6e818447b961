/*
 * Spring service for Uf on top of Servico, with a name search and an overridden listar; both fetch
 * UfDTO rows from the repository and pass them through the empty-list helper.
 */
package br.com.norterel.servico.erp.uniao;

import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.uniao.Uf;
import br.com.norterel.modelo.erp.uniao.dto.UfDTO;
import br.com.norterel.repositorio.erp.uniao.UfRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UfServico extends Servico<Uf, UfRepositorio> {

	@Transactional
	public List<UfDTO> buscarPorNome(final String nome) {
		List<UfDTO> lista = repositorio.buscarPorNome(nome);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return lista;
	}

	@Transactional
	@Override
	public List<UfDTO> listar() {
		List<UfDTO> lista = repositorio.listar();
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return lista;
	}

	@Override
	protected String exportarCsv(final Object filtro) {
		return null;
	}
}
