/*
 * Queries the MQ servers of an installation, keeping only rows whose status is even, and returns
 * ServidorMQDTO projections or entities. listarPadrao builds a query filterable by code and name.
 * listar runs that query paged, and listarSemPaginacao runs it unpaged. consultar repeats the
 * query but limits it to active servers and matches code exactly. buscarPorNome serves lookups of
 * active servers by name or code, and buscarPorInstalacao fetches one server for a given
 * installation id.
 */
package br.com.norterel.repositorio.erp.integracao;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.erp.integracao.ServidorMQ;
import br.com.norterel.modelo.erp.sistema.dto.ServidorMQDTO;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class ServidorMQRepositorio extends RepositorioBase<ServidorMQ> {

	@Override
	public Object listar(Filtro filtro) {
		return listarPadrao(filtro).getPaginationResultList(filtro);
	}

	public Object listarSemPaginacao(Filtro filtro) {
		return listarPadrao(filtro).getResultList();
	}

	public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
		// The installation id comes from the current user's Visibilidade rather than from
		// retornaInstalacao(), which buscarPorNome uses.
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
		StringBuilder query = new StringBuilder();
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.sistema.dto.ServidorMQDTO ").append(" ( ")
				.append("	s.id, s.codigo, s.nome, s.ativo ").append(" ) ").append("FROM ServidorMQ s ")
				.append("WHERE ").append(" (s.instalacaoId = :instalacaoId) AND ");

		// Null and empty values are both skipped, so a blank field adds no clause. These checks
		// must match the binding checks below.
		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			query.append(" (LOWER(s.codigo) LIKE LOWER(:codigo)) AND ");
		}

		if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
			query.append(" (LOWER(s.nome) LIKE LOWER(:nome)) AND ");
		}

		query.append(" (s.status % 2) = 0 ");

		// A registro above zero gives descending id order; otherwise the order is ascending.
		if (filtro.getRegistro() > 0) {
			query.append("ORDER BY s.id DESC");
		} else {
			query.append("ORDER BY s.id");
		}

		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", visibilidade.getInstalacaoId());

		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			// For example, the code "ab" binds as "%ab%", a case-insensitive substring match.
			qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
		}

		if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
			qry.setParameter("nome", '%' + filtro.getNome() + '%');
		}

		return qry;
	}

	public List<ServidorMQDTO> buscarPorNome(String nome) {
		StringBuilder query = new StringBuilder();
		// The label joins codigo, " - " and nome, so "01" and "Norte" give "01 - Norte". coalesce
		// falls back to nome when the concatenation is null.
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.sistema.dto.ServidorMQDTO")
				.append("(s.id, s.codigo, coalesce(concat(s.codigo, concat(' - ', s.nome)), s.nome), s.ativo) ")
				.append("FROM ServidorMQ s ").append("WHERE ").append(" (s.instalacaoId = :instalacaoId) AND ")
				.append(" (s.ativo = true OR s.ativo is null) AND ")
				.append(" ((lower(s.nome) like lower( :nome )) OR (lower(s.codigo) like lower( :nome ))) AND")
				.append(" (s.status % 2) = 0 ");
		return mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", retornaInstalacao())
				.setParameter("nome", "%" + nome + "%").getResultList();
	}

	@Override
	public Object consultar(Filtro filtro) {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
		StringBuilder query = new StringBuilder();
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.sistema.dto.ServidorMQDTO ").append(" ( ")
				.append("	s.id, s.codigo, s.nome, s.ativo ").append(" ) ").append("FROM ServidorMQ s ")
				.append("WHERE ").append(" (s.instalacaoId = :instalacaoId) AND ")
				.append(" (s.ativo = true OR s.ativo is null) AND ");

		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			// Unlike listarPadrao, code here must match exactly and is bound without wildcards;
			// name remains a substring match.
			query.append(" (s.codigo = :codigo) AND ");
		}

		if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
			query.append(" (LOWER(s.nome) LIKE LOWER(:nome)) AND ");
		}

		query.append(" (s.status % 2) = 0 ");

		if (filtro.getRegistro() > 0) {
			query.append("ORDER BY s.id DESC");
		} else {
			query.append("ORDER BY s.id");
		}

		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", visibilidade.getInstalacaoId());

		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			qry.setParameter("codigo", filtro.getCodigo());
		}

		if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
			qry.setParameter("nome", '%' + filtro.getNome() + '%');
		}

		// Results are always paged by the filter.
		return qry.getPaginationResultList(filtro);
	}

	public ServidorMQ buscarPorInstalacao(Integer instalacaoId) {
		StringBuilder query = new StringBuilder();
		query.append("SELECT p ").append("FROM ServidorMQ p ").append("WHERE ")
				.append(" (p.instalacaoId = :instalacaoId) AND ")
				.append(" (p.status % 2) = 0 ");

		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", instalacaoId);

		// Uses the instalacaoId argument rather than the user's installation, and returns the
		// single matching server entity.
		return qry.getUniqueResult();
	}


}
