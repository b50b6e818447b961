/*
 * Spring service that gives DfeRodoviario entities the shared persistence behaviour inherited from
 * Servico, bound to DFeRodoviarioRepositorio.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.modelo.erp.fiscal.DfeRodoviario;
import br.com.norterel.repositorio.erp.fiscal.DFeRodoviarioRepositorio;
import br.com.norterel.servico.comum.Servico;

import org.springframework.stereotype.Service;

@Service
public class DFeRodoviarioServico extends Servico<DfeRodoviario, DFeRodoviarioRepositorio> {

	@Override
	protected String exportarCsv(Object filtro) {
		return null;
	}

}
