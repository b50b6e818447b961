/*
 * Service for DistribuicaoDfe records, a parent that owns two child collections, NFe entries and
 * events. It also offers read-only lookups, keyed by establishment, of the last NSU and the last
 * SEFAZ request time. Before any insert or base update, each child is pointed back at its parent,
 * so that the inherited save receives children that already reference the entity being stored.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoRR;
import br.com.norterel.modelo.erp.fiscal.DistribuicaoDfe;
import br.com.norterel.repositorio.erp.fiscal.DistribuicaoDFERepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.Calendar;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DistribuicaoDFEServico extends Servico<DistribuicaoDfe, DistribuicaoDFERepositorio> {

	@Transactional(readOnly = true)
	public String getUltimoNsu(Long estabelecimentoId) {
		return repositorio.getUltimoNsu(estabelecimentoId);
	}

	@Transactional(readOnly = true)
	public Calendar getHoraDaUltimaRequisicaoASefaz(Long estabelecimentoId) {
		return repositorio.getHoraDaUltimaRequisicaoASefaz(estabelecimentoId);
	}

	@Transactional(readOnly = true)
	public EstabelecimentoRR getEstabelecimento(Long id) {
		return repositorio.getEstabelecimento(id);
	}

	@Override
	@Transactional
	public DistribuicaoDfe inserir(DistribuicaoDfe distribuicaoDfe) {
		// Back-references must be set before super.inserir, so the children already point to this
		// parent when it is saved.
		setRerenciaDistribuicaoDfe(distribuicaoDfe);
		return super.inserir(distribuicaoDfe);
	}

	@Override
	@Transactional
	public DistribuicaoDfe atualizarBase(DistribuicaoDfe distribuicaoDfe) {
		// Same back-reference step as in inserir, so children added to an existing parent are
		// linked before the base update runs.
		setRerenciaDistribuicaoDfe(distribuicaoDfe);
		return super.atualizarBase(distribuicaoDfe);
	}

	@Override
	protected String exportarCsv(Object filtro) {
		return null;
	}

	/**
	 * Sets the parent on every entry of both child collections. Both getters must return non-null
	 * collections, or this throws a NullPointerException.
	 */
	private void setRerenciaDistribuicaoDfe(DistribuicaoDfe distribuicaoDfe) {
		distribuicaoDfe.getDistribuicaoDfeNfes().forEach(f -> f.setDistribuicaoDfe(distribuicaoDfe));
		distribuicaoDfe.getDistribuicaoDfeEventos().forEach(f -> f.setDistribuicaoDfe(distribuicaoDfe));
	}
}
