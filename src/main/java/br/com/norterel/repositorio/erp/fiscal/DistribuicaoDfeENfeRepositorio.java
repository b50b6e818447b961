/*
 * Looks up a single NFe entry of a distribution by its chave and establishment.
 */
package br.com.norterel.repositorio.erp.fiscal;

import br.com.norterel.modelo.erp.fiscal.DistribuicaoDfeNfe;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class DistribuicaoDfeENfeRepositorio extends RepositorioBase<DistribuicaoDfeNfe> {

	/**
	 * Runs in a read-only transaction and returns the NFe with this chave from the establishment's
	 * newest distribution row, the one with the highest d.id; both rows must have even status. The
	 * one-row limit means a chave repeated across several distributions still passes only one row
	 * to getUniqueResult.
	 */
	@Transactional(readOnly = true)
	public DistribuicaoDfeNfe buscarPorChaveEnEstabelecimento(final String chave, final Long estabelecimentoId) {
		StringBuilder query = new StringBuilder();
		query.append("SELECT nfe ")
				.append("FROM DistribuicaoDfe d ")
				.append("INNER JOIN d.distribuicaoDfeNfes nfe ")
				.append("WHERE ")
				.append(" (d.estabelecimento.id = :estabelecimentoId) AND ")
				.append(" (d.status % 2) = 0 AND ")
				.append(" (nfe.chave = :chave) AND ")
				.append(" (nfe.status % 2) = 0 ")
				.append("ORDER BY d.id DESC");

		return (DistribuicaoDfeNfe) mozaikoRepositorio.createQuery(query.toString())
				.setParameter("estabelecimentoId" , estabelecimentoId)
				.setParameter("chave", chave)
				.setMaxResults(1)
				.getUniqueResult();
	}

}
