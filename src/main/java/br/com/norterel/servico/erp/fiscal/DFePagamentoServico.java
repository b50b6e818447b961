/*
 * Spring service that gives DFePagamento entities the shared persistence behaviour inherited from
 * Servico, bound to DFePagamentoRepositorio.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.modelo.erp.fiscal.DFePagamento;
import br.com.norterel.repositorio.erp.fiscal.DFePagamentoRepositorio;
import br.com.norterel.servico.comum.Servico;

import org.springframework.stereotype.Service;

@Service
public class DFePagamentoServico extends Servico<DFePagamento, DFePagamentoRepositorio> {

	@Override
	protected String exportarCsv(Object filtro) {
		return null;
	}

}
