/*
 * Service for DistribuicaoDfeNfe records. Its merge reconciles a batch of received entries against
 * those already stored for the parent's establishment: it inserts unknown entries and fills in
 * missing XML on known ones.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.modelo.erp.fiscal.DistribuicaoDfe;
import br.com.norterel.modelo.erp.fiscal.DistribuicaoDfeNfe;
import br.com.norterel.repositorio.erp.fiscal.DistribuicaoDfeENfeRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DistribuicaoDfeNfeServico extends Servico<DistribuicaoDfeNfe, DistribuicaoDfeENfeRepositorio> {

	@Override
	protected String exportarCsv(Object filtro) {
		return null;
	}

	@Transactional
	public void merge(List<DistribuicaoDfeNfe> nfes, DistribuicaoDfe distribuicaoDfe) {
		nfes.forEach(nfe -> {
			// The lookup key is the entry's chave plus the parent's establishment id, so the same
			// chave under another establishment counts as new.
			final var distribuicaoDfeNfe = repositorio.buscarPorChaveEnEstabelecimento(nfe.getChave(), distribuicaoDfe.getEstabelecimento().getId());
			if(Objects.isNull(distribuicaoDfeNfe)) {
				// New entries are attached to the given parent before insertion.
				nfe.setDistribuicaoDfe(distribuicaoDfe);
				repositorio.inserir(nfe);
			} else if(distribuicaoDfeNfe.getXml().isEmpty() && !nfe.getXml().isEmpty()) {
				distribuicaoDfeNfe.setXml(nfe.getXml());
				repositorio.atualizar(distribuicaoDfeNfe);
			}
		});
	}

}
