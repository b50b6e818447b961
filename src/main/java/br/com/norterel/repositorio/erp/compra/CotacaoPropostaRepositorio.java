/*
 * Reads quotation proposals (CotacaoProposta) and their items by building JPQL text in
 * StringBuilders and running it through mozaikoRepositorio. Each finder keeps only rows whose
 * status is even. Four methods also limit the quotation's or item's establishment to the set
 * returned by retornaVisibilidadeDoUsuario. listarPadrao is the shared core of both listing
 * methods: it appends optional WHERE clauses from the filter and then binds the matching named
 * parameters, so each clause and its binding must stay under the same condition. gerarInnerJoins
 * supplies the FROM and join text for custom reports.
 */
package br.com.norterel.repositorio.erp.compra;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.compra.CotacaoProposta;
import br.com.norterel.modelo.erp.compra.CotacaoPropostaItem;
import br.com.norterel.modelo.erp.compra.filtro.CotacaoParametroEncerramentoFiltro;
import br.com.norterel.modelo.erp.compra.filtro.CotacaoPropostaFiltro;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class CotacaoPropostaRepositorio extends RepositorioBase<CotacaoProposta> {

    /**
     * Returns the page the filter describes; listarSemPaginacao runs the same query without
     * paging.
     */
    public List<Object> listar(CotacaoPropostaFiltro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List<Object> listarSemPaginacao(CotacaoPropostaFiltro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Builds the filtered query without running it, so the caller chooses paged or full results.
     * The select joins every item, so DISTINCT only collapses exact duplicates. Because the DTO
     * carries the product name, a proposal with three different products yields three rows. Every
     * optional clause ends in AND and the fixed status test closes the chain, so the WHERE never
     * ends on a dangling AND.
     */
    public MozaikoRepositorioQuery listarPadrao(CotacaoPropostaFiltro filtro) {
        var visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.compra.dto.CotacaoPropostaDTO ")
                .append(" ( ")
                .append(" \tp.id, p.codigo, c.codigo, f.nome, d.nome, ")
                .append("\tp.situacao, e.nome, ")
                .append("\tp.previsaoEntrega, p.prazoPagamento ")
                .append(" ) ")
                .append("FROM CotacaoProposta p ")
                .append("INNER JOIN p.cotacaoPropostaItens pi ")
                .append("INNER JOIN pi.cotacaoItem i ")
                .append("INNER JOIN p.cotacao c ")
                .append("INNER JOIN i.deposito t ")
                .append("INNER JOIN p.fornecedor f ")
                .append("INNER JOIN pi.produto d ")
                .append("INNER JOIN c.estabelecimento e ")
                .append("WHERE ")
                .append(" (c.estabelecimento in ( :estabelecimentos )) AND ")
                .append(" (c.estabelecimento in ( :estabelecimentosVisibilidade )) AND ");
        // A null or empty list adds no clause, and the same test below skips the binding, so an
        // empty list means no restriction rather than no rows.
        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            query.append(" (p.situacao in ( :status )) AND ");
        }
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(p.codigo) LIKE LOWER(:codigo)) AND ");
        }
        if (Objects.nonNull(filtro.getFornecedores()) && !filtro.getFornecedores().isEmpty()) {
            query.append(" (p.fornecedor in ( :fornecedores )) AND ");
        }
        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            query.append(" (i.deposito in ( :depositos )) AND ");
        }
        // A date range applies only when both ends are set, so a range with one open end is
        // ignored. The bounds are written into the text as formatted dates, and BETWEEN includes
        // both ends.
        if (Objects.nonNull(filtro.getPrevisaoEntrega()) && Objects.nonNull(filtro.getPrevisaoEntrega().getStartDate()) && Objects.nonNull(filtro.getPrevisaoEntrega().getEndDate())) {
            query.append(String.format(" (p.previsaoEntrega BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getPrevisaoEntrega().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getPrevisaoEntrega().getEndDate())));
        }
        if (Objects.nonNull(filtro.getInicio()) && Objects.nonNull(filtro.getInicio().getStartDate()) && Objects.nonNull(filtro.getInicio().getEndDate())) {
            query.append(String.format(" (c.inicio BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getInicio().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getInicio().getEndDate())));
        }
        if (Objects.nonNull(filtro.getEncerramento()) && Objects.nonNull(filtro.getEncerramento().getStartDate()) && Objects.nonNull(filtro.getEncerramento().getEndDate())) {
            query.append(String.format(" (c.encerramento BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getEncerramento().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getEncerramento().getEndDate())));
        }
        query.append(" (p.status % 2) = 0 ");
        // Registro is unboxed, so it must be non-null. A positive value lists the newest ids
        // first; zero or less lists them in ascending order.
        if (filtro.getRegistro().intValue() > 0) {
            query.append("ORDER BY p.id DESC ");
        } else {
            query.append("ORDER BY p.id");
        }
        var qry = mozaikoRepositorio.createQuery(query.toString());
        // Situations are bound as their integer ids to match the comparison with p.situacao.
        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            List<Integer> status = new ArrayList<>();
            filtro.getSituacoes().forEach(s -> status.add(s.getId()));
            qry.setParameter("status", status);
        }
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // Wraps the code in wildcards so it matches anywhere, ignoring case: "ab" becomes
            // "%ab%" and finds "XAB1".
            qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
        }
        // With no establishments chosen, the user's visible ones fill the parameter, which makes
        // the first establishment test repeat the second.
        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
        } else {
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }
        qry.setParameter("estabelecimentosVisibilidade", visibilidade.getEstabelecimento());
        if (Objects.nonNull(filtro.getFornecedores()) && !filtro.getFornecedores().isEmpty()) {
            qry.setParameter("fornecedores", filtro.getFornecedores());
        }
        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            qry.setParameter("depositos", filtro.getDepositos());
        }
        return qry;
    }

    /**
     * Finds the proposal that owns a given item id by passing the query and its single id binding
     * to retornaPrimeiroOuNulo. No establishment limit applies here.
     */
    public CotacaoProposta buscarPropostaPorItemId(Long id) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT p ")
                .append("FROM CotacaoProposta p ")
                .append("INNER JOIN p.cotacaoPropostaItens i ")
                .append("WHERE ")
                .append(" (i.id = :id) AND ")
                .append(" (p.status % 2) = 0");
        return retornaPrimeiroOuNulo(query.toString(), Collections.singletonList("id"), id);
    }

    /**
     * Reloads the given proposals, keeping only those with at least one item in an establishment
     * the user can see. Each proposal comes back once, ordered by id.
     */
    public List<CotacaoProposta> listar(List<CotacaoProposta> cotacoesProposta) {
        var visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT p ")
                .append("FROM CotacaoProposta p ")
                .append("INNER JOIN p.cotacaoPropostaItens ci ")
                .append("INNER JOIN ci.cotacaoItem i ")
                .append("WHERE ")
                .append(" (p in( :cotacoesProposta ) ) AND ")
                .append(" (i.estabelecimento IN( :estabelecimentos )) AND ")
                .append(" (p.status % 2) = 0 ")
                .append("ORDER BY p.id");
        var qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("cotacoesProposta", cotacoesProposta);
        qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        return qry.getResultList();
    }

    /**
     * Returns the items of the quotation whose id the filter carries, limited to items in visible
     * establishments and ordered by item id. Only the filter's cotacaoId is read.
     */
    public List<CotacaoPropostaItem> buscarPropostaItemParaEncerramento(CotacaoParametroEncerramentoFiltro filtro) {
        var visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT p ")
                .append("FROM CotacaoPropostaItem p ")
                .append("INNER JOIN p.cotacaoItem i ")
                .append("INNER JOIN i.cotacao c ")
                .append("WHERE ")
                .append(" c.id = :cotacaoId AND ")
                .append(" (i.estabelecimento IN( :estabelecimentos )) AND ")
                .append(" (p.status % 2) = 0 ")
                .append("ORDER BY p.id ");
        var qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("cotacaoId", filtro.getCotacaoId());
        qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        return qry.getResultList();
    }

    /**
     * Looks up a supplier's proposal, ordering candidates by sequencia descending before
     * getUniqueResult is taken. No establishment limit applies here.
     */
    public CotacaoProposta buscarPropostaPorFornecedorId(Long fornecedorId) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT p ")
                .append("FROM CotacaoProposta p ")
                .append("INNER JOIN p.fornecedor f ")
                .append("WHERE ")
                .append(" (f.id = :id) AND ")
                .append(" (p.status % 2) = 0 ")
                .append(" ORDER BY p.sequencia DESC ");
        return mozaikoRepositorio.createQuery(query.toString()).setParameter("id", fornecedorId).getUniqueResult();
    }

    /**
     * Declares the report joins, each with the alias that report fields refer to. Where a third
     * argument is given, it names the alias the joined path starts from, such as
     * cotacaoPropostaItens or cotacaoPropostaPagamentos. The base FROM uses an INNER JOIN to
     * items, so proposals without items never appear in reports. The user's establishments and the
     * "cotacao" alias are passed to gerarJoinsFiltroEstabelecimento together with the joins, the
     * filter and the base text.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoProposta.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO
                .concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoProposta.moeda", ObjetoUtilitario.JOIN_PREFIXO
                .concat("moeda")));
        joins.add(new RelatorioQuery.MozaikoJoin("INNER JOIN cotacaoProposta.cotacao", ObjetoUtilitario.JOIN_PREFIXO
                .concat("cotacao")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoPropostaItens.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO
                .concat("cotacaoProposta_cotacaoPropostaItens_entidadeSequencia"), "cotacaoPropostaItens"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoPropostaItens.moeda", ObjetoUtilitario.JOIN_PREFIXO
                .concat("cotacaoProposta_cotacaoPropostaItens_moeda"), "cotacaoPropostaItens"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoProposta.cotacaoPropostaPagamentos", "cotacaoPropostaPagamentos"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoPropostaPagamentos.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO
                .concat("cotacaoProposta_cotacaoPropostaItens_cotacaoPropostaPagamento_entidadeSequencia"), "cotacaoPropostaPagamentos"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoPropostaItens.cotacaoEncerramentos", "cotacaoEncerramentos", "cotacaoPropostaItens"));

        StringBuilder query = new StringBuilder();
        query.append(" FROM CotacaoProposta cotacaoProposta ")
                .append("INNER JOIN cotacaoProposta.cotacaoPropostaItens cotacaoPropostaItens ");

        return RelatorioQuery.gerarJoinsFiltroEstabelecimento(joins, filtro, query, visibilidade.getEstabelecimento(), "cotacao");
    }

}
