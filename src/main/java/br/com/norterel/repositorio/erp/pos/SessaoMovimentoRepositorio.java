/*
 * Lists movements of point-of-sale sessions through JPQL queries built as text. listarPadrao
 * restricts movements to the establishments visible to the current user and optionally to one
 * code, and listar and listarSemPaginacao run that query paged or unpaged. lancamentoNoCaixa
 * projects value, nature and observation of one session's movements of the given origin types into
 * SessaoMovimentoDTO rows, adding the visibility conditions from FiltroQuery only when
 * mozaikoPos() is false. Each optional clause in the text is matched by a parameter bound under
 * the same test.
 */
package br.com.norterel.repositorio.erp.pos;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.erp.pos.SessaoMovimento;
import br.com.norterel.modelo.pos.pos.dto.SessaoMovimentoDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class SessaoMovimentoRepositorio extends RepositorioBase<SessaoMovimento> {

	@Override
	public Object listar(Filtro filtro) {
		return listarPadrao(filtro).getPaginationResultList(filtro);
	}

	public Object listarSemPaginacao(Filtro filtro) {
		return listarPadrao(filtro).getResultList();
	}

	/**
	 * Builds the query without running it, so callers choose paging. Each optional clause ends in
	 * " AND ", and the fixed status clause then closes the WHERE, so the text stays valid
	 * whichever clauses are added.
	 */
	public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
		StringBuilder query = new StringBuilder();
		query.append(
				"SELECT DISTINCT sm ")
		.append(
				"FROM Sessao s ")
		.append("INNER JOIN s.sessaoMovimentos sm ")
		.append("WHERE ")
		.append(
				" (s.estabelecimento in ( :estabelecimentos )) AND ");
		// This test is repeated when binding below; the clause and the :codigo parameter must be
		// added together, or binding or execution fails.
		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			query.append(" (sm.codigo = :codigo) AND ");
		}
		query.append(
				" (sm.status % 2) = 0 ");
		// A positive registro lists the newest ids first; zero or a negative value sorts
		// ascending. For example, registro 3 yields "ORDER BY sm.id DESC".
		if (filtro.getRegistro() > 0) {
			query.append("ORDER BY sm.id DESC");
		} else {
			query.append("ORDER BY sm.id");
		}
		MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
				.setParameter("estabelecimentos",visibilidade.getEstabelecimento());
		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			qry.setParameter("codigo", filtro.getCodigo());
		}
		return qry;
	}

	@SuppressWarnings("unchecked")
	public List<SessaoMovimentoDTO> lancamentoNoCaixa(Long sessaoId, List<Integer> documentosOrigemTipo) {
		Visibilidade visibilidade = null;
		StringBuilder query = new StringBuilder();
		query.append("SELECT new br.com.norterel.modelo.pos.pos.dto.SessaoMovimentoDTO")
		.append(" ( ")
		.append( "   sm.valor, sm.natureza, sm.observacao ")
		.append(" ) ")
		.append("FROM Sessao s ")
		.append("INNER JOIN s.sessaoMovimentos sm ")
		.append("WHERE ")
		.append(" s.id =:sessaoId AND ")
		.append(" sm.documentoOrigemTipo IN(:documentosOrigemTipo) AND ");
		// visibilidade stays null when mozaikoPos() is true, so the check at binding time must
		// give the same answer, or the parameters added by FiltroQuery are left unbound.
		if(!mozaikoPos()) {
			visibilidade = retornaVisibilidadeDoUsuario();
			query.append(FiltroQuery.addQuery(visibilidade, "s"));
		}
		query.append(" (s.status % 2) = 0 AND (sm.status % 2) = 0 ")
		.append("ORDER BY sm.id ASC");
		MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
				.setParameter("sessaoId",sessaoId)
				.setParameter("documentosOrigemTipo",documentosOrigemTipo);
		if(!mozaikoPos()) {
			FiltroQuery.setParamVisibilidade(visibilidade, qry);
		}		
		return qry.getResultList();
	}

}
