/*
 * Builds JPQL queries over payment plans, reached through their PlanoPagamentoCtrl record, and
 * keeps only plans whose status is even. listarPadrao assembles the filtered list query, which
 * listar runs with paging and listarSemPaginacao runs in full. buscarPorNome serves name or code
 * searches among active plans, and buscarPorInstalacao loads a plan by installation.
 * gerarInnerJoins supplies the FROM clause and the candidate joins for custom reports. The listing
 * and search methods add and bind the user's visibility through one Visibilidade object.
 */
package br.com.norterel.repositorio.erp.financeiro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.financeiro.PlanoPagamento;
import br.com.norterel.modelo.erp.financeiro.dto.PlanoPagamentoDTO;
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
public class PlanoPagamentoRepositorio extends RepositorioBase<PlanoPagamento> {

	@Override
	public List<PlanoPagamentoDTO> listar(Filtro filtro) {
		return listarPadrao(filtro).getPaginationResultList(filtro);
	}

	public List<PlanoPagamentoDTO> listarSemPaginacao(Filtro filtro) {
		return listarPadrao(filtro).getResultList();
	}

	/**
	 * Reads code, name, status and registro straight from Filtro, so no cast is needed here.
	 */
	public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
		StringBuilder query = new StringBuilder();
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.PlanoPagamentoDTO").append(" (")
				.append("p.id, ")
				.append("p.nome, ")
				.append("p.codigo, ")
				.append("p.ativo, ")
				.append("p.status")
				.append(")").append("FROM PlanoPagamentoCtrl c ")
				.append("INNER JOIN c.entidade p ").append("WHERE ")
				.append(" (c.instalacaoId = :instalacaoId) AND ").append(FiltroQuery.addQuery(visibilidade));


		// Each optional condition ends with AND, so the status fragments appended after it close
		// the chain.
		if(Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			query.append(" (LOWER(p.codigo) LIKE LOWER( :codigo )) AND ");
		}

		if(Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
			query.append(" (LOWER(p.nome) LIKE LOWER( :nome )) AND ");
		}

		// addStatusQuery adds text built from the filter for alias p, and the even-status test
		// then ends the WHERE clause, e.g. status 6 passes and 7 is dropped.
		query.append(FiltroQuery.addStatusQuery(filtro, "p"))
				.append(" (p.status % 2) = 0 ");

		// A positive registro sorts by descending id; otherwise ids are ascending.
		if (filtro.getRegistro() > 0) {
			query.append("ORDER BY p.id DESC");
		} else {
			query.append("ORDER BY p.id");
		}

		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", visibilidade.getInstalacaoId());
		FiltroQuery.setParamVisibilidade(visibilidade, qry);

		// Bound under the same test that added :codigo, so a null or empty code leaves out both
		// the placeholder and the value. "x" becomes "%x%", a case-insensitive contains match.
		if(Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
		}

		if(Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
			qry.setParameter("nome", "%" + filtro.getNome() + "%");
		}

		return qry;
	}

	/**
	 * Searches active plans, where a null ativo also counts as active, whose name or code contains
	 * the text.
	 */
	public List<PlanoPagamentoDTO> buscarPorNome(String nome) {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
		StringBuilder query = new StringBuilder();

		// The DTO's name slot receives a label, e.g. code "P3" and name "30 dias" give "P3 - 30
		// dias", falling back to the name when the joined text is null.
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.PlanoPagamentoDTO").append(" (")
				.append("p.id, ")
				.append("coalesce(concat(p.codigo, concat(' - ', p.nome)), p.nome), ")
				.append("p.codigo, ")
				.append("p.ativo, ")
				.append("p.status")
				.append(")").append("FROM PlanoPagamentoCtrl c ")
				.append("INNER JOIN c.entidade p ")
				.append("WHERE ")
				.append(" (c.instalacaoId = :instalacaoId) AND ")
				.append(" (p.ativo = true OR p.ativo is null) AND")
				.append(" (lower(p.nome) like lower( :nome ) OR lower(p.codigo) like lower( :nome )) AND")
				.append(FiltroQuery.addQuery(visibilidade))
				.append(" (p.status % 2) = 0 ")
				.append("ORDER BY p.id");

    	// Here the installation comes from retornaInstalacao, not from the visibility object,
    	// while the visibility parameters are still bound just after.
    	MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", retornaInstalacao())
				.setParameter("nome", "%" + nome + "%");

		FiltroQuery.setParamVisibilidade(visibilidade, qry);
    	return qry.getResultList();

	}

	/**
	 * Looks up by installation alone, with no user-visibility filter. The result type relies on the query
	 * selecting the entity p.
	 */
	public PlanoPagamento buscarPorInstalacao(Integer instalacaoId) {
		StringBuilder query = new StringBuilder();

		// Only the installation and the even-status rule restrict the rows that getUniqueResult
		// turns into one PlanoPagamento.
		query.append("SELECT p ")
			 .append("FROM PlanoPagamentoCtrl c ")
			 .append("INNER JOIN c.entidade p ")
			 .append("WHERE ")
			 .append(" (c.instalacaoId = :instalacaoId) AND ")
			 .append(" (p.status % 2) = 0 ");

		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", instalacaoId);
		return qry.getUniqueResult();
	}

	@Override
	public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
		List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();

		// Candidate left joins with their aliases: entidadeSequencia gets the JOIN_PREFIXO prefix,
		// and the installments keep a plain alias.
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN planoPagamento.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN planoPagamento.planoPagamentoParcelas", "planoPagamentoParcelas"));

		StringBuilder query = new StringBuilder();

		// The base alias planoPagamento is where both join paths above start;
		// RelatorioQuery.gerarJoins combines them with the report fields.
		query.append(" FROM PlanoPagamentoCtrl c ")
				.append("INNER JOIN c.entidade planoPagamento ");

		return RelatorioQuery.gerarJoins(joins, filtro, query);
	}

}
