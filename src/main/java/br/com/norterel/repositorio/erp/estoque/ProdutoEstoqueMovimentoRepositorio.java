/*
 * Builds and runs JPQL queries over ProdutoEstoqueMovimento rows, from detailed listings and
 * per-document lookups to product balances that add up quantidade weighted by natureza. Every
 * query except the last-entry lookup limits rows to the establishments that
 * retornaVisibilidadeDoUsuario reports for the current user, and also keeps only rows whose status
 * is even. Queries are built as strings: optional clauses are added when a filter field is
 * non-empty, the text goes to mozaikoRepositorio.createQuery, and named parameters are then bound
 * under the same test that added their clause. listar and listarSemPaginacao share the query built
 * by listarPadrao and differ only in how results are fetched.
 */
package br.com.norterel.repositorio.erp.estoque;

import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.query.QueryTool;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.adm.dto.ProdutoUnidadeMedidaTabelaPrecoDTO;
import br.com.norterel.modelo.erp.adm.enumerador.ProdutoEstoqueMovimentoAgruparEnum;
import br.com.norterel.modelo.erp.adm.enumerador.ProdutoEstoqueMovimentoOrdenarEnum;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.estoque.ProdutoEstoqueMovimento;
import br.com.norterel.modelo.erp.estoque.dto.ProdutoEstoqueMovimentoDTO;
import br.com.norterel.modelo.erp.estoque.dto.RetornaEstoqueAtualFiltroDTO;
import br.com.norterel.modelo.erp.estoque.dto.StatusMovimentoDTO;
import br.com.norterel.modelo.erp.estoque.dto.encerramento.ProdutoQuantidadeDTO;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.estoque.filtro.EstoqueAtualFiltro;
import br.com.norterel.modelo.erp.estoque.filtro.EstoqueFiltro;
import br.com.norterel.modelo.erp.estoque.filtro.MovimentacaoEstoqueFiltro;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

/**
 * Repositorio da classe {@link ProdutoEstoqueMovimento}.
 *
 */
@Repository
public class ProdutoEstoqueMovimentoRepositorio extends RepositorioBase<ProdutoEstoqueMovimento> {

    private String sql;
    private Boolean primeiroRegistro = null;

    /**
     * Lista as movimentações de estoque do filtro, paginadas.
     */
    public List<RetornaEstoqueAtualFiltroDTO> listar(EstoqueAtualFiltro filtro) {
        // Runs the query from listarPadrao and hands filtro to getPaginationResultList, so the
        // paged and unpaged listings always apply the same conditions.
        return this.listarPadrao(filtro).getPaginationResultList(filtro);
    }

    /**
     * Lista as movimentações de estoque do filtro, sem paginação.
     */
    public List<RetornaEstoqueAtualFiltroDTO> listarSemPaginacao(EstoqueAtualFiltro filtro) {
        return this.listarPadrao(filtro).getResultList();
    }

    /**
     * Monta a consulta das movimentações de estoque conforme o filtro e a visibilidade do usuário.
     */
    public MozaikoRepositorioQuery listarPadrao(EstoqueAtualFiltro filtro) {
        // The visibility is read before the query is built because its establishment list is bound
        // to estabelecimentoIds further down.
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // The constructor expression's argument order (product id, deposit id, names, natureza,
        // quantidade, origin type, situacao, movimento) must match a RetornaEstoqueAtualFiltroDTO
        // constructor. The RIGHT JOIN on deposit and the LEFT JOINs on product and group mean p, c
        // and even e can be null on a row, which is why later conditions carry IS NULL
        // alternatives.
        query.append("SELECT new br.com.norterel.modelo.erp.estoque.dto.RetornaEstoqueAtualFiltroDTO ")
                .append(" ( ")
                .append(" \tp.id, d.id, p.nome, d.nome, ")
                .append(" \te.natureza, e.quantidade, e.documentoOrigemTipo, ")
                .append(" \te.situacao, e.movimento ")
                .append(" ) ")
                .append("FROM ProdutoEstoqueMovimento e ")
                .append("RIGHT JOIN e.deposito d ")
                .append("LEFT  JOIN e.produto p ")
                .append("LEFT  JOIN p.produtoGrupo c ")
                .append("WHERE ")
                .append(" (p.ativo = true OR p.ativo is null) AND ")
                .append(" (e.estabelecimento in( :estabelecimentoIds )) AND ");

        // Each optional clause ends with " AND ", so the chain stays valid only because the fixed
        // status clause is always appended last to close it.
        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            query.append(" (e.situacao in ( :status )) AND ");
        }
        if (Objects.nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty()) {
            // The "OR p.id IS NULL" alternative stops this condition from dropping rows whose
            // outer-joined product is absent; the deposit and group clauses below follow the same
            // pattern.
            query.append(" ((p.id IN( :produtoIds )) OR (p.id IS NULL)) AND ");
        }
        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            query.append(" ((d.id IN( :depositoIds )) OR (d.id IS NULL)) AND ");
        }
        if (Objects.nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
            query.append(" ((c.id IN( :produtoGrupoIds )) OR (c.id IS NULL)) AND ");
        }
        // A date clause is added only when both ends of the range are set; a range with just a
        // start or just an end adds no date restriction at all.
        if (Objects.nonNull(filtro.getDataMovimento()) && Objects.nonNull(filtro.getDataMovimento().getStartDate()) && Objects.nonNull(filtro.getDataMovimento().getEndDate())) {
            query.append(String.format(" (e.movimento BETWEEN '%s' AND '%s') AND ", DataHoraUtilitario.formataDataPerfil(filtro.getDataMovimento().getStartDate()), DataHoraUtilitario.formataDataPerfil(filtro.getDataMovimento().getEndDate())));
        }

        // Closes the AND chain with the even-status test, which also passes when the movement is
        // null, and checks the deposit's own status. Ordering by product, deposit and then
        // movimento lists each product and deposit pair's movements in time order.
        query.append(" ((e.status % 2 = 0) OR (e.status is null)) AND (d.status % 2 = 0) ")
                .append("ORDER BY p.id, d.id, e.movimento");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        // Guarded by the same test as the clause at the top, so the :status parameter is bound
        // only when the query text actually contains it.
        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            qry.setParameter("status", filtro.getSituacoes().stream().map(StatusMovimentoDTO::getId).collect(Collectors.toList()));
        }

        // Always bound, because the establishment clause is unconditional.
        qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());

        if (Objects.nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty()) {
            qry.setParameter("produtoIds", filtro.getProdutos().stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        }
        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            qry.setParameter("depositoIds", filtro.getDepositos().stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        }
        if (Objects.nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
            List<Long> ids = new ArrayList<>();
            filtro.getProdutoGrupos().forEach(n -> ids.add(n.getId()));
            qry.setParameter("produtoGrupoIds", filtro.getProdutoGrupos().stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        }
        return qry;
    }

    /**
     * Lista o saldo atual agrupado por produto e depósito.
     */
    public List<ProdutoEstoqueMovimentoDTO> listar_() {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // Adds up natureza times quantidade per product and deposit name. For example, rows
        // (natureza 1, quantidade 10) and (natureza -1, quantidade 4) add up to 6. The INNER JOINs
        // leave out movements without a product or deposit, and grouping is by name, so two
        // products with the same name share one total.
        query.append("SELECT p.nome as produtoNome, d.nome as depositoNome, SUM(e.natureza * e.quantidade) as quantidadeAtual ")
                .append("FROM ProdutoEstoqueMovimento e ")
                .append("INNER JOIN e.produto p ")
                .append("INNER JOIN e.deposito d ")
                .append("WHERE ")
                .append(" (e.estabelecimento in( :estabelecimentoIds )) AND ")
                .append(" (e.status % 2) = 0 ")
                .append("GROUP BY p.nome, d.nome");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
        qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());
        return qry.getResultList();
    }

    /**
     * Busca um {@link ProdutoEstoqueMovimento} pelo Item de {@link EntidadeEnum} e identificador único.
     *
     * @param documentoOrigemItemId   {@link Long}
     * @param documentoOrigemItemTipo {@link Integer}
     * @return {@link ProdutoEstoqueMovimento}
     */
    public ProdutoEstoqueMovimento buscarPorDocumentoETipo(Long documentoOrigemItemId, Integer documentoOrigemItemTipo) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT e ")
                .append("FROM ProdutoEstoqueMovimento e ")
                .append("WHERE ")
                .append(" (e.estabelecimento IN( :estabelecimentoIds )) AND ")
                .append(" (e.documentoOrigemItemId = :documentoOrigemItemId) AND ")
                .append(" (e.documentoOrigemItemTipo = :documentoOrigemItemTipo) AND ")
                .append(" (e.status % 2) = 0");

        List<ProdutoEstoqueMovimento> resultado = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("estabelecimentoIds", visibilidade.getEstabelecimento())
                .setParameter("documentoOrigemItemId", documentoOrigemItemId)
                .setParameter("documentoOrigemItemTipo", documentoOrigemItemTipo)
                .getResultList();
        // Several matching rows can exist, and the query has no ORDER BY, so which one is returned
        // is not fixed; null means nothing matched within the visible establishments.
        return resultado.isEmpty() ? null : resultado.get(0);
    }

    /**
     * Busca todos os {@link ProdutoEstoqueMovimento} pelo Documento de {@link EntidadeEnum} e identificador único.
     *
     * @param documentoOrigemId  {@link Long}
     * @param documentoOrigemTipo {@link EntidadeEnum}
     * @return lista de {@link ProdutoEstoqueMovimento}
     */
    public List<ProdutoEstoqueMovimento> buscarPorDocumentoOrigem(Long documentoOrigemId, EntidadeEnum documentoOrigemTipo) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT e ")
                .append("FROM ProdutoEstoqueMovimento e ")
                .append("WHERE ")
                .append(" (e.estabelecimento IN( :estabelecimentoIds )) AND ")
                .append(" (e.documentoOrigemId = :documentoOrigemId) AND ")
                .append(" (e.documentoOrigemTipo = :documentoOrigemTipo) AND ")
                .append(" (e.status % 2) = 0");

        // documentoOrigemTipo must not be null, because its getValue() result is what is compared
        // with the stored column.
        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("estabelecimentoIds", visibilidade.getEstabelecimento())
                .setParameter("documentoOrigemId", documentoOrigemId)
                .setParameter("documentoOrigemTipo", documentoOrigemTipo.getValue())
                .getResultList();
    }

    /**
     * Lista as movimentações em estoque confirmadas conforme o filtro.
     *
     * @param filtro {@link MovimentacaoEstoqueFiltro}
     * @return lista de {@link ProdutoEstoqueMovimento}
     */
    public List<ProdutoEstoqueMovimento> buscarProdutoEstoqueMovimentoComFiltro(MovimentacaoEstoqueFiltro filtro) {

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // Only movements whose situacao equals StatusMovimentoEnum.CONFIRMADO's value are kept;
        // the INNER JOIN drops movements without a deposit, while product and group stay optional.
        query.append("SELECT e ")
                .append("FROM ProdutoEstoqueMovimento e ")
                .append("LEFT JOIN e.produto p ")
                .append("LEFT JOIN p.produtoGrupo c ")
                .append("INNER JOIN e.deposito d ")
                .append("WHERE ")
                .append(" e.situacao = :status AND ")
                .append(" (e.estabelecimento IN( :estabelecimentoIds )) AND ");

        if (Objects.nonNull(filtro) && Objects.nonNull(filtro.getMovimentacao())) {
            // The single date filtro.getMovimentacao() is formatted with formataDataPerfil and
            // used as both ends of the BETWEEN.
            query.append(String.format(" ( (e.movimento BETWEEN '%s' AND '%s') ) AND ", DataHoraUtilitario.formataDataPerfil(filtro.getMovimentacao()), DataHoraUtilitario.formataDataPerfil(filtro.getMovimentacao())));
        }

        // Computed once so the LIKE clause and its :nome binding at the end always go together;
        // the value is wrapped in % later, so it matches deposit names containing the text,
        // case-insensitively.
        boolean filtrarNome = Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty();
        if (filtrarNome) {
            query.append(" (LOWER(d.nome) LIKE LOWER(:nome)) AND ");
        }

        // Whatever FiltroQuery.addStatusQuery returns for alias p is placed between the AND chain
        // and the closing even-status test.
        query
                .append(FiltroQuery.addStatusQuery(filtro, "p"))
                .append("(e.status % 2 = 0) ");

        // Grouping keeps whole movements together by sorting on the group key first.
        String ordenarPor = "ORDER BY ";
        // Each grouping prefix ends in ", " so that the secondary sort key can follow. For
        // example, agrupar CATEGORIA with ordenar DATA_DE_MOVIMENTO gives "ORDER BY c.nome,
        // e.movimento", while with no grouping it is just "ORDER BY e.movimento".
        if (filtro.getAgrupar() == ProdutoEstoqueMovimentoAgruparEnum.PRODUTO) {
            ordenarPor = "ORDER BY p.nome, ";
        } else if (filtro.getAgrupar() == ProdutoEstoqueMovimentoAgruparEnum.CATEGORIA) {
            ordenarPor = "ORDER BY c.nome, ";
        } else if (filtro.getAgrupar() == ProdutoEstoqueMovimentoAgruparEnum.NATUREZA) {
            ordenarPor = "ORDER BY e.natureza, ";
        }
        if (filtro.getOrdenar() == ProdutoEstoqueMovimentoOrdenarEnum.DATA_DE_MOVIMENTO) {
            query.append(ordenarPor + "e.movimento");
        } else if (filtro.getOrdenar() != ProdutoEstoqueMovimentoOrdenarEnum.NATUREZA) {
            query.append(ordenarPor + "e.natureza DESC");
        } else {
            query.append(ordenarPor + "e.natureza");
        }
        // CONFIRMADO and the visible establishments are bound every time, because their clauses
        // are always present.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("status", StatusMovimentoEnum.CONFIRMADO.getValue())
                .setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());
        if (filtrarNome) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }

        return qry.getResultList(filtro.getRegistro());
    }

    /**
     * Busca a quantidade do último lançamento no estoque do produto no estabelecimento.
     *
     * @param produtoId         {@link Long}
     * @param estabelecimentoId {@link Long}
     * @return {@link ProdutoQuantidadeDTO}
     */
    public ProdutoQuantidadeDTO listarQuantidadeTotalDoUltimoLancamentoNoEstoquePorProdutos(Long produtoId, Long estabelecimentoId) {
        QueryTool queryTool = new QueryTool();
        // DISTINCT constructor expression whose argument order must match a ProdutoQuantidadeDTO
        // constructor; the INNER JOIN on unidadeMedida leaves out movements without a unit.
        queryTool.selectDistinct("new br.com.norterel.modelo.erp.estoque.dto.encerramento.ProdutoQuantidadeDTO"
                .concat(" ( ")
                .concat("   pem.id, ")
                .concat("   p.id, ")
                .concat("   pem.quantidade, ")
                .concat("   pem.quantidadeTotal, ")
                .concat("   pem.fator, ")
                .concat("   pem.natureza, ")
                .concat("   u.id ")
                .concat(" ) "))
                .from("ProdutoEstoqueMovimento pem")
                .innerJoin("pem.produto p")
                .innerJoin("pem.estabelecimento e")
                .innerJoin("pem.unidadeMedida u")
                .where("p.id = :produto ")
                .and("e.id = :estabelecimentoId")
                .orderByDesc("pem.id");

        // Unlike the other queries, the establishment is passed in directly and is not checked
        // against the user's visibility.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("produto", produtoId)
                .setParameter("estabelecimentoId", estabelecimentoId);
        // Together with the descending order on pem.id, a limit of one makes the result the
        // matching movement with the highest id, or nothing when the product has no movements in
        // that establishment.
        qry.setMaxResults(1);
        return qry.getUniqueResult();
    }

    /**
     * listar estoque atual do produto
     *
     * @param filtro {@link EstoqueFiltro}
     * @return lista de produtos e estoque
     */
    public List<ProdutoUnidadeMedidaTabelaPrecoDTO> estoqueAtual(EstoqueFiltro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // Adds up natureza times quantidade per product for confirmed movements with an even
        // status, giving one balance row per product across all matching deposits.
        query.append("SELECT new br.com.norterel.modelo.erp.adm.dto.ProdutoUnidadeMedidaTabelaPrecoDTO")
                .append("(p.id, p.nome, ")
                .append("SUM(e.natureza * e.quantidade)) ")
                .append("FROM ProdutoEstoqueMovimento e ")
                .append("INNER JOIN e.produto p ")
                .append("WHERE ")
                .append("  (e.status % 2 = 0) AND ")
                .append("\t(e.situacao = :status) AND ");

        if (Objects.nonNull(filtro) && Objects.nonNull(filtro.getData())) {
            // Counts only movements up to the given date, so the totals reflect the balance as of
            // that moment rather than today.
            query.append(String.format(" ((e.movimento <= '%s')) AND ", DataHoraUtilitario.formataDataPerfil(filtro.getData())));
        }
        if (Objects.nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty()) {
            query.append(" (p.id IN(:produtos)) ");
        }

        // The deposit clause is added only if at least one product in the filter carries deposits;
        // the stream here collects the same distinct ids as the depositos list built below.
        if (Objects.nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty() &&
                filtro.getProdutos().stream().flatMap(m -> m.getDepositos().stream().map(EntidadeBaseR::getId)).collect(Collectors.toList()).stream().distinct().count() > 0) {
            query.append(" AND (e.deposito.id IN(:depositos)) ");
        }

        query
                .append(" AND (e.estabelecimento in( :estabelecimentoIds )) ")
                .append("GROUP BY p.id, p.nome");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("status", StatusMovimentoEnum.CONFIRMADO.getValue());

        // Product ids come from each entry's getProduto(), deduplicated, so repeating a product in
        // the filter does not repeat its id.
        List<Long> produtos = filtro.getProdutos().stream().map(m -> m.getProduto().getId()).distinct().collect(Collectors.toList());
        List<Long> depositos = filtro.getProdutos().stream().flatMap(m -> m.getDepositos().stream().map(EntidadeBaseR::getId)).collect(Collectors.toList()).stream().distinct().collect(Collectors.toList());
        List<EstabelecimentoR> estabelecimentos = visibilidade.getEstabelecimento();
        // When establishments are requested, only those the user can see are kept. With visible
        // {1, 2} and requested {2, 3} the query runs for [2]; with requested {3} the method
        // returns an empty list without running the query.
        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            List<Long> estabelecimentosVisiveis = estabelecimentos.stream().map(EstabelecimentoR::getId).collect(Collectors.toList());
            estabelecimentos = filtro.getEstabelecimentos().stream()
                    .filter(est -> Objects.nonNull(est) && estabelecimentosVisiveis.contains(est.getId()))
                    .collect(Collectors.toList());
            if (estabelecimentos.isEmpty()) {
                return new ArrayList<>();
            }
        }

        qry.setParameter("produtos", produtos)
                .setParameter("estabelecimentoIds", estabelecimentos);
        // Bound only when non-empty, which matches the condition that added the deposit clause.
        if (!depositos.isEmpty()) {
            qry.setParameter("depositos", depositos);
        }

        return qry.getResultList();
    }
}
