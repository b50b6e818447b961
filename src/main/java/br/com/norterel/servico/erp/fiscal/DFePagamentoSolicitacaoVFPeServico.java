/*
 * Service for SolicitacaoPagamentoVFPe records. Listing goes through a filtered, paginated
 * repository query. Insertion persists the entity through the inherited Servico logic and then
 * answers with a reduced DTO instead of the entity.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.fiscal.SolicitacaoPagamentoVFPe;
import br.com.norterel.modelo.erp.fiscal.dto.DFePagamentoSolicitacaoVFPeDTO;
import br.com.norterel.repositorio.erp.fiscal.DFePagamentoSolicitacaoVFPeRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DFePagamentoSolicitacaoVFPeServico extends Servico<SolicitacaoPagamentoVFPe, DFePagamentoSolicitacaoVFPeRepositorio> {

	@Override
	@Transactional
	public Object listar() {
		// The default listing is a filtered search seeded with the repository's INIT_GRID value,
		// so both entry points share the same empty-result and paging steps.
		return buscarComFiltro(new Filtro(repositorio.INIT_GRID));
	}

	@Override
	@Transactional
	public Object buscarComFiltro(Filtro filtro) {
		List<Object> lista = (List<Object>) repositorio.listar(filtro);
		// Empty-result handling runs here, before the paginated response is assembled.
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return preencherPaginacaoRetorno(filtro, lista);
	}

	@Override
	public Object inserir(SolicitacaoPagamentoVFPe entidade) {
		super.inserir(entidade);
		// The DTO is built from the same entity instance after super.inserir has run, and it
		// exposes only five of its fields.
		return new DFePagamentoSolicitacaoVFPeDTO(entidade.getId(), entidade.getCodigo(), entidade.getIdentificador(), entidade.getIdentificadorPagamento(), entidade.getMensagemRetorno());
	}

	@Override
	protected String exportarCsv(Object filtro) {
		return null;
	}

}
