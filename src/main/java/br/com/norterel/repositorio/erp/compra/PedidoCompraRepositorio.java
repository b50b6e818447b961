/*
 * Builds JPQL queries over purchase orders (PedidoCompra), and every query method limits rows to
 * the establishments visible to the current user and to orders whose status is even. listarPadrao
 * assembles a filtered query that projects into PedidoCompraDTO; listar(filtro) runs it one page
 * at a time, and listarSemPaginacao runs it for all rows. listarAutorizado is a paged variant that
 * is fixed to the authorized situation. In both builders each optional filter appends a fragment
 * ending in " AND ", and the parity test on status closes the chain. A named parameter is bound
 * only under the same condition that wrote its fragment. gerarInnerJoins supplies the FROM clause
 * and join catalogue for custom reports.
 */
package br.com.norterel.repositorio.erp.compra;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.compra.PedidoCompra;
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
@SuppressWarnings("unchecked")
public class PedidoCompraRepositorio extends RepositorioBase<PedidoCompra> {

   /**
    * Paging values come from the filter itself through getPaginationResultList.
    */
   public List<Object> listar(CompraFiltro filtro) {
      return listarPadrao(filtro).getPaginationResultList(filtro);
   }

   /**
    * Runs exactly the query of listar(filtro) but returns every matching row.
    */
   public List<Object> listarSemPaginacao(CompraFiltro filtro) {
      return listarPadrao(filtro).getResultList();
   }

   /**
    * Returns the query unexecuted so that callers choose paged or full results. To add a filter,
    * write the text branch and the binding branch with identical conditions. Otherwise the query
    * ends up with a placeholder that has no value, or with a bound name that has no placeholder.
    */
   public MozaikoRepositorioQuery listarPadrao(CompraFiltro filtro){
      // The visible establishment list is always bound to :estabelecimentoIds, so a filter on
      // establishments can only narrow that set and never widen it.
      Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

      StringBuilder query = new StringBuilder();
      query.append("SELECT new br.com.norterel.modelo.erp.compra.dto.PedidoCompraDTO ")
              .append(" ( ")
              .append(" \tp.id, p.codigo, p.emissao, p.previsao, p.situacao, ")
              .append(" \tp.valorLiquido, e.nome, r.nome, s.nome, op.nome ")
              .append(" ) ")
              .append("FROM PedidoCompra p ")
              .append("INNER JOIN p.pessoa s ")
              .append("INNER JOIN p.estabelecimento e ")
              .append("INNER JOIN e.empresa r ")
              .append("INNER JOIN p.operacao op ")
              .append("WHERE ")
              .append(" (p.estabelecimento in ( :estabelecimentoIds )) AND ");

      // Both IN clauses must hold, so a chosen establishment outside the user's visibility yields
      // no rows.
      if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
         query.append(" (p.estabelecimento in ( :estabelecimentos )) AND ");
      }
      // The situation objects are reduced to their ids only at binding time, further down.
      if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
         query.append(" (p.situacao in ( :status )) AND ");
      }
      // Matches on a case-insensitive substring; the binding wraps the value, so "12" becomes
      // "%12%".
      if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
         query.append(" (LOWER(p.codigo) LIKE LOWER( :codigo )) AND ");
      }
      if (Objects.nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
         query.append(" (p.pessoa in ( :favorecidos )) AND ");
      }
      if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
         query.append(" (p.deposito in ( :depositos )) AND ");
      }
      // Applied only when both ends are set, so a half-open range is ignored. The dates are
      // written into the text as quoted literals in the format of
      // DataHoraUtilitario.formataDataPerfil, not bound as parameters.
      if (Objects.nonNull(filtro.getEmissao()) && Objects.nonNull(filtro.getEmissao().getStartDate())
              && Objects.nonNull(filtro.getEmissao().getEndDate())) {
         query.append(String.format(" (p.emissao BETWEEN '%s' AND '%s') AND ",
                 DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                 DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())));
      }
      if (Objects.nonNull(filtro.getPrevisao()) && Objects.nonNull(filtro.getPrevisao().getStartDate())
              && Objects.nonNull(filtro.getPrevisao().getEndDate())) {
         query.append(String.format(" (p.previsao BETWEEN '%s' AND '%s') AND ",
                 DataHoraUtilitario.formataDataPerfil(filtro.getPrevisao().getStartDate()),
                 DataHoraUtilitario.formataDataPerfil(filtro.getPrevisao().getEndDate())));
      }
      // A null, zero or negative value skips the bound, so 0 cannot act as a minimum. The number
      // is inlined, with any comma in its text turned into a dot: "1500,5" becomes "1500.5".
      if (Objects.nonNull(filtro.getValorInicial()) && filtro.getValorInicial() > 0) {
         query.append(String.format(" (p.valorLiquido >= %s) AND ",
                 filtro.getValorInicial().toString().replace(",", ".")));
      }
      if (Objects.nonNull(filtro.getValorFinal()) && filtro.getValorFinal() > 0) {
         query.append(String.format(" (p.valorLiquido <= %s) AND ",
                 filtro.getValorFinal().toString().replace(",", ".")));
      }

      // This clause has no trailing AND, so it must stay last in the WHERE chain; only orders with
      // an even status pass.
      query.append(" (p.status % 2) = 0 ")
              .append("GROUP BY p.id, p.codigo, s.nome, r.nome, e.nome, p.previsao, p.situacao, op.nome ");

      // A positive registro gives newest-first order by id; zero or less gives ascending order.
      if (filtro.getRegistro() > 0) {
         query.append("ORDER BY p.id DESC ");
      } else {
         query.append("ORDER BY p.id");
      }

      MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
      if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
         // Collects getId() of each selected situation to match p.situacao.
         List<Integer> status = new ArrayList<>();
         filtro.getSituacoes().forEach(s -> status.add(s.getId()));
         qry.setParameter("status", status);
      }
      if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
         // Adds the wildcards that make the LIKE above a contains-match.
         qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
      }
      // Bound unconditionally because the first WHERE clause is always present.
      qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());
      if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
         qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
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
    * Returns full entities, not DTOs, for every visible order with an even status, sorted by id.
    */
   @Override
   public List<PedidoCompra> listar() {
      Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

      StringBuilder query = new StringBuilder();
      query.append("SELECT DISTINCT p ")
              .append("FROM PedidoCompra p ")
              .append("WHERE ")
              .append(" (p.estabelecimento IN( :estabelecimentoIds )) AND ");

      query.append(" (p.status % 2) = 0 ")
              .append("ORDER BY p.id");

      MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
      qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());

      return qry.getResultList();
   }

   /**
    * Re-reads the given orders and keeps only those that are still in a visible establishment and
    * have an even status, sorted by id regardless of the input order.
    */
   public List<PedidoCompra> listar(List<PedidoCompra> pedidosDeCompra) {
      Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

      StringBuilder query = new StringBuilder();
      query.append("SELECT DISTINCT p ")
              .append("FROM PedidoCompra p ")
              .append("WHERE ")
              .append(" (p in( :pedidosDeCompra ) ) AND ")
              .append(" (p.estabelecimento IN( :estabelecimentoIds )) AND ");

      query.append(" (p.status % 2) = 0 ")
              .append("ORDER BY p.id");

      MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                                                      .setParameter("pedidosDeCompra", pedidosDeCompra);
      qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());

      return qry.getResultList();
   }

   /**
    * Differs from listarPadrao in several ways: the situation is always AUTORIZADO and
    * filtro.getSituacoes is ignored, the code must match exactly, no operation is joined or
    * projected, and results are always paged.
    */
   public List<Object> listarAutorizado(CompraFiltro filtro) {
      Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

      StringBuilder query = new StringBuilder();
      query.append("SELECT new br.com.norterel.modelo.erp.compra.dto.PedidoCompraDTO ")
              .append(" ( ")
              .append(" \tp.id, p.codigo, p.emissao, p.previsao, p.situacao, ")
              .append(" \tp.valorLiquido, e.nome, r.nome, s.nome ")
              .append(" ) ")
              .append("FROM PedidoCompra p ")
              .append("INNER JOIN p.pessoa s ")
              .append("INNER JOIN p.estabelecimento e ")
              .append("INNER JOIN e.empresa r ")
              .append("WHERE ")
              .append(" (p.situacao in ( :status )) AND ")
              .append(" (p.estabelecimento in ( :estabelecimentoIds )) AND ");

      if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
         query.append(" (p.estabelecimento in ( :estabelecimentos )) AND ");
      }
      if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
         // Uses exact equality here, unlike the case-insensitive substring match in listarPadrao.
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
         query.append(String.format(" (p.previsao BETWEEN '%s' AND '%s') AND ",
                 DataHoraUtilitario.formataDataPerfil(filtro.getPrevisao().getStartDate()),
                 DataHoraUtilitario.formataDataPerfil(filtro.getPrevisao().getEndDate())));
      }
      if (Objects.nonNull(filtro.getValorInicial()) && filtro.getValorInicial() > 0) {
         query.append(String.format(" (p.valorLiquido >= %s) AND ",
                 filtro.getValorInicial().toString().replace(",", ".")));
      }
      if (Objects.nonNull(filtro.getValorFinal()) && filtro.getValorFinal() > 0) {
         query.append(String.format(" (p.valorLiquido <= %s) AND ",
                 filtro.getValorFinal().toString().replace(",", ".")));
      }

      // Closes the WHERE chain, and the GROUP BY here lacks the operation name that listarPadrao
      // groups on.
      query.append(" (p.status % 2) = 0 ")
              .append("GROUP BY p.id, p.codigo, s.nome, r.nome, e.nome, p.previsao, p.situacao ");

      if (filtro.getRegistro() > 0) {
         query.append("ORDER BY p.id DESC ");
      } else {
         query.append("ORDER BY p.id");
      }

      // :status receives a single value although the clause is written as IN.
      MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                                                      .setParameter("status", SituacaoEnum.AUTORIZADO.getValue());
      if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
         // Bound without wildcards, to match the equality test above.
         qry.setParameter("codigo", filtro.getCodigo());
      }
      qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());
      if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
         qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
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
    * Describes the report joins; each MozaikoJoin gets its join text and an alias, and nested
    * joins also get the alias of the join they hang from.
    * RelatorioQuery.gerarJoinsFiltroEstabelecimento combines them with the report selection, the
    * FROM text and the visible establishments.
    */
   @Override
   public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
      Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
      List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
      // Single-valued associations use aliases prefixed with ObjetoUtilitario.JOIN_PREFIXO, while
      // collection joins use the plain collection name.
      joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoCompra.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
      joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoCompra.pedidoCompraItens", "pedidoCompraItens"));
      joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoCompra.pedidoCompraPagamentos", "pedidoCompraPagamentos"));
      joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoCompra.pedidoCompraTituloPagos", "pedidoCompraTituloPagos"));
      joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoCompra.pedidoCompraTransportes", "pedidoCompraTransportes"));
      joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoCompra.pedidoCompraDespesaAdicionais", "pedidoCompraDespesaAdicionais"));
      // This join refers to the pedidoCompraItens alias, so it requires that parent join, which is
      // named as the third argument.
      joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoCompraItens.pedidoCompraItemDespesaAdicionais"
              , "pedidoCompraItemDespesaAdicionais", "pedidoCompraItens"));
      joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoCompraTituloPagos.pedidoCompraPagamentoPedidoCompraTituloPagos"
              , "pedidoCompraPagamentoPedidoCompraTituloPagos", "pedidoCompraTituloPagos"));
      joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoCompra.deposito ", ObjetoUtilitario.JOIN_PREFIXO.concat("deposito")));
      joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoCompra.moeda ", ObjetoUtilitario.JOIN_PREFIXO.concat("moeda")));
      joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoCompra.operacao ", ObjetoUtilitario.JOIN_PREFIXO.concat("operacao")));
      joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoCompra.comprador ", ObjetoUtilitario.JOIN_PREFIXO.concat("comprador")));
      joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoCompra.entidadeSequencia ", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

      // This join hangs from the pedidoCompraTituloPagos join.
      joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoCompraTituloPagos.pedidoCompraPagamentoPedidoCompraTituloPagar"
              , "pedidoCompraPagamentoPedidoCompraTituloPagar", "pedidoCompraTituloPagos"));
      // The prefixed alias includes the item path, so it stays distinct from the order-level
      // deposito alias; the same holds for the next three joins.
      joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoCompraItens.deposito ", ObjetoUtilitario.JOIN_PREFIXO.concat("pedidoCompra_pedidoCompraItens_deposito"), "pedidoCompraItens"));
      joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoCompraItens.moeda ", ObjetoUtilitario.JOIN_PREFIXO.concat("pedidoCompra_pedidoCompraItens_moeda"), "pedidoCompraItens"));
      joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoCompraItens.operacao ", ObjetoUtilitario.JOIN_PREFIXO.concat("pedidoCompra_pedidoCompraItens_operacao"), "pedidoCompraItens"));
      joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoCompraItens.comprador ", ObjetoUtilitario.JOIN_PREFIXO.concat("pedidoCompra_pedidoCompraItens_comprador"), "pedidoCompraItens"));
      // This join hangs from the pedidoCompraTransportes collection join.
      joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoCompraTransportes.transportador ", ObjetoUtilitario.JOIN_PREFIXO.concat("pedidoCompra_pedidoCompraTransportes_transportador"), "pedidoCompraTransportes"));

      StringBuilder query = new StringBuilder();
      // The root alias pedidoCompra is the one that every join text above starts from.
      query.append(" FROM PedidoCompra pedidoCompra ");

      return RelatorioQuery.gerarJoinsFiltroEstabelecimento(joins, filtro, query, visibilidade.getEstabelecimento());
   }

}
