/*
 * Queries activity priorities through their PrioridadeAtividadeCtrl control rows, limited to the
 * user's installation and visibility. Each query method gets the Visibilidade first, adds its
 * FiltroQuery fragment to the WHERE clause, and binds that fragment's parameters with
 * setParamVisibilidade after createQuery. listar and listarSemPaginacao run the same listarPadrao
 * query, one paged and one not.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.PrioridadeAtividade;
import br.com.norterel.modelo.erp.adm.dto.PrioridadeAtividadeDTO;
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
public class PrioridadeAtividadeRepositorio extends RepositorioBase<PrioridadeAtividade> {

	/**
	 * Matches the text anywhere in the name or the code, ignoring case. For example, "alt" becomes
	 * %alt%, which matches both "Alta" and "ALT1". An empty string matches every row, and a null
	 * one becomes %null%. The label is code + " - " + name, such as "01 - Alta". If codigo is
	 * null, the concat is null and coalesce falls back to the name. Null ativo counts as active.
	 */
	public List<PrioridadeAtividadeDTO> buscarPorNome(String nome) {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
		StringBuilder query = new StringBuilder();
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.PrioridadeAtividadeDTO")
			.append(" ( ")
			.append("	u.id, coalesce(concat(u.codigo, concat(' - ', u.nome)), u.nome) ")
			.append(" ) ")
			.append("FROM PrioridadeAtividadeCtrl c ")
			.append("INNER JOIN c.entidade u ")
			.append("WHERE ")
			.append(" (c.instalacaoId = :instalacaoId) AND ")
			.append(FiltroQuery.addQuery(visibilidade))
			.append(" (u.ativo = true OR u.ativo is null) AND")
			.append(" ((lower(u.nome) like lower( :nome )) OR (lower(u.codigo) like lower( :nome ))) AND ")
			.append(" (u.status % 2) = 0 ");
		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
			.setParameter("instalacaoId", visibilidade.getInstalacaoId())
			.setParameter("nome", "%" + nome + "%");
		FiltroQuery.setParamVisibilidade(visibilidade, qry);
		return qry.getResultList();
	}

	@Override
	public Object listar(Filtro filtro) {
		return listarPadrao(filtro).getPaginationResultList(filtro);
	}

	public Object listarSemPaginacao(Filtro filtro) {
		return listarPadrao(filtro).getResultList();
	}

	/**
	 * Returns the query without running it so each caller decides on paging. The filtraCodigo and
	 * filtraNome flags decide both which clauses are appended and which parameters are bound, so
	 * the text and the bindings stay in step.
	 */
	public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
		StringBuilder query = new StringBuilder();
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.PrioridadeAtividadeDTO")
			.append(" ( ")
			.append("	p.id, p.codigo, ")
			.append("	p.nome, p.ordem, p.ativo")
			.append(" ) ")
			.append("FROM PrioridadeAtividadeCtrl c ")
			.append("INNER JOIN c.entidade p ")
			.append("WHERE ")
			.append(" (c.instalacaoId = :instalacaoId) AND ")
			.append(FiltroQuery.addQuery(visibilidade));

		boolean filtraCodigo = Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty();
		if (filtraCodigo) {
			query.append(" (LOWER(p.codigo) LIKE LOWER( :codigo )) AND ");
		}

		boolean filtraNome = Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty();
		if (filtraNome) {
			query.append(" (LOWER(p.nome) LIKE LOWER( :nome )) AND ");
		}

		// Every earlier clause ends in AND, and this final condition closes the chain. Only even
		// status values pass: 4 is kept, 5 is dropped.
		query.append(FiltroQuery.addStatusQuery(filtro, "p"))
			.append(" (p.status % 2) = 0 ");

		// A positive registro puts the highest ids first; otherwise ids are ascending.
		if (filtro.getRegistro() > 0) {
			query.append("ORDER BY p.id DESC");
		} else {
			query.append("ORDER BY p.id");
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
	 * The alias must stay prioridade, because the optional join text refers to
	 * prioridade.entidadeSequencia.
	 */
	@Override
	public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
		List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN prioridade.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
		StringBuilder query = new StringBuilder();
		query.append(" FROM PrioridadeAtividadeCtrl c ")
			.append("INNER JOIN c.entidade prioridade ");
		return RelatorioQuery.gerarJoins(joins, filtro, query);
	}
}
