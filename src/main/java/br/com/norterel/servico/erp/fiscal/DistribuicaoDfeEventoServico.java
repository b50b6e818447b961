/*
 * Service for DistribuicaoDfeEvento records that offers an existence check and an insert that
 * writes straight through the repository instead of the inherited Servico insert.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.modelo.erp.fiscal.DistribuicaoDfeEvento;
import br.com.norterel.repositorio.erp.fiscal.DistribuicaoDfeEventoRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.Objects;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DistribuicaoDfeEventoServico extends Servico<DistribuicaoDfeEvento, DistribuicaoDfeEventoRepositorio> {

	@Override
	protected String exportarCsv(Object filtro) {
		return null;
	}

	@Transactional(readOnly = true)
	public boolean existeEvento(DistribuicaoDfeEvento distribuicaoDfeEvento) {
		final var existe = repositorio.existeEvento(distribuicaoDfeEvento);
		// The repository's count may be null, and null or zero both mean no matching event. For
		// example, 0 gives false and 2 gives true.
		return Objects.nonNull(existe) && existe > 0;
	}
	
	@Override
	@Transactional
	public DistribuicaoDfeEvento inserir(DistribuicaoDfeEvento distribuicaoDfeEvento) {	
		// Skips super.inserir, so no base-class insert steps run for events.
		return repositorio.inserir(distribuicaoDfeEvento);
	}
	
}
