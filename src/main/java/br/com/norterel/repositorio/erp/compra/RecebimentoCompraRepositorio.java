/*
 * Builds JPQL queries over RecebimentoCompra records, always limited to the establishments in the
 * visibility from retornaVisibilidadeDoUsuario and to rows with an even status. The filtered
 * listings build the query text clause by clause from a CompraFiltro, then bind named parameters
 * only for the clauses that were added. The text and the bindings must therefore stay in step.
 * gerarInnerJoins serves the custom report builder instead: it hands a list of joins and a FROM
 * clause to RelatorioQuery.
 */
package br.com.norterel.repositorio.erp.compra;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.compra.RecebimentoCompra;
import br.com.norterel.modelo.erp.compra.filtro.CompraFiltro;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class RecebimentoCompraRepositorio extends RepositorioBase<RecebimentoCompra> {

	public RecebimentoCompraRepositorio() {
		super();
	}

	/**
	 * Pages the shared query using the paging data carried by the filter.
	 */
	public List<Object> listar(CompraFiltro filtro) {
		return listarPadrao(filtro).getPaginationResultList(filtro);
	}

	/**
	 * Runs the same query as the paged listar, but returns every matching row.
	 */
	public List<Object> listarSemPaginacao(CompraFiltro filtro) {
		return listarPadrao(filtro).getResultList();
	}

	/**
	 * Projects each receipt into a RecebimentoCompraDTO carrying the establishment, company,
	 * person and operation names. It returns the query unexecuted, so each caller chooses paged or
	 * full results. Every WHERE clause ends in AND, and the status test appended last closes the
	 * chain.
	 */
	public MozaikoRepositorioQuery listarPadrao(CompraFiltro filtro) {

		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
		StringBuilder query = new StringBuilder();

		// This first clause is unconditional, so :estabelecimentoIds must be bound on every path;
		// the establishment bindings after createQuery do that.
		query.append("SELECT new br.com.norterel.modelo.erp.compra.dto.RecebimentoCompraDTO ").append(" ( ")
				.append(" 	p.id, p.codigo, p.emissao, p.recebimento, p.situacao, ")
				.append(" 	p.valorLiquido, e.nome, r.nome, s.nome, op.nome ").append(" ) ")
				.append("FROM RecebimentoCompra p ").append("INNER JOIN p.pessoa s ")
				.append("INNER JOIN p.estabelecimento e ").append("INNER JOIN e.empresa r ")
				.append("INNER JOIN p.operacao op ").append("WHERE ")
				.append(" (p.estabelecimento in ( :estabelecimentoIds )) AND ");

		// When establishments are requested, both clauses apply and the result is their
		// intersection. For example, requested {1,2} with visible {2,3} leaves only establishment
		// 2.
		if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
			query.append(" (p.estabelecimento in ( :estabelecimentosVisiveis )) AND ");
		}

		// This same non-null, non-empty test is repeated where parameters are bound. Changing one
		// copy without the other leaves an unbound parameter or a binding with no clause.
		if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
			query.append(" (p.situacao in ( :status )) AND ");
		}

		// Both sides are lowercased, so the match ignores case. The value is wrapped in % when
		// bound, so "ab" matches any code containing "ab".
		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			query.append(" (LOWER(p.codigo) LIKE LOWER( :codigo )) AND ");
		}

		if (Objects.nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
			query.append(" (p.pessoa in ( :favorecidos )) AND ");
		}

		if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
			query.append(" (p.deposito in ( :depositos )) AND ");
		}

		// A clause is added only when both ends of the range are set; a one-sided range adds
		// nothing. The dates are formatted by formataDataPerfil and written into the text as
		// quoted literals rather than bound as parameters.
		if (Objects.nonNull(filtro.getEmissao()) && Objects.nonNull(filtro.getEmissao().getStartDate())
				&& Objects.nonNull(filtro.getEmissao().getEndDate())) {
			query.append(String.format(" (p.emissao BETWEEN '%s' AND '%s') AND ",
					DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
					DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())));
		}

		if (Objects.nonNull(filtro.getPrevisao()) && Objects.nonNull(filtro.getPrevisao().getStartDate())
				&& Objects.nonNull(filtro.getPrevisao().getEndDate())) {
			query.append(String.format(" (p.recebimento BETWEEN '%s' AND '%s') AND ",
					DataHoraUtilitario.formataDataPerfil(filtro.getPrevisao().getStartDate()),
					DataHoraUtilitario.formataDataPerfil(filtro.getPrevisao().getEndDate())));
		}

		// Only a positive amount sets a lower bound; null or zero adds no clause. Commas become
		// dots so the inlined number uses a dot as the decimal separator, e.g. "12,5" becomes
		// "12.5".
		if (Objects.nonNull(filtro.getValorInicial()) && filtro.getValorInicial() > 0.0) {
			query.append(String.format(" (p.valorLiquido >= %s) AND ",
					filtro.getValorInicial().toString().replace(",", ".")));
		}

		// Upper bound on the net value, with the same positivity rule and number formatting as the
		// lower bound.
		if (Objects.nonNull(filtro.getValorFinal()) && filtro.getValorFinal() > 0.0) {
			query.append(String.format(" (p.valorLiquido <= %s) AND ",
					filtro.getValorFinal().toString().replace(",", ".")));
		}

		// Keeps only rows whose status is even: status 4 passes, 3 is dropped. This clause has no
		// trailing AND, so it must stay last in the WHERE chain.
		query.append(" (p.status % 2) = 0 ")
				.append("GROUP BY p.id, p.codigo, s.nome, r.nome, e.nome, p.recebimento, p.situacao, op.nome ");

		// A positive getRegistro() sorts by id from newest to oldest; zero or a negative value
		// sorts ascending.
		if (filtro.getRegistro() > 0) {
			query.append("ORDER BY p.id DESC ");
		} else {
			query.append("ORDER BY p.id");
		}

		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

		// The filter holds situation objects, and their getId values form the integer list bound
		// to :status.
		if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
			List<Integer> status = new ArrayList<>();
			filtro.getSituacoes().forEach(s -> {
				status.add(s.getId());
			});
			qry.setParameter("status", status);
		}

		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
		}

		// Mirrors the clause choice made while building the text. With requested establishments,
		// both parameters are bound. Otherwise :estabelecimentoIds falls back to the visible
		// establishments, so the query is never unrestricted.
		if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
			qry.setParameter("estabelecimentoIds", filtro.getEstabelecimentos());
			qry.setParameter("estabelecimentosVisiveis", visibilidade.getEstabelecimento());
		} else {
			qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());
		}

		if (Objects.nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
			qry.setParameter("favorecidos", filtro.getFavorecidos());
		}

		if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
			qry.setParameter("depositos", filtro.getDepositos());
		}
		return qry;
	}

	/**
	 * Loads full receipt entities in the visible establishments with an even status, ordered by
	 * id, without paging or any filter.
	 */
	@Override
	public List<RecebimentoCompra> listar() {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
		StringBuilder query = new StringBuilder();

		query.append("SELECT DISTINCT r ").append("FROM RecebimentoCompra r ").append("WHERE ")
				.append(" (r.estabelecimento IN( :estabelecimentoIds )) AND ");

		query.append(" (r.status % 2) = 0 ").append("ORDER BY r.id");

		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
		qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());

		return qry.getResultList();
	}

	/**
	 * Variant of listarPadrao restricted to the situation SituacaoEnum.AUTORIZADO. It does not
	 * project the operation name, matches codigo exactly instead of by substring, and ignores the
	 * filter's situations. Results always go through the filter's pagination.
	 */
	public List<Object> listarAutorizado(CompraFiltro filtro) {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
		StringBuilder query = new StringBuilder();

		// The status clause is unconditional here, so :status is bound on every call when the
		// query is created.
		query.append("SELECT new br.com.norterel.modelo.erp.compra.dto.RecebimentoCompraDTO ").append(" ( ")
				.append(" 	p.id, p.codigo, p.emissao, p.recebimento, p.situacao, ")
				.append(" 	p.valorLiquido, e.nome, r.nome, s.nome ").append(" ) ").append("FROM RecebimentoCompra p ")
				.append("INNER JOIN p.pessoa s ").append("INNER JOIN p.estabelecimento e ")
				.append("INNER JOIN e.empresa r ").append("WHERE ").append(" (p.situacao in ( :status )) AND ")
				.append(" (p.estabelecimento in ( :estabelecimentoIds )) AND ");

		if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
			query.append(" (p.estabelecimento in ( :estabelecimentosVisiveis )) AND ");
		}

		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			// Exact equality, so the code is bound as given, without % wrapping or lowercasing.
			query.append(" (p.codigo = :codigo ) AND ");
		}

		if (Objects.nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
			query.append(" (p.pessoa in ( :favorecidos )) AND ");
		}

		if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
			query.append(" (p.deposito in ( :depositos )) AND ");
		}

		if (Objects.nonNull(filtro.getEmissao()) && Objects.nonNull(filtro.getEmissao().getStartDate())
				&& Objects.nonNull(filtro.getEmissao().getEndDate())) {
			query.append(String.format(" (p.emissao BETWEEN '%s' AND '%s') AND ",
					DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
					DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())));
		}

		if (Objects.nonNull(filtro.getPrevisao()) && Objects.nonNull(filtro.getPrevisao().getStartDate())
				&& Objects.nonNull(filtro.getPrevisao().getEndDate())) {
			query.append(String.format(" (p.recebimento BETWEEN '%s' AND '%s') AND ",
					DataHoraUtilitario.formataDataPerfil(filtro.getPrevisao().getStartDate()),
					DataHoraUtilitario.formataDataPerfil(filtro.getPrevisao().getEndDate())));
		}

		if (Objects.nonNull(filtro.getValorInicial()) && filtro.getValorInicial() > 0.0) {
			query.append(String.format(" (p.valorLiquido >= %s) AND ",
					filtro.getValorInicial().toString().replace(",", ".")));
		}

		if (Objects.nonNull(filtro.getValorFinal()) && filtro.getValorFinal() > 0.0) {
			query.append(String.format(" (p.valorLiquido <= %s) AND ",
					filtro.getValorFinal().toString().replace(",", ".")));
		}

		// The GROUP BY list leaves out the operation name, which this query does not select.
		query.append(" (p.status % 2) = 0 ")
				.append("GROUP BY p.id, p.codigo, s.nome, r.nome, e.nome, p.recebimento, p.situacao ");

		if (filtro.getRegistro() > 0) {
			query.append("ORDER BY p.id DESC ");
		} else {
			query.append("ORDER BY p.id");
		}

		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("status",
				SituacaoEnum.AUTORIZADO.getValue());

		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			qry.setParameter("codigo", filtro.getCodigo());
		}

		if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
			qry.setParameter("estabelecimentoIds", filtro.getEstabelecimentos());
			qry.setParameter("estabelecimentosVisiveis", visibilidade.getEstabelecimento());
		} else {
			qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());
		}

		if (Objects.nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
			qry.setParameter("favorecidos", filtro.getFavorecidos());
		}

		if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
			qry.setParameter("depositos", filtro.getDepositos());
		}
		return qry.getPaginationResultList(filtro);
	}

	/**
	 * Reloads the given receipts and keeps only those that are still in a visible establishment
	 * and have an even status. Others in the list are dropped from the result without notice.
	 */
	public List<RecebimentoCompra> listar(List<RecebimentoCompra> recebimentosDeCompra) {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
		StringBuilder query = new StringBuilder();

		query.append("SELECT DISTINCT r ").append("FROM RecebimentoCompra r ").append("WHERE ")
				.append(" (r in( :recebimentosDeCompra ) ) AND ")
				.append(" (r.estabelecimento IN( :estabelecimentoIds )) AND ");

		query.append(" (r.status % 2) = 0 ").append("ORDER BY r.id");

		// The given entities are bound as a collection parameter and compared by identity in the
		// IN clause.
		MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter(
				"recebimentosDeCompra", recebimentosDeCompra);
		qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());

		return qry.getResultList();

	}

	/**
	 * Lists the joins a custom report may need from a receipt, each paired with an alias. Together
	 * with the FROM clause, the report filter and the visible establishments, they are passed to
	 * RelatorioQuery.gerarJoinsFiltroEstabelecimento, whose result is returned.
	 */
	@Override
	public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
		List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();

		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN recebimentoCompra.entidadeSequencia",
				ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

		// The item collection is aliased plainly as recebimentoCompraItens, without JOIN_PREFIXO.
		// This is the name the item-level joins below use both in their paths and as their third
		// argument.
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN recebimentoCompra.recebimentoCompraItens",
				"recebimentoCompraItens"));

		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN recebimentoCompra.recebimentoCompraPagamentos",
				"recebimentoCompraPagamentos"));

		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN recebimentoCompra.deposito ",
				ObjetoUtilitario.JOIN_PREFIXO.concat("deposito")));

		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN recebimentoCompra.moeda ",
				ObjetoUtilitario.JOIN_PREFIXO.concat("moeda")));

		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN recebimentoCompra.operacao ",
				ObjetoUtilitario.JOIN_PREFIXO.concat("operacao")));

		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN recebimentoCompra.comprador ",
				ObjetoUtilitario.JOIN_PREFIXO.concat("comprador")));

		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN recebimentoCompra.entidadeSequencia ",
				ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

		// Item-level joins name their parent alias as the third argument. Their aliases spell the
		// path through the items, such as recebimentoCompra_recebimentoCompraItens_deposito, which
		// keeps them apart from the receipt-level deposito alias.
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN recebimentoCompraItens.deposito ",
				ObjetoUtilitario.JOIN_PREFIXO.concat("recebimentoCompra_recebimentoCompraItens_deposito"),
				"recebimentoCompraItens"));

		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN recebimentoCompraItens.moeda ",
				ObjetoUtilitario.JOIN_PREFIXO.concat("recebimentoCompra_recebimentoCompraItens_moeda"),
				"recebimentoCompraItens"));

		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN recebimentoCompraItens.operacao ",
				ObjetoUtilitario.JOIN_PREFIXO.concat("recebimentoCompra_recebimentoCompraItens_operacao"),
				"recebimentoCompraItens"));

		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN recebimentoCompraItens.comprador ",
				ObjetoUtilitario.JOIN_PREFIXO.concat("recebimentoCompra_recebimentoCompraItens_comprador"),
				"recebimentoCompraItens"));

		// The root alias recebimentoCompra declared here is where every receipt-level join path
		// above starts.
		StringBuilder query = new StringBuilder();
		query.append(" FROM RecebimentoCompra recebimentoCompra ");
		return RelatorioQuery.gerarJoinsFiltroEstabelecimento(joins, filtro, query, visibilidade.getEstabelecimento());
	}
}
