/*
 * Builds and runs JPQL queries for SaidaMercadoria records through the base repository's query
 * helpers. Every query keeps only rows whose status is even. All methods except buscarPorId also
 * limit rows to the establishments in the current user's visibility. listarPadrao assembles the
 * filtered, grouped summary query: listar runs it with paging and listarSemPaginacao runs it in
 * full. gerarInnerJoins supplies the FROM clause and the join list for custom reports.
 */
package br.com.norterel.repositorio.erp.estoque;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.estoque.SaidaMercadoria;
import br.com.norterel.modelo.erp.estoque.filtro.MovimentoMercadoriaFiltro;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

@Repository
public class SaidaMercadoriaRepositorio extends RepositorioBase<SaidaMercadoria> {

    /**
     * Looks up one record by id with no establishment visibility check. A record with an odd
     * status is treated as absent, for example status 3 gives 3 % 2 = 1. The parameter names and
     * values are passed as parallel lists in the same order.
     */
    @Override
    public SaidaMercadoria buscarPorId(Long id) {
        StringBuilder query = new StringBuilder();
        query
                .append("SELECT m ")
                .append("FROM SaidaMercadoria m ")
                .append("WHERE ")
                .append(" (m.id = :id) AND ")
                .append(" (m.status % 2) = 0");

        return (SaidaMercadoria) retornaPrimeiroOuNulo(
                query.toString(),
                Collections.singletonList("id"),
                id
        );
    }

    /**
     * Pages the shared query using the paging data carried by the same filter object.
     */
    public Object listar (MovimentoMercadoriaFiltro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao (MovimentoMercadoriaFiltro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Returns the query unexecuted, with every placeholder bound, so that both listing methods
     * share one set of conditions.
     */
    public MozaikoRepositorioQuery listarPadrao(MovimentoMercadoriaFiltro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        // Items are left joined, so a document with no items still appears, and SUM over its null
        // quantities yields null. The GROUP BY below repeats every non-aggregated selected column,
        // so the sum is computed per document.
        query
                .append("SELECT new br.com.norterel.modelo.erp.estoque.dto.MovimentoMercadoriaDTO(")
                .append("m.id, m.codigo, m.emissao, ")
                .append("m.situacao, SUM(i.quantidade), ")
                .append("r.nome, e.nome, op.nome) ")
                .append("FROM SaidaMercadoria m ")
                .append("LEFT JOIN m.saidaMercadoriaItens i ")
                .append("LEFT JOIN i.produto p ")
                .append("INNER JOIN m.estabelecimento e ")
                .append("INNER JOIN e.empresa r ")
                .append("INNER JOIN m.operacao op ")
                .append("WHERE ")
                .append(" (m.estabelecimento IN( :estabelecimentoIds )) AND ");

        // Each optional condition ends in AND so that the fixed status clause closes the chain.
        // The same null-and-empty tests are repeated when binding, and the two sets must stay in
        // step. In JPA, a placeholder left unbound, or a bound name missing from the query text,
        // makes the query fail.
        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            query.append(" (m.estabelecimento IN( :estabelecimentosFiltro )) AND ");
        }

        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            query.append(" (m.situacao IN( :status )) AND ");
        }

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // LOWER on both sides makes the match case-insensitive, so "abc" finds "XABCY".
            query.append(" (LOWER(m.codigo) LIKE LOWER(:codigo)) AND ");
        }

        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            query.append(" (m.deposito IN( :depositos )) AND ");
        }

        // Both dates must be present, otherwise no date condition is added. The formatted dates
        // are written into the query text rather than bound, and BETWEEN includes both ends.
        if (Objects.nonNull(filtro.getEmissao()) && Objects.nonNull(filtro.getEmissao().getStartDate()) && Objects.nonNull(filtro.getEmissao().getEndDate())) {
            query.append(String.format(" (m.emissao BETWEEN '%s' AND '%s') AND ", DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()), DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())));
        }

        // The status fragment is built against alias p, the product joined through the items.
        query
                .append(FiltroQuery.addStatusQuery(filtro, "p"))
                .append(" (m.status % 2) = 0 ")
                .append(" GROUP BY m.id, m.codigo, m.emissao, m.situacao, r.nome, e.nome, op.nome ");

        // A registro of 1 sorts newest id first. A registro of 0 or less sorts ascending.
        if (filtro.getRegistro() > 0) {
            query.append(" ORDER BY m.id DESC ");
        } else {
            query.append(" ORDER BY m.id ");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            // The filter holds StatusDTO objects, but the IN clause compares against their ids.
            qry.setParameter("status", filtro.getSituacoes().stream().map(StatusDTO::getId).collect(Collectors.toList()));
        }

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // Wraps the code in wildcards for a contains match: "12" becomes "%12%".
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }

        // Always bound, because the visibility clause is appended unconditionally.
        qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());

        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentosFiltro", filtro.getEstabelecimentos());
        }

        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            qry.setParameter("depositos", filtro.getDepositos());
        }

        return qry;
    }

    /**
     * Re-reads the given entities, keeping only those that are visible to the user and have an
     * even status, ordered by id. DISTINCT prevents repeated rows.
     */
    public List<SaidaMercadoria> listar(List<SaidaMercadoria> saidasMercadoria) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        query
                .append("SELECT DISTINCT p ")
                .append("FROM SaidaMercadoria p ")
                .append("WHERE ")
                .append(" (p in( :saidasMercadoria ) ) AND ")
                .append(" (p.estabelecimento IN( :estabelecimentoIds )) AND ");

        query.append(" (p.status % 2) = 0 ")
                .append("ORDER BY p.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("saidasMercadoria", saidasMercadoria);

        qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());

        return qry.getResultList();
    }

    /**
     * Finds the record generated from a given origin item id and type within the user's
     * establishments. The three names and three values must stay in the same order.
     */
    public SaidaMercadoria buscarPorDocumentoETipo(
            Long documentoOrigemItemId,
            Integer documentoOrigemItemTipo
    ) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query
                .append("SELECT e ")
                .append("FROM SaidaMercadoria e ")
                .append("WHERE ")
                .append(" (e.estabelecimento IN( :estabelecimentoIds )) AND ")
                .append(" (e.documentoOrigemItemId = :documentoOrigemItemId) AND ")
                .append(" (e.documentoOrigemItemTipo = :documentoOrigemItemTipo) AND ")
                .append(" (e.status % 2) = 0");

        return (SaidaMercadoria) retornaPrimeiroOuNulo(
                query.toString(),
                Arrays.asList("estabelecimentoIds", "documentoOrigemItemId", "documentoOrigemItemTipo"),
                visibilidade.getEstabelecimento(),
                documentoOrigemItemId,
                documentoOrigemItemTipo
        );
    }

    /**
     * Produces the report's FROM clause plus joins, with each join paired with its alias.
     * Establishment filtering is delegated to RelatorioQuery.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN saidaMercadoria.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN saidaMercadoria.saidaMercadoriaItens", "saidaMercadoriaItens"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN saidaMercadoria.deposito", ObjetoUtilitario.JOIN_PREFIXO.concat("deposito")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN saidaMercadoria.operacao", ObjetoUtilitario.JOIN_PREFIXO.concat("operacao")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN saidaMercadoria.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        // The third argument names the item alias this join hangs off, because it navigates from
        // saidaMercadoriaItens rather than from the root.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN saidaMercadoriaItens.operacao", ObjetoUtilitario.JOIN_PREFIXO.concat("saidaMercadoria_saidaMercadoriaItens_operacao"), "saidaMercadoriaItens"));

        StringBuilder query = new StringBuilder();
        // The root alias saidaMercadoria must match the prefix used in every join string above.
        query.append(" FROM SaidaMercadoria saidaMercadoria ");

        return RelatorioQuery.gerarJoinsFiltroEstabelecimento(joins, filtro, query, visibilidade.getEstabelecimento());
    }
}
