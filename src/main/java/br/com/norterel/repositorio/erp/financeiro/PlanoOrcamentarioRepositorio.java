/*
 * Builds JPQL queries over budget plans, reached through their PlanoOrcamentarioCtrl record, and
 * keeps only plans whose status is even. listarPadrao assembles the filtered list query once, and
 * listar and listarSemPaginacao run it with or without paging. listarPorNome and
 * buscarPlanoOrcamentarioEstabelecimento are fixed lookups. gerarInnerJoins supplies the FROM
 * clause and the candidate joins for custom reports. The query methods read the user's visibility
 * first, because the same Visibilidade object adds WHERE text and later binds that text's
 * parameters.
 */
package br.com.norterel.repositorio.erp.financeiro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.financeiro.PlanoOrcamentario;
import br.com.norterel.modelo.erp.financeiro.dto.PlanoOrcamentarioListaDTO;
import br.com.norterel.modelo.erp.financeiro.dto.PlanoOrcamentarioModeloDTO;
import br.com.norterel.modelo.erp.financeiro.filtro.PlanoOrcamentarioFiltro;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class PlanoOrcamentarioRepositorio extends RepositorioBase<PlanoOrcamentario> {

	@Override
	public List<PlanoOrcamentarioListaDTO> listar(Filtro filtro) {
		// Runs the shared query with paging taken from the same filter; listarSemPaginacao below
		// returns every matching row instead.
		return listarPadrao(filtro).getPaginationResultList(filtro);
	}

	public List<PlanoOrcamentarioListaDTO> listarSemPaginacao(Filtro filtro) {
		return listarPadrao(filtro).getResultList();
	}

	public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
		// Casts to PlanoOrcamentarioFiltro, so any other Filtro subtype fails here with a
		// ClassCastException.
		return listarPadrao((PlanoOrcamentarioFiltro) filtro);
	}

	public MozaikoRepositorioQuery listarPadrao(PlanoOrcamentarioFiltro filtro) {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
		StringBuilder query = new StringBuilder();
		// Conditions are chained with a trailing AND: each optional filter below ends open, and
		// the status test appended last closes the chain, so new filters must go before it.
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.PlanoOrcamentarioListaDTO").append("(")
		.append("p.id, ")
		.append("p.nome, ")
		.append("p.codigo, ")
		.append("p.inicio, ")
		.append("p.conclusao")
		.append(")").append("FROM PlanoOrcamentarioCtrl c ").append("INNER JOIN c.entidade p ")
				.append("WHERE ").append(" (c.instalacaoId = :instalacaoId) AND ").append(FiltroQuery.addQuery(visibilidade));

		// A null or empty code adds no condition. The same test guards the binding below, so the
		// placeholder and its value always appear together.
		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			query.append(" (LOWER(p.codigo) LIKE LOWER( :codigo )) AND ");
		}

		if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
			query.append(" (LOWER(p.nome) LIKE LOWER( :nome )) AND ");
		}

		// Keeps only plans whose status is even, e.g. status 4 passes and 5 is dropped.
		query.append(" (p.status % 2) = 0 ");

		// A positive registro gives the highest ids first; zero or a negative value gives
		// ascending ids.
		if (filtro.getRegistro() > 0) {
			query.append("ORDER BY p.id DESC ");
		} else {
			query.append("ORDER BY p.id");
		}

		// The visibility object that added its text above binds its own parameters here, so both
		// calls must use that same object.
		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", visibilidade.getInstalacaoId());
		FiltroQuery.setParamVisibilidade(visibilidade, qry);

		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			// The code is wrapped in % for a contains match, and LOWER is applied on both sides,
			// so code "ab" matches "XAB-1".
			qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
		}

		if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
			qry.setParameter("nome", "%" + filtro.getNome() + "%");
		}

		return qry;

	}

	/**
	 * Returns id and label pairs for plans whose name or code contains the text, ignoring case.
	 */
	public List<PlanoOrcamentarioModeloDTO> listarPorNome(String nome) {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

		StringBuilder query = new StringBuilder();
		// The label joins code and name, e.g. code "A1" and name "Geral" give "A1 - Geral", and
		// coalesce falls back to the name alone when the joined text is null. One :nome parameter
		// is matched against both name and code.
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.PlanoOrcamentarioModeloDTO").append("(")
		.append("p.id, ")
		.append("coalesce(concat(p.codigo, concat(' - ', p.nome)), p.nome)")
		.append(")").append("FROM PlanoOrcamentarioCtrl c ").append("INNER JOIN c.entidade p ")
				.append("WHERE ").append(" ((LOWER(p.nome) LIKE LOWER( :nome )) OR (LOWER(p.codigo) LIKE LOWER( :nome ))) AND ").append(" (c.instalacaoId = :instalacaoId) AND ")
				.append(FiltroQuery.addQuery(visibilidade))
				.append(" (p.status % 2) = 0 ").append("ORDER BY p.id ");

		// A null nome becomes the text "%null%" through Java string concatenation.
		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
				.setParameter("nome", '%' + nome + '%').setParameter("instalacaoId", visibilidade.getInstalacaoId());
		FiltroQuery.setParamVisibilidade(visibilidade, qry);

		return qry.getResultList();
	}

	/**
	 * Filters by establishment id instead of by installation; the visibility and even-status rules
	 * still apply.
	 */
	public List<PlanoOrcamentario> buscarPlanoOrcamentarioEstabelecimento(Long idEstabelecimento) {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
		StringBuilder query = new StringBuilder();
		query.append("SELECT DISTINCT p ")
				.append("FROM PlanoOrcamentarioCtrl c ")
				.append("INNER JOIN c.entidade p ")
				.append("INNER JOIN p.estabelecimento es ")
				.append("WHERE ")
				.append(" (es.id = :idEstabelecimento) AND ")
				.append(FiltroQuery.addQuery(visibilidade))
				.append(" (p.status % 2) = 0 ")
				.append("ORDER BY p.id ");

		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
				.setParameter("idEstabelecimento", idEstabelecimento);
		FiltroQuery.setParamVisibilidade(visibilidade, qry);
		return qry.getResultList();
	}

	@Override
	public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
		List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();

		// Each join pairs a path with an alias. On the last join, the third argument names the
		// alias its path starts from, planoOrcamentarioDeItens.
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN planoOrcamentario.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN planoOrcamentario.planoOrcamentarioDeItens", "planoOrcamentarioDeItens"));
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN planoOrcamentarioDeItens.planoOrcamentarioItemCentroResultados", "planoOrcamentarioItemCentroResultados", "planoOrcamentarioDeItens"));

		StringBuilder query = new StringBuilder();

		// The base alias planoOrcamentario is where every join path above starts, either directly
		// or through planoOrcamentarioDeItens.
		query.append(" FROM PlanoOrcamentarioCtrl c ")
				.append("INNER JOIN c.entidade planoOrcamentario ");

		// RelatorioQuery.gerarJoins receives the candidate joins, the report fields and this base,
		// and returns the resulting clause.
		return RelatorioQuery.gerarJoins(joins, filtro, query);
	}

}
