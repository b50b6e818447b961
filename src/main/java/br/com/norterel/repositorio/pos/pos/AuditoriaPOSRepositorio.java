/*
 * Lists audit revisions for the current installation as AuditoriaRevisaoDTO rows, built as a JPQL
 * string with optional filters for user name and inclusion date range, newest first. The query
 * text and the parameter binding test the same conditions, so every placeholder that is appended
 * receives exactly one value.
 */
package br.com.norterel.repositorio.pos.pos;

import br.com.norterel.modelo.comum.AuditoriaObjetoFiltroDTO;
import br.com.norterel.modelo.comum.dto.AuditoriaRevisaoDTO;
import br.com.norterel.modelo.pos.pos.AuditoriaPOS;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class AuditoriaPOSRepositorio extends RepositorioBase<AuditoriaPOS> {

	public List<AuditoriaRevisaoDTO> listarAuditoriaPos(AuditoriaObjetoFiltroDTO filtro) {

		StringBuilder query = new StringBuilder();

		// The inner join on the audit items gives one row per item, so an audit with three items
		// appears three times, each row with its own entity type.
		query.append("SELECT new br.com.norterel.modelo.comum.dto.AuditoriaRevisaoDTO")
				.append(" ( ").append("   a.id, a.inclusao, u.nome, i.entidadeTipo ")
				.append(" ) ").append("FROM AuditoriaPOS a ")
				.append("INNER JOIN a.auditoriaItens i ")
				.append("INNER JOIN a.usuario u ")
				.append("WHERE ")
				.append(" (a.instalacaoId = :instalacaoId) ");

		// An empty name counts the same as a null name, and no name filter is added.
		if (Objects.nonNull(filtro.getUsuarioNome()) && !filtro.getUsuarioNome().isEmpty()) {
			query.append(" AND (u.nome = :nome) ");
		}

		if (Objects.nonNull(filtro.getDataInicial())) {
			query.append(" AND a.inclusao >= :dataInicial  ");
		}

		if (Objects.nonNull(filtro.getDataFinal())) {
			query.append(" AND a.inclusao <= :dataFinal ");
		}

		query.append(" ORDER BY a.inclusao DESC ");

		// The installation id always comes from retornaInstalacao, so results never cross
		// installations whatever the filter holds.
		MozaikoRepositorioQuery q = mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", retornaInstalacao());

		// This must repeat the test used when building the text; otherwise a named parameter is
		// left unbound or is bound but absent from the query.
		if (Objects.nonNull(filtro.getUsuarioNome()) && !filtro.getUsuarioNome().isEmpty()) {
			q.setParameter("nome", filtro.getUsuarioNome());
		}

		if (Objects.nonNull(filtro.getDataInicial())) {
			q.setParameter("dataInicial", filtro.getDataInicial());
		}

		if (Objects.nonNull(filtro.getDataFinal())) {
			q.setParameter("dataFinal", filtro.getDataFinal());
		}

		// The same filter object that supplied the criteria is passed to the paged result call.
		return q.getPaginationResultList(filtro);

	}

}
