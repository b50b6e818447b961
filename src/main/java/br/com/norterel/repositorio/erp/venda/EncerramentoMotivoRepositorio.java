/*
 * Queries EncerramentoMotivo entities reached through EncerramentoMotivoCtrl rows. The listing and
 * search queries are limited to the user's installation id and to the visibility clause and
 * parameters that FiltroQuery derives from the Visibilidade. listarPadrao builds the filtered
 * query that listar pages and listarSemPaginacao runs whole. buscarPorNome is a fixed search on
 * name over active motives, and gerarInnerJoins supplies the report FROM clause and joins.
 */
package br.com.norterel.repositorio.erp.venda;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.venda.EncerramentoMotivo;
import br.com.norterel.modelo.erp.venda.dto.EncerramentoMotivoDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class EncerramentoMotivoRepositorio extends RepositorioBase<EncerramentoMotivo> {

	@Override
	public List<EncerramentoMotivoDTO> listar(final Filtro filtro) {
		return this.listarPadrao(filtro).getPaginationResultList(filtro);
	}

	public List<EncerramentoMotivoDTO> listarSemPaginacao(Filtro filtro) {
		return this.listarPadrao(filtro).getResultList();
	}

	/**
	 * The FiltroQuery.addQuery(visibilidade) text follows an AND and precedes the optional
	 * clauses, each of which also ends in AND. The chain closes with the status test. It is paired
	 * with FiltroQuery.setParamVisibilidade, which is called on the built query just before it is
	 * returned.
	 */
	public MozaikoRepositorioQuery listarPadrao(final Filtro filtro) {

		final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

		final StringBuilder query = new StringBuilder();
		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.venda.dto.EncerramentoMotivoDTO ")
				.append(" ( ")
				.append("   e.id, e.nome, e.codigo, e.ordem, e.tipo, e.ativo")
				.append(" ) ")
				.append("FROM EncerramentoMotivoCtrl c ")
				.append("INNER JOIN c.entidade e ")
				.append("WHERE ")
				.append(" (c.instalacaoId = :instalacaoId) AND ")
				.append(FiltroQuery.addQuery(visibilidade));

		// Code and name match as case-insensitive substrings: a nome of ven is bound as %ven% and
		// matches Vendas.
		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			query.append(" (LOWER(e.codigo) LIKE LOWER( :codigo )) AND ");
		}

		if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
			query.append(" (LOWER(e.nome) LIKE LOWER( :nome )) AND ");
		}

		// addStatusQuery gets filtro and the alias e, and its text sits before the fixed status
		// test, which closes the WHERE chain.
		query.append(FiltroQuery.addStatusQuery(filtro, "e"))
				.append(" (e.status % 2) = 0 ");

		// A positive registro sorts by descending id; otherwise ids ascend.
		if (filtro.getRegistro() > 0) {
			query.append("ORDER BY e.id DESC ");
		} else {
			query.append("ORDER BY e.id");
		}

		final MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", visibilidade.getInstalacaoId());

		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
		}

		if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
			qry.setParameter("nome", "%" + filtro.getNome() + "%");
		}

		FiltroQuery.setParamVisibilidade(visibilidade, qry);

		return qry;
	}

	/**
	 * Unlike listarPadrao, this method always filters by name and keeps only motives whose ativo
	 * is true or null. A null nome is concatenated as %null%.
	 */
	public List<EncerramentoMotivoDTO> buscarPorNome(final String nome) {
		final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

		final StringBuilder query = new StringBuilder();

		query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.venda.dto.EncerramentoMotivoDTO ")
				.append(" ( ")
				.append("	e.id, e.nome, e.codigo, e.ordem, e.tipo, e.ativo ")
				.append(" ) ")
				.append("FROM EncerramentoMotivoCtrl c ")
				.append("INNER JOIN c.entidade e ")
				.append("WHERE ")
				.append(" (c.instalacaoId =  :instalacaoId) AND ")
				.append(FiltroQuery.addQuery(visibilidade))
				.append(" (e.ativo = true OR e.ativo is null) AND ")
				.append(" (lower(e.nome) like lower( :nome )) AND ")
				.append(" (e.status % 2) = 0 ");

		final MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
				.setParameter("instalacaoId", visibilidade.getInstalacaoId())
				.setParameter("nome", "%" + nome + "%");

		FiltroQuery.setParamVisibilidade(visibilidade, qry);

		return qry.getResultList();
	}

	/**
	 * Uses RelatorioQuery.gerarJoins with no establishment list. The joined entity is aliased
	 * encerramentoMotivo, so the join path below starts from that alias.
	 */
	@Override
	public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
		List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN encerramentoMotivo.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

		StringBuilder query = new StringBuilder();
		query.append(" FROM EncerramentoMotivoCtrl c ")
				.append("INNER JOIN c.entidade encerramentoMotivo");

		return RelatorioQuery.gerarJoins(joins, filtro, query);
	}
}
