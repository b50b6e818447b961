/*
 * Runs the queries for EntradaMercadoria records, each limited to even status. All of them except
 * buscarPorId are also limited to establishments visible to the current user. listarPadrao builds
 * a grouped summary query with optional filters, run paged by listar and unpaged by
 * listarSemPaginacao. The list-based listar overload reloads given entities.
 * buscarPorDocumentoETipo finds the entry tied to a source document item. gerarInnerJoins supplies
 * the FROM clause and join list used by custom reports.
 */
package br.com.norterel.repositorio.erp.estoque;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.estoque.EntradaMercadoria;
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
public class EntradaMercadoriaRepositorio extends RepositorioBase<EntradaMercadoria> {

    @Override
    public EntradaMercadoria buscarPorId(Long id) {
        StringBuilder query = new StringBuilder();
        // This lookup, unlike the others here, has no establishment-visibility condition.
        query.append("SELECT m ")
                .append("FROM EntradaMercadoria m ")
                .append("WHERE ")
                .append(" (m.id = :id) AND ")
                .append(" (m.status % 2) = 0");
        return retornaPrimeiroOuNulo(query.toString(), Collections.singletonList("id"), id);
    }

    public Object listar(MovimentoMercadoriaFiltro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(MovimentoMercadoriaFiltro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    public MozaikoRepositorioQuery listarPadrao(MovimentoMercadoriaFiltro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        // The constructor expression yields one summary per entry, with quantities summed over its
        // items. LEFT JOIN keeps entries without items, whose SUM comes back null. The GROUP BY
        // below must list every selected column that is not aggregated.
        query.append("SELECT new br.com.norterel.modelo.erp.estoque.dto.MovimentoMercadoriaDTO ")
                .append(" ( ")
                .append("   m.id, m.codigo, m.emissao, m.situacao, ")
                .append("   SUM(i.quantidade), r.nome, e.nome, op.nome ")
                .append(" ) ")
                .append("FROM EntradaMercadoria m ")
                .append("LEFT JOIN m.entradaMercadoriaItens i ")
                .append("INNER JOIN m.estabelecimento e ")
                .append("INNER JOIN e.empresa r ")
                .append("INNER JOIN m.operacao op ")
                .append("WHERE ")
                .append(" (m.estabelecimento IN( :estabelecimentoIds )) AND ");
        // The user's chosen establishments narrow the visible ones and never widen them. Both IN
        // conditions apply, so choosing an establishment outside visibility returns nothing.
        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            query.append(" (m.estabelecimento IN( :estabelecimentosFiltro )) AND ");
        }
        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            query.append(" (m.situacao IN( :status )) AND ");
        }
        // The code is matched as a case-insensitive substring: code "12" is bound as "%12%".
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(m.codigo) LIKE LOWER(:codigo)) AND ");
        }
        // The deposit condition filters item rows before grouping. An entry then appears only if
        // one of its items is in those deposits, and its SUM counts only those items.
        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            query.append(" (i.deposito IN( :depositos )) AND ");
        }
        // The emission range applies only when both dates are set. Both dates are inlined as
        // formatted text, not bound.
        if (Objects.nonNull(filtro.getEmissao()) && Objects.nonNull(filtro.getEmissao().getStartDate()) && Objects.nonNull(filtro.getEmissao().getEndDate())) {
            query.append(String.format(" (m.emissao BETWEEN '%s' AND '%s') AND ", DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()), DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())));
        }
        query.append(" (m.status % 2) = 0 ").append(" GROUP BY m.id, m.codigo, m.emissao, m.situacao, r.nome, e.nome, op.nome ");
        // A positive registro lists newest ids first.
        if (filtro.getRegistro() > 0) {
            query.append(" ORDER BY m.id DESC ");
        } else {
            query.append(" ORDER BY m.id ");
        }
        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString());
        // Each selected StatusDTO contributes its id. Example: statuses with ids 1 and 3 bind [1,
        // 3] to :status.
        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            qry.setParameter("status", (filtro.getSituacoes().stream().map(StatusDTO::getId).collect(Collectors.toList())));
        }
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }
        // This parameter is always bound because its condition is always in the query. The
        // optional ones below follow the same checks that appended them.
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
     * Reloads the given entities. Any entity outside the visible establishments or with odd status
     * is dropped, so the result can be shorter than the input.
     */
    public List<EntradaMercadoria> listar(List<EntradaMercadoria> entradasMercadoria) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT p ")
                .append("FROM EntradaMercadoria p ")
                .append("WHERE ")
                .append(" (p in( :entradasMercadoria ) ) AND ")
                .append(" (p.estabelecimento IN( :estabelecimentoIds )) AND ");
        query.append(" (p.status % 2) = 0 ")
                .append("ORDER BY p.id");
        final MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("entradasMercadoria", entradasMercadoria);
        qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());
        return qry.getResultList();
    }

    /**
     * Finds the entry created from a source document item, identified by its id and entity-type
     * code, within the visible establishments.
     */
    public EntradaMercadoria buscarPorDocumentoETipo(Long documentoOrigemItemId, Integer documentoOrigemItemTipo) {
        final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT e ")
                .append("FROM EntradaMercadoria e ")
                .append("WHERE ")
                .append(" (e.estabelecimento IN( :estabelecimentoIds )) AND ")
                .append(" (e.documentoOrigemItemId = :documentoOrigemItemId) AND ")
                .append(" (e.documentoOrigemItemTipo = :documentoOrigemItemTipo) AND ")
                .append(" (e.status % 2) = 0");

        List<EntradaMercadoria> resultado = this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("estabelecimentoIds", visibilidade.getEstabelecimento())
                .setParameter("documentoOrigemItemId", documentoOrigemItemId)
                .setParameter("documentoOrigemItemTipo", documentoOrigemItemTipo)
                .getResultList();
        // The query has no ORDER BY, so when several entries match, which one is first is not
        // fixed. No match returns null.
        return (resultado == null || resultado.isEmpty()) ? null : resultado.get(0);
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        // Each join pairs a path off the root alias with the alias it introduces. Most aliases
        // carry JOIN_PREFIXO; the items alias does not.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN entradaMercadoria.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN entradaMercadoria.entradaMercadoriaItens", "entradaMercadoriaItens"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN entradaMercadoria.deposito", ObjetoUtilitario.JOIN_PREFIXO.concat("deposito")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN entradaMercadoria.operacao", ObjetoUtilitario.JOIN_PREFIXO.concat("operacao")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN entradaMercadoria.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

        // This path starts from the entradaMercadoriaItens alias rather than the root, so it
        // relies on the items join above. That alias is passed as the third argument.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN entradaMercadoriaItens.operacao", ObjetoUtilitario.JOIN_PREFIXO.concat("entradaMercadoria_entradaMercadoriaItens_operacao"), "entradaMercadoriaItens"));

        StringBuilder query = new StringBuilder();
        // The root alias entradaMercadoria must match the alias that every join path above starts
        // from.
        query.append(" FROM EntradaMercadoria entradaMercadoria ");
        // The visible establishments go to RelatorioQuery along with the joins and the report
        // filter.
        return RelatorioQuery.gerarJoinsFiltroEstabelecimento(joins, filtro, query, visibilidade.getEstabelecimento());
    }

}
