/*
 * Reads CotacaoVenda records with query text built in a StringBuilder and run through
 * mozaikoRepositorio. Each listing query is limited to the establishments in the current user's
 * Visibilidade and to rows whose status is even. listarPadrao is the shared builder:
 * listar(filtro) pages its query and listarSemPaginacao runs it whole, both returning
 * CotacaoVendaDTO rows typed as Object. buscarCodigoPorId fetches a single code, and
 * gerarInnerJoins supplies the FROM clause and LEFT JOIN catalogue that custom reports build on.
 */
package br.com.norterel.repositorio.erp.venda;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.venda.CotacaoVenda;
import br.com.norterel.modelo.erp.venda.filtro.CotacaoVendaFiltro;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class CotacaoVendaRepositorio extends RepositorioBase<CotacaoVenda> {

	/**
	 * Returns each quotation in the user's visible establishments once, because of DISTINCT,
	 * ordered by ascending id.
	 */
	@Override
	public List<CotacaoVenda> listar() {
		final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
		final StringBuilder query = new StringBuilder();

		// (p.status % 2) = 0 keeps only even status values; the same test appears in every method
		// here that has a WHERE clause.
		query.append("SELECT DISTINCT p ")
				.append("FROM CotacaoVenda p ")
				.append("WHERE ")
				.append(" (p.estabelecimento IN( :estabelecimentos )) AND ")
				.append(" (p.status % 2) = 0 ")
				.append("ORDER BY p.id");

		final MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
				.setParameter("estabelecimentos", visibilidade.getEstabelecimento());

		return qry.getResultList();
	}

	/**
	 * Narrows the given quotations to those that are still in a visible establishment and have an
	 * even status, re-read from the store in id order; any input entity outside the user's
	 * establishments is dropped.
	 */
	public List<CotacaoVenda> listar(List<CotacaoVenda> cotacaoVendas) {
		final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
		final StringBuilder query = new StringBuilder();

		query.append("SELECT DISTINCT p ")
				.append("FROM CotacaoVenda p ")
				.append("WHERE ")
				.append(" (p in( :cotacaoVendas ) ) AND ")
				.append(" (p.estabelecimento IN( :estabelecimentos )) AND ")
				.append(" (p.status % 2) = 0 ")
				.append("ORDER BY p.id");

		final MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
				.setParameter("cotacaoVendas", cotacaoVendas)
				.setParameter("estabelecimentos", visibilidade.getEstabelecimento());

		return qry.getResultList();
	}

	/**
	 * Pages the listarPadrao query with the paging data carried by filtro.
	 */
	public List<Object> listar(final CotacaoVendaFiltro filtro) {
		return this.listarPadrao(filtro).getPaginationResultList(filtro);
	}

	public List<Object> listarSemPaginacao(CotacaoVendaFiltro filtro) {
		return this.listarPadrao(filtro).getResultList();
	}

	/**
	 * Assembles the filtered DTO query without running it, so callers choose paged or full
	 * execution. Each optional clause is appended only when its filter value is present and ends
	 * with AND, so the fixed status test added last closes the chain. The same test guards the
	 * matching setParameter call further down, and the two tests must stay identical so each
	 * placeholder in the text has a binding.
	 */
	public MozaikoRepositorioQuery listarPadrao(final CotacaoVendaFiltro filtro) {
		final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
		final StringBuilder query = new StringBuilder();

		query.append("SELECT new br.com.norterel.modelo.erp.venda.dto.CotacaoVendaDTO ")
				.append(" ( ")
				.append(" 	p.id, p.codigo, p.entrega, p.emissao, p.situacao, ")
				.append(" 	p.valorLiquido, e.nome, r.nome, s.nome, op.nome ")
				.append(" ) ")
				.append("FROM CotacaoVenda p ")
				.append("INNER JOIN p.pessoa s ")
				.append("INNER JOIN p.estabelecimento e ")
				.append("INNER JOIN e.empresa r ")
				.append("INNER JOIN p.operacao op ")
				.append("WHERE ")
				.append(" (p.estabelecimento in ( :estabelecimentos )) AND ");

		// estabelecimentosFiltro can only narrow the visible set, never widen it, because the
		// visibility clause above is always present.
		if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
			query.append(" (p.estabelecimento in ( :estabelecimentosFiltro )) AND ");
		}

		if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
			query.append(" (p.situacao in ( :status )) AND ");
		}

		// Matches anywhere in the code, case-insensitively: a filter of ab1 is bound as %ab1% and
		// matches XAB12.
		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			query.append(" (LOWER(p.codigo) LIKE LOWER( :codigo )) AND ");
		}
		if (Objects.nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
			query.append(" (p.pessoa in ( :favorecidos )) AND ");
		}
		if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
			query.append(" (p.deposito in ( :depositos )) AND ");
		}
		// Applied only when both ends are set. The dates pass through
		// DataHoraUtilitario.formataDataPerfil and are written into the text as quoted literals,
		// not bound parameters, and BETWEEN includes both ends.
		if (Objects.nonNull(filtro.getEmissao()) && Objects.nonNull(filtro.getEmissao().getStartDate()) && Objects
				.nonNull(filtro.getEmissao().getEndDate())) {
			query.append(String.format(" (p.emissao BETWEEN '%s' AND '%s') AND ",
					DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
					DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())));
		}
		if (Objects.nonNull(filtro.getEntrega()) && Objects.nonNull(filtro.getEntrega().getStartDate()) && Objects
				.nonNull(filtro.getEntrega().getEndDate())) {
			query.append(String.format(" (p.entrega BETWEEN '%s' AND '%s') AND ",
					DataHoraUtilitario.formataDataPerfil(filtro.getEntrega().getStartDate()),
					DataHoraUtilitario.formataDataPerfil(filtro.getEntrega().getEndDate())));
		}
		// A null, zero or negative amount counts as absent, so a lower bound of 0 adds no clause.
		// Any comma in the number's text becomes a dot before it is written in, so 150.75 gives
		// p.valorLiquido >= 150.75.
		if (Objects.nonNull(filtro.getValorInicial()) && filtro.getValorInicial() > 0) {
			query.append(String.format(" (p.valorLiquido >= %s) AND ",
					filtro.getValorInicial().toString().replace(",", ".")));
		}
		if (Objects.nonNull(filtro.getValorFinal()) && filtro.getValorFinal() > 0) {
			query.append(String.format(" (p.valorLiquido <= %s) AND ",
					filtro.getValorFinal().toString().replace(",", ".")));
		}

		// The status test comes last because it is the only clause without a trailing AND.
		query.append(" (p.status % 2) = 0 ")
				.append("GROUP BY p.id, p.codigo, s.nome, r.nome, e.nome, p.entrega, p.situacao, op.nome ");

		// A positive registro lists newest ids first; zero or less keeps ascending ids.
		if (filtro.getRegistro() > 0) {
			query.append("ORDER BY p.id DESC ");
		} else {
			query.append("ORDER BY p.id");
		}

		final MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString());

		// The clause compares p.situacao with the situations' ids, so each selected situation is
		// reduced to getId(): situations with ids 1 and 3 bind [1, 3].
		if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
			final List<Integer> status = new ArrayList<>();
			filtro.getSituacoes().forEach(s -> status.add(s.getId()));

			qry.setParameter("status", status);
		}

		if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
			qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
		}

		// Bound unconditionally because the visibility clause is always in the text.
		qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());

		if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
			qry.setParameter("estabelecimentosFiltro", filtro.getEstabelecimentos());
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
	 * Returns the code of the quotation with this id, unless its situacao equals the value of
	 * SituacaoEnum.CANCELADO or its status is odd. The single result is cast to String.
	 */
	public String buscarCodigoPorId(final Long id) {
		final StringBuilder query = new StringBuilder();

		query.append("SELECT ct.codigo ")
				.append("FROM CotacaoVenda ct ")
				.append("WHERE ct.id =:id AND ")
				.append(" ct.situacao not in ( :situacao ) AND ")
				.append(" (ct.status % 2) = 0 ");

		return (String) this.mozaikoRepositorio
				.createQuery(query.toString())
				.setParameter("id", id)
				.setParameter("situacao", SituacaoEnum.CANCELADO.getValue())
				.getUniqueResult();
	}

	/**
	 * Lists the joins a custom report may use over CotacaoVenda and passes them, with the FROM
	 * clause and the user's establishments, to RelatorioQuery.gerarJoinsFiltroEstabelecimento,
	 * which builds the returned text. Aliases that later join strings start from, such as
	 * cotacaoVendaItens and cotacaoVendaTituloRecebidos, are plain names and must match those
	 * strings exactly.
	 */
	@Override
	public StringBuilder gerarInnerJoins(final List<RelatorioPersonalizadoRetornoDTO> filtro) {
		final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

		final List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();

		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoVenda.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoVenda.cotacaoVendaPagamentos", "cotacaoVendaPagamentos"));
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoVenda.cotacaoVendaDespesaAdicionais", "cotacaoVendaDespesaAdicionais"));
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoVenda.cotacaoVendaTituloRecebidos", "cotacaoVendaTituloRecebidos"));
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoVendaTituloRecebidos.cotacaoVendaPagamentoCotacaoTituloRecebidos", "cotacaoVendaPagamentoCotacaoTituloRecebidos"));
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoVenda.moeda", ObjetoUtilitario.JOIN_PREFIXO.concat("moeda")));
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoVenda.operacao", ObjetoUtilitario.JOIN_PREFIXO.concat("operacao")));
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoVenda.deposito", ObjetoUtilitario.JOIN_PREFIXO.concat("deposito")));
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoVenda.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoVenda.vendedor", ObjetoUtilitario.JOIN_PREFIXO.concat("vendedor")));

		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoVenda.cotacaoVendaItens", "cotacaoVendaItens"));
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoVendaItens.cotacaoVendaItemDespesaAdicionais", "cotacaoVendaItemDespesaAdicionais"));

		// The third argument names the alias this join's path starts from, here cotacaoVendaItens,
		// declared above.
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoVendaItens.cotacaoVendaItemComissao", "cotacaoVendaItemComissao", "cotacaoVendaItens"));

		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoVendaItemComissao.cotacaoVendaItemComissaoPessoa", ObjetoUtilitario.JOIN_PREFIXO.concat("cotacaoVenda_cotacaoVendaItens_cotacaoVendaItemComissao_cotacaoVendaItemComissaoPessoa"), "cotacaoVendaItemComissao"));

		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoVendaItens.moeda", ObjetoUtilitario.JOIN_PREFIXO.concat("cotacaoVenda_cotacaoVendaItens_moeda"), "cotacaoVendaItens"));
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoVendaItens.deposito", ObjetoUtilitario.JOIN_PREFIXO.concat("cotacaoVenda_cotacaoVendaItens_deposito"), "cotacaoVendaItens"));
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoVendaItens.operacao", ObjetoUtilitario.JOIN_PREFIXO.concat("cotacaoVenda_cotacaoVendaItens_operacao"), "cotacaoVendaItens"));
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoVendaItens.tabelaPreco", ObjetoUtilitario.JOIN_PREFIXO.concat("cotacaoVenda_cotacaoVendaItens_tabelaPreco"), "cotacaoVendaItens"));
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoVendaItens.vendedor", ObjetoUtilitario.JOIN_PREFIXO.concat("cotacaoVenda_cotacaoVendaItens_vendedor"), "cotacaoVendaItens"));

		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoVendaItemDespesaAdicionais.despesaAdicional", ObjetoUtilitario.JOIN_PREFIXO.concat("cotacaoVenda_cotacaoVendaItens_cotacaoVendaItemDespesaAdicionais_despesaAdicional"), "cotacaoVendaItemDespesaAdicionais"));

		final StringBuilder query = new StringBuilder();
		// The root alias cotacaoVenda must match the start of every join path listed above.
		query.append(" FROM CotacaoVenda cotacaoVenda ");

		return RelatorioQuery.gerarJoinsFiltroEstabelecimento(joins, filtro, query, visibilidade.getEstabelecimento());
	}
}
