/*
 * Looks up Tipi rows for name or code searches, returning an id and a "codigo - nome" label. It
 * also supplies the FROM and join clause used when Tipi is the base of a custom report.
 */
package br.com.norterel.repositorio.erp.uniao;

import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.uniao.Tipi;
import br.com.norterel.modelo.erp.uniao.dto.TipiDTO;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class TipiRepositorio extends RepositorioBase<Tipi> {
	
	/**
	 * Matches nome as a case-insensitive substring of either nome or codigo. Rows with no
	 * instalacaoId come back alongside the current installation's rows.
	 */
	public List<TipiDTO> buscarPorNome(String nome) {
		StringBuilder query = new StringBuilder();
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.uniao.dto.TipiDTO")
		.append("(t.id, coalesce(concat(t.codigo, concat(' - ', t.nome)), t.nome)) ")
		.append("FROM Tipi t ")		
		.append("WHERE ")
		.append(" (t.instalacaoId is null OR t.instalacaoId = :instalacaoId) AND ")
		.append(" ((lower(t.nome) like lower( :nome )) OR (lower(t.codigo) like lower( :nome ))) AND ")
		.append(String.format(" ((t.conclusao is null) OR (cast(t.conclusao as date) >= '%s')) AND ", DataHoraUtilitario.retornaDataAtualAnoMesDia()))
		.append(" (t.status % 2) = 0 ");		
		return this.mozaikoRepositorio.createQuery(query.toString())
			.setParameter("instalacaoId", this.retornaInstalacao())			
			.setParameter("nome", "%" + nome + "%")
			.getResultList();
	}

	@Override
	public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
		List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<RelatorioQuery.MozaikoJoin>();
		// Tipi always gets a LEFT JOIN to its exTipis under the alias exTipis.
		// RelatorioQuery.gerarJoins combines it with filtro into the returned clause.
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN tipi.exTipis", "exTipis"));		
		StringBuilder query = new StringBuilder();
		query.append(" FROM Tipi tipi ");
		return RelatorioQuery.gerarJoins(joins, filtro, query);
	}	
		
}
