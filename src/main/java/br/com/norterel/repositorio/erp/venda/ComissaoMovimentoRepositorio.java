/*
 * Builds and runs JPQL queries over commission movements, each one limited to the establishments
 * visible to the current user and to rows whose status is even. listarPadrao assembles the
 * filtered query text and binds its parameters, and listar and listarSemPaginacao run that same
 * query with or without paging. The other methods reload a given list of movements, look movements
 * up by destination document, and supply the FROM clause used by custom reports.
 */
package br.com.norterel.repositorio.erp.venda;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.venda.ComissaoMovimento;
import br.com.norterel.modelo.erp.venda.dto.ComissaoMovimentoDTO;
import br.com.norterel.modelo.erp.venda.filtro.ComissaoMovimentoFiltro;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class ComissaoMovimentoRepositorio extends RepositorioBase<ComissaoMovimento> {

    /**
     * Runs the listarPadrao query one page at a time, with the filter supplying both the
     * conditions and the paging data.
     */
    public List<ComissaoMovimentoDTO> listar(ComissaoMovimentoFiltro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    /**
     * Runs the same query as listar but returns every matching row, so the result size is bounded
     * only by the filter conditions.
     */
    public List<ComissaoMovimentoDTO> listarSemPaginacao(ComissaoMovimentoFiltro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Appends one condition for each filled filter field, each ending in AND so that the
     * always-present status test closes the WHERE clause. Parameters can only be bound after
     * createQuery. Each binding block repeats the test of the fragment that names its parameter,
     * so every named parameter in the text gets a value and no value is set for a parameter that
     * is absent.
     */
    public MozaikoRepositorioQuery listarPadrao(ComissaoMovimentoFiltro filtro) {

        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        final StringBuilder query = new StringBuilder();

        // The establishment restriction from the user's visibility is unconditional. A user filter
        // on establishments is ANDed on top of it, so results come from the intersection of both
        // sets.
        query.append("SELECT new br.com.norterel.modelo.erp.venda.dto.ComissaoMovimentoDTO ")
                .append(" ( ")
                .append(" \tp.id, p.codigo, p.movimento, p.pagamento, p.vencimento, ")
                .append(" \tp.valorLiquido, s.nome, e.nome, p.situacao ")
                .append(" ) ")
                .append("FROM ComissaoMovimento p ")
                .append("INNER JOIN p.pessoa s ")
                .append("INNER JOIN p.estabelecimento e ")
                .append("WHERE ")
                .append(" (p.estabelecimento in ( :estabelecimentos )) AND ");

        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            query.append(" (p.estabelecimento in ( :estabelecimentosFiltro )) AND ");
        }

        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            query.append(" (p.situacao in ( :status )) AND ");
        }

        // The code filter is a case-insensitive substring match: codigo "ab" is bound as "%ab%",
        // so a movement coded "XABY" matches.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(p.codigo) LIKE LOWER( :codigo )) AND ");
        }

        if (Objects.nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
            query.append(" (p.pessoa in ( :favorecidos )) AND ");
        }

        // Each date range applies only when both ends are set, so a range with just a start or
        // just an end is ignored. The dates are formatted by DataHoraUtilitario.formataDataPerfil
        // and written into the query text as quoted literals rather than bound parameters.
        if (Objects.nonNull(filtro.getMovimento()) && Objects.nonNull(filtro.getMovimento().getStartDate()) && Objects.nonNull(filtro.getMovimento().getEndDate())) {
            query.append(String.format(" (p.movimento BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getMovimento().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getMovimento().getEndDate())));
        }

        if (Objects.nonNull(filtro.getPagamento()) && Objects.nonNull(filtro.getPagamento().getStartDate()) && Objects.nonNull(filtro.getPagamento().getEndDate())) {
            query.append(String.format(" (p.pagamento BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getPagamento().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getPagamento().getEndDate())));
        }

        if (Objects.nonNull(filtro.getVencimento()) && Objects.nonNull(filtro.getVencimento().getStartDate()) && Objects.nonNull(filtro.getVencimento().getEndDate())) {
            query.append(String.format(" (p.vencimento BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getVencimento().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getVencimento().getEndDate())));
        }

        // A null, zero or negative amount adds no condition. The number is written into the text
        // with any comma turned into a dot, so the literal always uses a dot as decimal separator,
        // as in p.valorLiquido >= 12.5.
        if (Objects.nonNull(filtro.getValorLiquido()) && filtro.getValorLiquido() > 0) {
            query.append(String.format(" (p.valorLiquido >= %s) AND ",
                    filtro.getValorLiquido().toString().replace(",", ".")));
        }

        query.append(" (p.status % 2) = 0 ")
                .append("GROUP BY p.id, p.codigo, s.nome, e.nome, p.situacao, p.natureza ");
        // The status test above carries no trailing AND and must stay the last WHERE term. A
        // positive registro sorts newest id first; zero or negative sorts ids ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY p.id DESC ");
        } else {
            query.append("ORDER BY p.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        // Each situation is reduced to its id, so situations with ids 1 and 3 bind status as [1,
        // 3].
        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            List<Integer> status = new ArrayList<>();
            filtro.getSituacoes().forEach(s -> status.add(s.getId()));
            qry.setParameter("status", status);
        }

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }

        // Always bound, because the establishment restriction is always in the text.
        qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());

        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentosFiltro", filtro.getEstabelecimentos());
        }

        if (Objects.nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
            qry.setParameter("favorecidos", filtro.getFavorecidos());
        }

        return qry;
    }

    /**
     * Reloads the given movements and drops any that lie outside the user's visible establishments
     * or have odd status. It returns them distinct, in ascending id order. The parameter name
     * passed to setParameter must match the placeholder in the query text exactly.
     */
    public List<ComissaoMovimento> listar(List<ComissaoMovimento> comissaoMovimentos) {

        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        final StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT p ")
                .append("FROM ComissaoMovimento p ")
                .append("WHERE ")
                .append(" (p in( :comissoaoMovimentos ) ) AND ")
                .append(" (p.estabelecimento IN( :estabelecimentos )) AND ");

        query.append(" (p.status % 2) = 0 ")
                .append("ORDER BY p.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("comissoaoMovimentos", comissaoMovimentos)
                .setParameter("estabelecimentos", visibilidade.getEstabelecimento());

        return qry.getResultList();
    }

    /**
     * Finds movements linked to a destination document. Both the destination id and the
     * destination type must match, and the user's visible establishments and the even-status rule
     * still apply.
     */
    public List<ComissaoMovimento> buscarPorDocumentoETipoDestino(final Long documentoDestinoId, final Integer documentoDestinoTipo) {

        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        final StringBuilder query = new StringBuilder();

        query.append("SELECT t ")
                .append("FROM ComissaoMovimento t ")
                .append("WHERE ")
                .append(" (t.estabelecimento IN( :estabelecimentos )) AND ")
                .append(" (t.documentoDestinoId = :documentoDestinoId) AND ")
                .append(" (t.documentoDestinoTipo = :documentoDestinoTipo) AND ")
                .append(" (t.status % 2) = 0");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("documentoDestinoId", documentoDestinoId)
                .setParameter("documentoDestinoTipo", documentoDestinoTipo)
                .setParameter("estabelecimentos", visibilidade.getEstabelecimento());

        return qry.getResultList();
    }

    /**
     * Supplies only the base FROM clause with the alias comissaoMovimento. No joins are added and
     * the report filter list is not read.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        StringBuilder query = new StringBuilder();
        query.append(" FROM ComissaoMovimento comissaoMovimento ");
        return query;
    }

}
