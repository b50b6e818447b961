/*
 * Queries TabelaPreco entities through TabelaPrecoCtrl rows scoped to an installation. Most
 * methods take the installation and visibility restriction from the current user's Visibilidade,
 * embed FiltroQuery.addQuery's clause and then bind its parameters with setParamVisibilidade.
 * buscarTipoPorId and buscarPorInstalacao skip the visibility clause: the first uses
 * retornaInstalacao and the second a caller-given installation id. listarPadrao is the shared
 * filterable query that listar pages and listarSemPaginacao runs whole. listarOutras, listarTodos
 * and buscarPorNome feed selection lists, and gerarInnerJoins feeds custom reports.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.query.QueryTool;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.TabelaPreco;
import br.com.norterel.modelo.erp.adm.dto.TabelaPrecoModeloDTO;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class TabelaPrecoRepositorio extends RepositorioBase<TabelaPreco> {

	/**
	 * SQL PADRÃO COM PAGINAÇÃO
	 */
	@Override
	public Object listar(final Filtro filtro) {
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
		// The constructor expression is positional, so TabelaPrecoDTO needs a constructor taking
		// (id, nome, codigo, ativo) in that order. DISTINCT collapses repeats when several control
		// rows point to the same table.
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.TabelaPrecoDTO(t.id, t.nome, t.codigo, t.ativo) ").append("FROM TabelaPrecoCtrl c ").append("INNER JOIN c.entidade t ").append("WHERE ").append(" (c.instalacaoId = :instalacaoId) AND ").append(FiltroQuery.addQuery(visibilidade));
		final boolean filtraCodigo = Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty();
		if (filtraCodigo) {
			query.append(" (LOWER(t.codigo) LIKE LOWER(:codigo)) AND ");
		}
		// Codigo and nome filters are independent. When both are set, both must match: codigo "01"
		// and nome "var" require a code containing 01 and a name containing var.
		final boolean filtraNome = Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty();
		if (filtraNome) {
			query.append(" (LOWER(t.nome) LIKE LOWER(:nome)) AND ");
		}
		// addStatusQuery's text plus the even-status check close the AND chain opened by the
		// earlier conditions.
		query.append(FiltroQuery.addStatusQuery(filtro, "t")).append(" (t.status % 2) = 0 ");
		// A registro above zero gives descending id order; otherwise the order is ascending.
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
		// Binds the parameters of the clause embedded by addQuery. It must come after createQuery
		// and use the same Visibilidade.
		FiltroQuery.setParamVisibilidade(visibilidade, qry);

		return qry;
	}

	/**
	 * Busca a lista de Tabela de Preço (Outras Tabelas de preço)
	 */
	public List<TabelaPreco> listarOutras(final Long id) {
		// Returns whole TabelaPreco entities rather than DTOs for every visible even-status table
		// except the given id, ascending by id. No ativo condition is applied, so inactive tables
		// are included.
		final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

		final StringBuilder query = new StringBuilder();
		// The addQuery fragment is followed directly by the status condition, so it must be empty
		// or end with AND.
		query.append("SELECT DISTINCT t ").append("FROM TabelaPrecoCtrl c ").append("INNER JOIN c.entidade t ").append("WHERE ").append(" (c.instalacaoId = :instalacaoId) AND ").append(" (t.id <> :id) AND ").append(FiltroQuery.addQuery(visibilidade)).append(" (t.status % 2) = 0 ").append("ORDER BY t.id");

		final MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId()).setParameter("id", id);
		FiltroQuery.setParamVisibilidade(visibilidade, qry);

		return qry.getResultList();
	}

	/**
	 * Lista todas as Tabela Preço
	 */
	@Override
	public List<TabelaPrecoModeloDTO> listarTodos() {
		// Only tables with ativo exactly true are listed. Unlike buscarPorNome, a null ativo is
		// excluded here.
		final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

		final StringBuilder query = new StringBuilder();
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.TabelaPrecoModeloDTO(t.id, t.nome) ").append("FROM TabelaPrecoCtrl c ").append("INNER JOIN c.entidade t ").append("WHERE ").append(" (t.ativo = true) AND ").append(" (c.instalacaoId = :instalacaoId) AND ").append(FiltroQuery.addQuery(visibilidade)).append(" (t.status % 2) = 0 ").append("ORDER BY t.id");

		final MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId());
		FiltroQuery.setParamVisibilidade(visibilidade, qry);

		return qry.getResultList();
	}

	public List<TabelaPrecoModeloDTO> buscarPorNome(final String nome) {

		final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

		final StringBuilder query = new StringBuilder();
		// The label falls back to the bare nome when codigo is null, because concat then yields
		// null. The :nome pattern is tested against both nome and codigo.
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.TabelaPrecoModeloDTO(t.id, coalesce(concat(t.codigo, concat(' - ', t.nome)), t.nome)) ").append("FROM TabelaPrecoCtrl c ").append("INNER JOIN c.entidade t ").append("WHERE ").append(" (c.instalacaoId = :instalacaoId) AND ").append(FiltroQuery.addQuery(visibilidade)).append(" (t.ativo = true OR t.ativo is null) AND").append(" ((lower(t.nome) like lower( :nome )) OR (lower(t.codigo) like lower( :nome ))) AND").append(" (t.status % 2) = 0 ");

		// A null nome becomes the pattern "%null%". An empty nome becomes "%%", which matches
		// every name that is not null.
		final MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId()).setParameter("nome", "%" + nome + "%");
		FiltroQuery.setParamVisibilidade(visibilidade, qry);

		return qry.getResultList();
	}

	/**
	 * Busca o tipo da tabela de preço
	 */
	public Integer buscarTipoPorId(final Long id) {
		// The installation comes from retornaInstalacao rather than Visibilidade, and no
		// visibility or status condition is added, so a table with an odd status is still found.
		final QueryTool queryTool = new QueryTool();
		// selectDistinct collapses repeated control rows for the same table into one tipo value,
		// which the unique-result call below needs.
		queryTool.selectDistinct("t.tipo").from("TabelaPrecoCtrl c").innerJoin("c.entidade t").where("c.instalacaoId = :instalacaoId").and("t.id =:id");

		final MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(queryTool.toSQL()).setParameter("instalacaoId", this.retornaInstalacao()).setParameter("id", id);

		// The select yields only t.tipo, which is returned as an Integer. Changing the selected column
		// breaks this.
		return qry.getUniqueResult();
	}

	public TabelaPreco buscarPorInstalacao(final Integer instalacaoId) {
		final StringBuilder query = new StringBuilder();
		// Uses only the caller's instalacaoId and no visibility clause. getUniqueResult expects
		// this installation to have at most one even-status table.
		query.append("SELECT p ").append("FROM TabelaPrecoCtrl c ").append("INNER JOIN c.entidade p ").append("WHERE ").append(" (c.instalacaoId = :instalacaoId) AND ").append(" (p.status % 2) = 0 ");

		final MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", instalacaoId);

		return qry.getUniqueResult();
	}

	@Override
	public StringBuilder gerarInnerJoins(final List<RelatorioPersonalizadoRetornoDTO> filtro) {
		final List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();

		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN tabelaPreco.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
		// This join follows the entity's own tabelaPreco association. The alias tabelaPreco in the
		// text must match the FROM alias.
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN tabelaPreco.tabelaPreco", ObjetoUtilitario.JOIN_PREFIXO.concat("tabelaPreco")));

		final StringBuilder query = new StringBuilder();
		query.append(" FROM TabelaPrecoCtrl c ").append("INNER JOIN c.entidade tabelaPreco");

		return RelatorioQuery.gerarJoins(joins, filtro, query);
	}

}
