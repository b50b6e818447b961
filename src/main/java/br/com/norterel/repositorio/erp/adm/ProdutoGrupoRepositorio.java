/*
 * Queries product groups through their ProdutoGrupoCtrl control rows. Most methods restrict
 * results to the user's installation and visibility, and only rows with an even status are kept.
 * Each method that uses visibility adds the FiltroQuery fragment to the query text and then binds
 * the same Visibilidade's parameters with setParamVisibilidade after createQuery. When
 * mozaikoPos() is true, listarTodos and the commission query switch to a right join and filter on
 * active groups instead of the installation. In that mode they leave the instalacaoId parameter
 * out of both the text and the bindings.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.dto.comissao.ComissaoValorDTO;
import br.com.norterel.modelo.comum.query.QueryAnd;
import br.com.norterel.modelo.comum.query.QueryFrom;
import br.com.norterel.modelo.comum.query.QueryTool;
import br.com.norterel.modelo.comum.query.QueryWhere;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.ProdutoGrupo;
import br.com.norterel.modelo.erp.adm.dto.ProdutoGrupoDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoGrupoModeloDTO;
import br.com.norterel.modelo.erp.adm.filtro.ProdutoFiltro;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

@Repository
public class ProdutoGrupoRepositorio extends RepositorioBase<ProdutoGrupo> {

	@Override
	public Object listar(Filtro filtro) {
		return listarPadrao(filtro).getPaginationResultList(filtro);
	}

	/**
	 * Runs the parent-filtered query from listarComFilhosDeGrupoProdutos in full, without paging.
	 */
	public Object listarProdutoGrupoComFilho(ProdutoFiltro filtro) {
		return listarComFilhosDeGrupoProdutos(filtro).getResultList();
	}

	public Object listarSemPaginacao(Filtro filtro) {
		return listarPadrao(filtro).getResultList();
	}

	/**
	 * Same shape as the activity-priority listing, with the parent group's id added to each DTO.
	 * The filtraCodigo and filtraNome flags control both the appended clauses and the matching
	 * parameter bindings.
	 */
	public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
		StringBuilder query = new StringBuilder();
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.ProdutoGrupoDTO")
			.append("(pg.id, pg.codigo, pg.nivel, pg.nome, pg.ativo, pg.produtoGrupoPai.id) ")
			.append("FROM ProdutoGrupoCtrl c")
			.append(" INNER JOIN c.entidade pg ")
			.append("WHERE ")
			.append("(c.instalacaoId = :instalacaoId) AND ")
			.append(FiltroQuery.addQuery(visibilidade));
		boolean filtraCodigo = Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty();
		if (filtraCodigo) {
			query.append(" (LOWER(pg.codigo) LIKE LOWER( :codigo )) AND ");
		}
		boolean filtraNome = Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty();
		if (filtraNome) {
			query.append(" (LOWER(pg.nome) LIKE LOWER( :nome )) AND ");
		}
		// Because every optional clause ends in AND, this final even-status check closes the WHERE
		// chain.
		query.append(FiltroQuery.addStatusQuery(filtro, "pg")).append(" (pg.status % 2) = 0 ");
		if (filtro.getRegistro() > 0) {
			query.append(" ORDER BY pg.id DESC ");
		} else {
			query.append(" ORDER BY pg.id ASC ");
		}
		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
			.setParameter("instalacaoId", visibilidade.getInstalacaoId());
		if (filtraCodigo) {
			qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
		}
		if (filtraNome) {
			qry.setParameter("nome", "%" + filtro.getNome() + "%");
		}
		FiltroQuery.setParamVisibilidade(visibilidade, qry);
		return qry;
	}

	/**
	 * Lists the groups whose direct parent is one of the groups in the filter. With a null or
	 * empty produtoGrupos list, the parent clause is skipped and every visible group is returned.
	 */
	public MozaikoRepositorioQuery listarComFilhosDeGrupoProdutos(ProdutoFiltro filtro) {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
		StringBuilder query = new StringBuilder();
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.ProdutoGrupoDTO")
			.append("(pg.id, pg.codigo, pg.nivel, pg.nome, pg.ativo, pg.produtoGrupoPai.id) ")
			.append("FROM ProdutoGrupoCtrl c")
			.append(" INNER JOIN c.entidade pg ")
			.append("WHERE ")
			.append("(c.instalacaoId = :instalacaoId) AND ")
			.append(FiltroQuery.addQuery(visibilidade));

		if (Objects.nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
			query.append(" (pg.produtoGrupoPai.id IN :id) AND ");
		}

		query.append(FiltroQuery.addStatusQuery(filtro, "pg"))
			.append(" (pg.status % 2) = 0 ");
		if (filtro.getRegistro() > 0) {
			query.append(" ORDER BY pg.id DESC ");
		} else {
			query.append(" ORDER BY pg.id ASC ");
		}
		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
			.setParameter("instalacaoId", visibilidade.getInstalacaoId());

		// This repeats the test from the query-building step, so :id is bound only when the clause
		// exists. The ids are taken from each ModeloDTO, so passing groups [7, 9] binds [7, 9].
		if (Objects.nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
			qry.setParameter("id", filtro.getProdutoGrupos().stream().map(ModeloDTO::getId).collect(Collectors.toList()));
		}
		FiltroQuery.setParamVisibilidade(visibilidade, qry);
		return qry;
	}

	/**
	 * Matches name or code by substring, ignoring case. The label is "code - name", falling back
	 * to the name alone when codigo is null. Unlike the listing queries, this has no ativo
	 * condition, so inactive groups also match.
	 */
	public List<ProdutoGrupoModeloDTO> buscarPorNome(String nome) {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
		StringBuilder query = new StringBuilder();
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.ProdutoGrupoModeloDTO")
			.append("(u.id, coalesce(concat(u.codigo, concat(' - ', u.nome)), u.nome))")
			.append("FROM ProdutoGrupoCtrl c ")
			.append("INNER JOIN c.entidade u ")
			.append("WHERE ")
			.append(" (c.instalacaoId = :instalacaoId) AND ")
			.append(FiltroQuery.addQuery(visibilidade))
			.append(" ((lower(u.nome) like lower( :nome )) OR (lower(u.codigo) like lower( :nome ))) AND")
			.append(" (u.status % 2) = 0 ");
		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
			.setParameter("instalacaoId", visibilidade.getInstalacaoId())
			.setParameter("nome", "%" + nome + "%");
		FiltroQuery.setParamVisibilidade(visibilidade, qry);
		return qry.getResultList();
	}

	/**
	 * Returns other groups at the same installation whose name or code contains the text. No
	 * visibility fragment is applied. Because the match is a substring match, "Tinta" also finds
	 * "Tinta Acrílica". If id is null, the SQL comparison u.id != NULL is never true, so the
	 * result is empty.
	 */
	public List<ProdutoGrupoModeloDTO> seNomeJaCadastro(String nome, Long id) {
		StringBuilder query = new StringBuilder();
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.ProdutoGrupoModeloDTO ")
			.append(" ( ")
			.append("   u.id, coalesce(concat(u.codigo, concat(' - ', u.nome)), u.nome) ")
			.append(" ) ")
			.append("FROM ProdutoGrupoCtrl c ")
			.append("INNER JOIN c.entidade u ")
			.append("WHERE ")
			.append(" (c.instalacaoId = :instalacaoId) AND ")
			.append(" ((lower(u.nome) like lower( :nome )) OR (lower(u.codigo) like lower( :nome ))) AND")
			.append(" u.id != :id AND")
			.append(" (u.status % 2) = 0 ");
		return mozaikoRepositorio.createQuery(query.toString())
			.setParameter("instalacaoId", retornaInstalacao())
			.setParameter("nome", "%" + nome + "%")
			.setParameter("id", id)
			.getResultList();
	}

	/**
	 * Returns every visible group except the given id. It uses the four-argument DTO constructor,
	 * in which name comes before code.
	 */
	public List<ProdutoGrupoDTO> listarOutras(Long id) {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
		StringBuilder query = new StringBuilder();
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.ProdutoGrupoDTO")
			.append("(pg.id, pg.nome, pg.codigo, pg.ativo) ")
			.append("FROM ProdutoGrupoCtrl c")
			.append(" INNER JOIN c.entidade pg ")
			.append("WHERE ")
			.append("(c.instalacaoId = :instalacaoId) AND ")
			.append(FiltroQuery.addQuery(visibilidade))
			.append(" (pg.id != :id ) AND ")
			.append(" (pg.status % 2) = 0 ")
			.append(" ORDER BY pg.id ASC ");
		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
			.setParameter("instalacaoId", visibilidade.getInstalacaoId())
			.setParameter("id", id);
		FiltroQuery.setParamVisibilidade(visibilidade, qry);
		return qry.getResultList();
	}

	@Override
	public List<ProdutoGrupoDTO> listarTodos() {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
		StringBuilder query = new StringBuilder();
		query.append("SELECT new br.com.norterel.modelo.erp.adm.dto.ProdutoGrupoDTO")
			.append("(pg.id, pg.nome, pg.codigo, pg.ativo) ")
			.append("FROM ProdutoGrupoCtrl c ");
		// In the mozaikoPos mode, a right join keeps groups even when they have no control row. In
		// that case the installation condition cannot apply, and active groups are selected
		// instead.
		if (!mozaikoPos()) {
			query.append("INNER JOIN c.entidade pg ");
		} else {
			query.append("RIGHT JOIN c.entidade pg ");
		}
		query.append("WHERE ")
			.append(FiltroQuery.addQuery(visibilidade))
			.append("(pg.status % 2) = 0 ");
		// There is no AND before this point, so the visibility fragment and the status clause must
		// come first and this condition is appended after them.
		if (!mozaikoPos()) {
			query.append(" AND (c.instalacaoId = :instalacaoId) ");
		} else {
			query.append(" AND (pg.ativo = true) ");
		}
		query.append("ORDER BY pg.id ASC");
		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
		// :instalacaoId appears in the text only outside the mozaikoPos mode, so it is bound only
		// then.
		if (!mozaikoPos()) {
			qry.setParameter("instalacaoId", visibilidade.getInstalacaoId());
		}
		FiltroQuery.setParamVisibilidade(visibilidade, qry);
		return qry.getResultList();
	}

	/**
	 * Returns active groups linked to any of the given catalogs. A group linked to several of
	 * those catalogs is returned once because of DISTINCT. The link row and the catalog row must
	 * also have an even status.
	 */
	public List<ProdutoGrupoDTO> listarTodosPorCatalogos(List<Long> catalogoIds) {
		Integer instalacao = retornaInstalacao();

		QueryTool queryTool = new QueryTool();
		QueryWhere queryWhere = queryTool.selectDistinct(""
				.concat(" new br.com.norterel.modelo.erp.adm.dto.ProdutoGrupoDTO ")
				.concat(" ( ")
				.concat("   pg.id, pg.nome, pg.codigo, pg.ativo ")
				.concat(" ) ")
			)
			.from("ProdutoGrupoCtrl c")
			.rightJoin("c.entidade pg")
			.innerJoin("pg.produtoGrupoCatalogos pgc")
			.innerJoin("pgc.catalogo ca")
			.where("(pg.status % 2) = 0");

		// An installation that is null or not positive drops the installation filter, so the query
		// covers all installations. The same test controls the binding below.
		if (Objects.nonNull(instalacao) && instalacao > 0) {
			queryWhere.and("(c.instalacaoId = :instalacaoId)");
		}

		queryWhere.and("(ca.id in ( :catalogoIds ))")
			.and("(pgc.status % 2) = 0")
			.and("(ca.status % 2) = 0")
			.and("(pg.ativo = true)")
			.orderByAsc("pg.id");

		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL());

		if (Objects.nonNull(instalacao) && instalacao > 0) {
			qry.setParameter("instalacaoId", instalacao);
		}

		qry.setParameter("catalogoIds", catalogoIds);
		return qry.getResultList();
	}

	/**
	 * Returns the full entities rather than DTOs, in ascending id order.
	 */
	public List<ProdutoGrupo> exportar() {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
		StringBuilder query = new StringBuilder();
		query.append("SELECT pg ")
			.append("FROM ProdutoGrupoCtrl c")
			.append(" INNER JOIN c.entidade pg ")
			.append("WHERE ")
			.append("(c.instalacaoId = :instalacaoId) AND ")
			.append(FiltroQuery.addQuery(visibilidade)).append(" (pg.status % 2) = 0 ")
			.append(" ORDER BY pg.id ASC ");
		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
			.setParameter("instalacaoId", visibilidade.getInstalacaoId());
		FiltroQuery.setParamVisibilidade(visibilidade, qry);
		return qry.getResultList();
	}

	/**
	 * Returns the ids of groups whose direct parent is one of the given ids. This covers one level
	 * only, so grandchildren are not included. The inner join on produtoGrupoPai excludes groups
	 * that have no parent.
	 */
	public List<Long> listarOsProdutoGruposPaiId(List<Long> produtoGrupoPaiIds) {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
		StringBuilder query = new StringBuilder();
		query.append("SELECT pg.id ")
			.append("FROM ProdutoGrupoCtrl c ")
			.append("INNER JOIN c.entidade pg ")
			.append("INNER JOIN pg.produtoGrupoPai pgp ")
			.append("WHERE ")
			.append(" (c.instalacaoId = :instalacaoId) AND ")
			.append(" (pgp.id IN( :produtoGrupoPaiId )) AND ")
			.append(FiltroQuery.addQuery(visibilidade)).append(" (pg.status % 2) = 0 ")
			.append(" ORDER BY pg.id ASC ");
		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
			.setParameter("instalacaoId", visibilidade.getInstalacaoId())
			.setParameter("produtoGrupoPaiId", produtoGrupoPaiIds);
		FiltroQuery.setParamVisibilidade(visibilidade, qry);
		return qry.getResultList();
	}

	/**
	 * Returns one commission row for each active group among ids that has commission settings for
	 * the given establishment. The second DTO argument is always the constant 0L.
	 */
	public List<ComissaoValorDTO> listarComissaoPorProdutoGrupoEhEstabelecimento(List<Long> ids, Long estabelecimentoId) {
		QueryTool queryTool = new QueryTool();
		QueryFrom queryFrom = queryTool.selectDistinct(""
				.concat(" new br.com.norterel.modelo.comum.dto.comissao.ComissaoValorDTO ")
				.concat(" ( ")
				.concat("   a.id, 0L, pc.comissaoValor, pc.comissaoPercentual, pc.comissaoRegra, pc.comissaoDistribuicaoEstrutura ")
				.concat(" ) ")
			)
			.from("ProdutoGrupoCtrl c");

		QueryAnd queryAnd;

		// In the mozaikoPos mode, the right join and the active filter take the place of the
		// installation condition. In both modes, the chain handed to the next step already ends
		// after a condition, so more and() calls can follow.
		if (mozaikoPos()) {
			queryAnd = queryFrom.rightJoin("c.entidade a")
				.innerJoin("a.produtoGrupoComissao pc")
				.where("(a.ativo = true)")
				.and("(a.status % 2) = 0");
		} else {
			queryAnd = queryFrom.innerJoin("c.entidade a")
				.innerJoin("a.produtoGrupoComissao pc")
				.where("(c.instalacaoId = :instalacaoId)")
				.and("(a.ativo = true)")
				.and("(a.status % 2) = 0");
		}

		queryAnd.and("a.id IN( :ids )")
			.and("pc.estabelecimento.id = :estabelecimentoId")
			.and("(pc.status % 2) = 0");

		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL())
			.setParameter("ids", ids)
			.setParameter("estabelecimentoId", estabelecimentoId);

		// :instalacaoId exists only in the non-mozaikoPos query text, so it is bound only in that
		// case, using retornaInstalacao() rather than the visibility object.
		if (!mozaikoPos()) {
			qry.setParameter("instalacaoId", retornaInstalacao());
		}
		return qry.getResultList();
	}

	/**
	 * The alias must stay produtoGrupo, because the optional join text refers to
	 * produtoGrupo.entidadeSequencia.
	 */
	@Override
	public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
		List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN produtoGrupo.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
		StringBuilder query = new StringBuilder();
		query.append(" FROM ProdutoGrupoCtrl c ")
			.append("INNER JOIN c.entidade produtoGrupo ");
		return RelatorioQuery.gerarJoins(joins, filtro, query);
	}
}
