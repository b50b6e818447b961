/*
 * Service for Dfe entities that adds one read, a lookup by DF id passed straight to the repository
 * inside a transaction. Everything else comes from the inherited Servico behaviour.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.modelo.erp.fiscal.Dfe;
import br.com.norterel.repositorio.erp.fiscal.DFeRepositorio;
import br.com.norterel.servico.comum.Servico;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DFeServico extends Servico<Dfe, DFeRepositorio> {

	@Transactional
	public Dfe buscarPorDfId(Long id) {
		return repositorio.buscarPorDfId(id);
	}

	@Override
	protected String exportarCsv(Object filtro) {
		return null;
	}

}
