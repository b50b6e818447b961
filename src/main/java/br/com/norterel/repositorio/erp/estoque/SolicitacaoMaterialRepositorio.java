/*
 * Builds and runs JPQL queries for SolicitacaoMaterial records through the base repository's query
 * helpers, following the same pattern as the other stock movement repositories. Every query keeps
 * only rows whose status is even. All methods except buscarPorId also limit rows to the current
 * user's visible establishments. listarPadrao builds the filtered, grouped summary that listar
 * pages and listarSemPaginacao returns whole. gerarInnerJoins supplies the report FROM clause and
 * joins.
 */
package br.com.norterel.repositorio.erp.estoque;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.estoque.SolicitacaoMaterial;
import br.com.norterel.modelo.erp.estoque.filtro.MovimentoMercadoriaFiltro;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

@Repository
public class SolicitacaoMaterialRepositorio extends RepositorioBase<SolicitacaoMaterial> {

    /**
     * Looks up one record by id without any visibility restriction. A record with an odd status
     * counts as not found.
     */
    @Override
    public SolicitacaoMaterial buscarPorId(Long id) {
        StringBuilder query = new StringBuilder();
        query
                .append("SELECT s ")
                .append("FROM SolicitacaoMaterial s ")
                .append("WHERE ")
                .append(" (s.id = :id) AND ")
                .append(" (s.status % 2) = 0");

        return (SolicitacaoMaterial) retornaPrimeiroOuNulo(
                query.toString(),
                Collections.singletonList("id"),
                id
        );
    }

    /**
     * Runs the shared query with the paging data held in the filter.
     */
    public Object listar (MovimentoMercadoriaFiltro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao (MovimentoMercadoriaFiltro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Builds, but does not execute, the summary query. Every conditional placeholder is bound
     * under the same test that added it.
     */
    public MozaikoRepositorioQuery listarPadrao(MovimentoMercadoriaFiltro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        // Items are left joined, so a request with no items still appears, with a null sum. The
        // GROUP BY repeats each non-aggregated column so the quantities are summed per request.
        query
                .append("SELECT new br.com.norterel.modelo.erp.estoque.dto.MovimentoMercadoriaDTO ")
                .append(" ( ")
                .append("   s.id, s.codigo, s.emissao, s.situacao, ")
                .append("   SUM(i.quantidade), r.nome, e.nome, op.nome ")
                .append(" ) ")
                .append("FROM SolicitacaoMaterial s ")
                .append("LEFT JOIN s.solicitacaoMaterialItens i ")
                .append("INNER JOIN s.estabelecimento e ")
                .append("INNER JOIN e.empresa r ")
                .append("INNER JOIN s.operacao op ")
                .append("WHERE ")
                .append(" (s.estabelecimento IN( :estabelecimentoIds )) AND ");

        // Every optional clause ends in AND so that the fixed status clause always closes the
        // WHERE chain.
        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            query.append(" (s.estabelecimento IN( :estabelecimentosFiltro )) AND ");
        }

        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            query.append(" (s.situacao IN( :status )) AND ");
        }

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // Both sides are lowered, so the match ignores case.
            query.append(" (LOWER(s.codigo) LIKE LOWER(:codigo)) AND ");
        }

        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            // The deposit is tested on the item, not on the request. The WHERE clause is applied
            // before grouping, so a request matches if any item is in the listed deposits. SUM
            // then counts only those items: with items of 5 and 3 and only the first in range, the
            // total shown is 5.
            query.append(" (i.deposito IN( :depositos )) AND ");
        }

        // The range applies only when both ends are set. The formatted dates go into the text, and
        // BETWEEN includes both ends.
        if (Objects.nonNull(filtro.getEmissao()) && Objects.nonNull(filtro.getEmissao().getStartDate()) && Objects.nonNull(filtro.getEmissao().getEndDate())) {
            query.append(String.format(" (s.emissao BETWEEN '%s' AND '%s') AND ", DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()), DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())));
        }

        query
                .append(" (s.status % 2) = 0 ")
                .append(" GROUP BY s.id, s.codigo, s.emissao, s.situacao, r.nome, e.nome, op.nome ");

        // A registro above 0 lists the highest ids first, while 0 or below lists them ascending.
        if (filtro.getRegistro() > 0) {
            query.append(" ORDER BY s.id DESC ");
        } else {
            query.append(" ORDER BY s.id ");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            // The IN clause expects ids, so each StatusDTO is mapped to its id.
            qry.setParameter("status", filtro.getSituacoes().stream().map(StatusDTO::getId).collect(Collectors.toList()));
        }

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // "%" + code + "%" turns "07" into "%07%", a contains match.
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }

        // This is bound on every call because its clause is never optional.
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
     * Narrows the given entities to those that are visible to the user and have an even status.
     * DISTINCT stops duplicates, and results are sorted by id.
     */
    public List<SolicitacaoMaterial> listar(List<SolicitacaoMaterial> solicitacaoMateriais) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        query
                .append("SELECT DISTINCT m ")
                .append("FROM SolicitacaoMaterial m ")
                .append("WHERE ")
                .append(" (m in( :solicitacaoMateriais ) ) AND ")
                .append(" (m.estabelecimento IN( :estabelecimentoIds )) AND ");

        query.append(" (m.status % 2) = 0 ")
                .append("ORDER BY m.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("solicitacaoMateriais", solicitacaoMateriais);

        qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());

        return qry.getResultList();
    }

    /**
     * Looks up the request tied to an origin item id and type, within the user's establishments.
     * The result is read through getUniqueResult rather than retornaPrimeiroOuNulo.
     */
    public SolicitacaoMaterial buscarPorDocumentoETipo(
            Long documentoOrigemItemId,
            Integer documentoOrigemItemTipo
    ) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        query
                .append("SELECT m ")
                .append("FROM SolicitacaoMaterial m ")
                .append("WHERE ")
                .append(" (m.estabelecimento IN( :estabelecimentoIds )) AND ")
                .append(" (m.documentoOrigemItemId = :documentoOrigemItemId) AND ")
                .append(" (m.documentoOrigemItemTipo = :documentoOrigemItemTipo) AND ")
                .append(" (m.status % 2) = 0");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("documentoOrigemItemId", documentoOrigemItemId)
                .setParameter("documentoOrigemItemTipo", documentoOrigemItemTipo);

        qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());

        return qry.getUniqueResult();
    }

    /**
     * Returns the report FROM clause with its joins, with each join paired with an alias. The
     * establishment filter is applied by RelatorioQuery.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN solicitacaoMaterial.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN solicitacaoMaterial.solicitacaoMaterialItens", "solicitacaoMaterialItens"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN solicitacaoMaterial.deposito", ObjetoUtilitario.JOIN_PREFIXO.concat("deposito")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN solicitacaoMaterial.operacao", ObjetoUtilitario.JOIN_PREFIXO.concat("operacao")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN solicitacaoMaterial.operacao", ObjetoUtilitario.JOIN_PREFIXO.concat("operacao")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN solicitacaoMaterial.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        // The third argument names the item alias this join depends on, since it starts from
        // solicitacaoMaterialItens.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN solicitacaoMaterialItens.operacao", ObjetoUtilitario.JOIN_PREFIXO.concat("solicitacaoMaterial_solicitacaoMaterialItens_operacao"), "solicitacaoMaterialItens"));

        StringBuilder query = new StringBuilder();
        // The root alias solicitacaoMaterial must match the prefix of every join string above.
        query.append(" FROM SolicitacaoMaterial solicitacaoMaterial ");

        return RelatorioQuery.gerarJoinsFiltroEstabelecimento(joins, filtro, query, visibilidade.getEstabelecimento());
    }

}
