/*
 * Queries SituacaoAtividade entities reached through SituacaoAtividadeCtrl rows of the current
 * user's installation, further narrowed by the visibility clause that FiltroQuery builds from the
 * user's Visibilidade. buscarPorNome returns id plus a "codigo - nome" label for lookups.
 * listarPadrao builds the filterable list query that listar runs with pagination and
 * listarSemPaginacao runs whole. gerarInnerJoins supplies the FROM and join text for custom
 * reports through RelatorioQuery. Each query that embeds FiltroQuery.addQuery's text also binds
 * its parameters with FiltroQuery.setParamVisibilidade using the same Visibilidade instance.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.SituacaoAtividade;
import br.com.norterel.modelo.erp.adm.dto.SituacaoAtividadeDTO;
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
public class SituacaoAtividadeRepositorio extends RepositorioBase<SituacaoAtividade> {

	/**
	 * The one :nome pattern is tested against both nome and codigo, so searching "12" finds
	 * situations whose name or code contains 12. Only rows with ativo true or null qualify. A null
	 * nome becomes the literal pattern "%null%".
	 */
	public List<SituacaoAtividadeDTO> buscarPorNome(final String nome) {

		final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

		final StringBuilder query = new StringBuilder();
		// coalesce falls back to the bare nome when concat yields null, which happens when codigo
		// is null; codigo "A1" with nome "Aberta" gives "A1 - Aberta".
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.SituacaoAtividadeDTO").append(" ( ").append("\ts.id, coalesce(concat(s.codigo, concat(' - ', s.nome)), s.nome) ").append(" ) ").append("FROM SituacaoAtividadeCtrl c ").append("INNER JOIN c.entidade s ").append("WHERE ").append(" (c.instalacaoId = :instalacaoId) AND ").append(FiltroQuery.addQuery(visibilidade)).append(" (s.ativo = true OR s.ativo is null) AND")
				.append(" ((lower(s.nome) like lower( :nome )) OR (lower(s.codigo) like lower( :nome ))) AND ").append(" (s.status % 2) = 0 ");

		// The installation id and the name pattern are bound here. The visibility parameters are
		// bound next, after the query object exists.
		final MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId()).setParameter("nome", "%" + nome + "%");
		FiltroQuery.setParamVisibilidade(visibilidade, qry);

		return qry.getResultList();
	}

	/**
	 * SQL PADRÃO COM PAGINAÇÃO
	 */
	@Override
	public Object listar(final Filtro filtro) {
		// Pagination settings are read from the same filtro that shaped the WHERE clause.
		return this.listarPadrao(filtro).getPaginationResultList(filtro);

	}

	/**
	 * SQL PADRÃO SEM PAGINAÇÃO
	 */
	public Object listarSemPaginacao(final Filtro filtro) {
		return this.listarPadrao(filtro).getResultList();
	}

	/**
	 * SQL PADRÃO
	 */
	public MozaikoRepositorioQuery listarPadrao(final Filtro filtro) {
		final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

		final StringBuilder query = new StringBuilder();
		// The addQuery fragment is followed directly by optional conditions or by addStatusQuery's
		// text, so for the JPQL to stay valid it must be empty or end with its own AND.
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.SituacaoAtividadeDTO").append(" ( ").append("\ts.id, s.codigo, ").append("\ts.nome, s.ordem, s.ativo").append(" ) ").append("FROM SituacaoAtividadeCtrl c ").append("INNER JOIN c.entidade s ").append("WHERE ").append(" (c.instalacaoId = :instalacaoId) AND ").append(FiltroQuery.addQuery(visibilidade));
		final boolean filtraCodigo = Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty();
		if (filtraCodigo) {
			query.append(" (LOWER(s.codigo) LIKE LOWER(:codigo)) AND ");
		}
		final boolean filtraNome = Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty();
		if (filtraNome) {
			query.append(" (LOWER(s.nome) LIKE LOWER(:nome)) AND ");
		}
		// Status rules from the filter come first, then the even-status check closes the dangling
		// AND chain.
		query.append(FiltroQuery.addStatusQuery(filtro, "s")).append(" (s.status % 2) = 0 ");
		if (filtro.getRegistro() > 0) {
			query.append("ORDER BY s.id DESC");
		} else {
			query.append("ORDER BY s.id");
		}

		// The installation id comes from the same Visibilidade that produced the visibility
		// clause, so the two restrictions refer to one user context.
		final MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId());
		if (filtraCodigo) {
			qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
		}
		if (filtraNome) {
			qry.setParameter("nome", '%' + filtro.getNome() + '%');
		}
		FiltroQuery.setParamVisibilidade(visibilidade, qry);

		return qry;
	}

	@Override
	public StringBuilder gerarInnerJoins(final List<RelatorioPersonalizadoRetornoDTO> filtro) {
		final List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();

		// The join text uses the alias situacao, so it must match the alias declared in the FROM
		// clause below. LEFT JOIN keeps situations that have no entidadeSequencia, and the second
		// argument is the key JOIN_PREFIXO plus "entidadeSequencia".
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN situacao.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

		final StringBuilder query = new StringBuilder();
		query.append(" FROM SituacaoAtividadeCtrl c ").append("INNER JOIN c.entidade situacao ");

		return RelatorioQuery.gerarJoins(joins, filtro, query);

	}

}
