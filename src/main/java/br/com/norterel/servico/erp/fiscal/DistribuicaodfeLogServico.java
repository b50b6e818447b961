/*
 * Service for DistribuicaodfeLog entries that exposes a read-only, filtered and paginated listing.
 * The parameterless listar seeds a DistribuicaoDfeLogFiltro from the repository's INIT_GRID and
 * runs the same search, so both paths behave alike.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.fiscal.DistribuicaodfeLog;
import br.com.norterel.modelo.erp.fiscal.filtro.DistribuicaoDfeLogFiltro;
import br.com.norterel.repositorio.erp.fiscal.DistribuicaodfeLogRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DistribuicaodfeLogServico extends Servico<DistribuicaodfeLog, DistribuicaodfeLogRepositorio> {

	@Override
	protected String exportarCsv(Object filtro) {
		return null;
	}

	@Override
	@Transactional(readOnly = true)
	public APIRetorno listar() {
		return buscarDistribuicaoDfeLogComFiltro(new DistribuicaoDfeLogFiltro(repositorio.INIT_GRID));
	}

	@Transactional(readOnly = true)
	public APIRetorno buscarDistribuicaoDfeLogComFiltro(DistribuicaoDfeLogFiltro filtro) {
		// The unchecked cast lets the repository's result feed the generic pagination helper.
		List<Object> lista = (List<Object>) repositorio.listar(filtro);
		// Empty-result handling runs before pagination is built, so it applies to the default grid
		// and to filtered searches alike.
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return preencherPaginacaoRetorno(filtro, lista);
	}
	
}
