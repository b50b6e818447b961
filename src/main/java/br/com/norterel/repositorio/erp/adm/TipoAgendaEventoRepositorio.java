/*
 * Queries TipoAgendaEvento entities through TipoAgendaEventoCtrl rows of the current user's
 * installation, restricted by the visibility clause FiltroQuery builds from Visibilidade.
 * buscarPorNome returns id plus a "codigo - nome" label for lookups. listarPadrao builds the
 * filterable list query that listar runs with pagination and listarSemPaginacao runs unpaged.
 * gerarInnerJoins gives the FROM and join text for custom reports through RelatorioQuery. Each
 * method that embeds addQuery's clause binds its parameters afterwards with setParamVisibilidade
 * on the same Visibilidade.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.TipoAgendaEvento;
import br.com.norterel.modelo.erp.adm.dto.TipoAgendaEventoDTO;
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
public class TipoAgendaEventoRepositorio extends RepositorioBase<TipoAgendaEvento> {

	/**
	 * Searches both nome and codigo with one contains-pattern and keeps only rows with ativo true
	 * or null. A null nome is searched as "%null%".
	 */
	public List<TipoAgendaEventoDTO> buscarPorNome(final String nome) {

		final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

		final StringBuilder query = new StringBuilder();
		// coalesce returns the bare nome when codigo is null, because concat then yields null;
		// codigo "R" with nome "Reunião" gives "R - Reunião".
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.TipoAgendaEventoDTO").append(" ( ").append("\tt.id, coalesce(concat(t.codigo, concat(' - ', t.nome)), t.nome) ").append(" ) ").append("FROM TipoAgendaEventoCtrl c ").append("INNER JOIN c.entidade t ").append("WHERE ").append(" (c.instalacaoId = :instalacaoId) AND ").append(FiltroQuery.addQuery(visibilidade)).append(" (t.ativo = true OR t.ativo is null) AND").append(" ((lower(t.nome) like lower( :nome )) OR (lower(t.codigo) like lower( :nome ))) AND ").append(" (t.status % 2) = 0 ");

		// The installation id comes from the same Visibilidade used for the visibility clause, so
		// both restrictions describe one user context.
		final MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId()).setParameter("nome", "%" + nome + "%");
		FiltroQuery.setParamVisibilidade(visibilidade, qry);

		return qry.getResultList();
	}

	/**
	 * SQL PADRÃO COM PAGINAÇÃO
	 */
	@Override
	public Object listar(final Filtro filtro) {
		// Pagination reads its settings from the same filtro that shaped the WHERE clause.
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
		// The DTO constructor here takes four positional values (id, codigo, nome, ativo), a
		// different shape from the two-value label form used by buscarPorNome. The addQuery
		// fragment must be empty or end with AND, since optional conditions follow it directly.
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.TipoAgendaEventoDTO").append(" ( ").append("\tt.id, t.codigo, ").append("\tt.nome, t.ativo").append(" ) ").append("FROM TipoAgendaEventoCtrl c ").append("INNER JOIN c.entidade t ").append("WHERE ").append(" (c.instalacaoId = :instalacaoId) AND ").append(FiltroQuery.addQuery(visibilidade));
		final boolean filtraCodigo = Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty();
		if (filtraCodigo) {
			query.append(" (LOWER(t.codigo) LIKE LOWER(:codigo)) AND ");
		}
		final boolean filtraNome = Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty();
		if (filtraNome) {
			query.append(" (LOWER(t.nome) LIKE LOWER(:nome)) AND ");
		}
		// The status text and the even-status check close the AND chain: status 2 passes, status 1
		// is excluded.
		query.append(FiltroQuery.addStatusQuery(filtro, "t")).append(" (t.status % 2) = 0 ");
		// A registro above zero sorts by descending id; zero or less sorts ascending.
		if (filtro.getRegistro() > 0) {
			query.append("ORDER BY t.id DESC");
		} else {
			query.append("ORDER BY t.id");
		}

		final MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId());
		if (filtraCodigo) {
			qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
		}
		if (filtraNome) {
			qry.setParameter("nome", '%' + filtro.getNome() + '%');
		}
		// Binds the visibility parameters once the codigo and nome patterns are set, using the
		// Visibilidade that generated the clause.
		FiltroQuery.setParamVisibilidade(visibilidade, qry);

		return qry;
	}

	@Override
	public StringBuilder gerarInnerJoins(final List<RelatorioPersonalizadoRetornoDTO> filtro) {
		final List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();

		// The join text must use the tipoAgendaEvento alias from the FROM clause. LEFT JOIN keeps
		// event types that have no entidadeSequencia.
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN tipoAgendaEvento.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

		final StringBuilder query = new StringBuilder();
		query.append(" FROM TipoAgendaEventoCtrl c ").append("INNER JOIN c.entidade tipoAgendaEvento ");

		return RelatorioQuery.gerarJoins(joins, filtro, query);

	}

}
