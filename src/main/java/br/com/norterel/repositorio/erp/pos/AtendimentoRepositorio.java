/*
 * Queries atendimentos through their AtendimentoCtrl control rows, keeping only rows with an even
 * status and applying the user's visibility fragment. listarPadrao builds the listing that listar
 * paginates and listarSemPaginacao returns whole. The point-of-sale lookups branch on
 * mozaikoPos(): when it is true, they leave out the installation restriction. The code that binds
 * :instalacaoId repeats the same test, so the bound parameters match the query text.
 * gerarInnerJoins supplies the custom-report FROM clause.
 */
package br.com.norterel.repositorio.erp.pos;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.query.QuerySelectDistinct;
import br.com.norterel.modelo.comum.query.QueryTool;
import br.com.norterel.modelo.comum.query.QueryWhere;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.pos.Atendimento;
import br.com.norterel.modelo.erp.pos.dto.AtendimentoPOSRDTO;
import br.com.norterel.modelo.erp.pos.filtro.AtendimentoReduzidoFiltro;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository public class AtendimentoRepositorio extends RepositorioBase<Atendimento> {

    @Override public Object listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Optional code and name filters are added and bound under identical tests, and the registro
     * value then decides the ordering.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.pos.dto.AtendimentoDTO(a.id, a.identificador, a.codigo, a.ativo) ")
                .append("FROM AtendimentoCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(a.codigo) LIKE LOWER(:codigo)) AND ");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            // The name from Filtro is matched against identificador.
            query.append(" (LOWER(a.identificador) LIKE LOWER(:nome)) AND ");
        }

        query.append(FiltroQuery.addStatusQuery(filtro, "a")).append(" (a.status % 2) = 0 ");

        if (filtro.getRegistro() > 0) {
            // A positive registro orders ids descending; otherwise they are ordered ascending.
            query.append("ORDER BY a.id DESC");
        } else {
            query.append("ORDER BY a.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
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

    @SuppressWarnings("unchecked")
    public List<AtendimentoPOSRDTO> buscarAtendimentosReduzidosPorModalidade(AtendimentoReduzidoFiltro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.pos.dto.AtendimentoPOSRDTO ")
                .append(" ( ")
                .append("   a.id, a.codigo, a.identificador, ")
            .append("   CASE COALESCE(o.id, 0) WHEN 0 THEN 0 ELSE 1 END ocupado, o.situacao ")
                .append(" ) ")
                .append("FROM AtendimentoCtrl c ");

        // In point-of-sale mode the installation condition is left out, and otherwise both
        // branches have the same joins and conditions. Each branch ends in AND, so the visibility
        // fragment and the modalidade status test can follow.
        if (mozaikoPos()) {
            query.append("RIGHT JOIN c.entidade a ")
                    .append("INNER JOIN a.modalidade mod ")
                    .append("LEFT JOIN ocupacao o ON a.id = o.atendimentoid ")
                    .append("WHERE ")
                    .append(" (mod.id = :modalidadeId) AND ")
                    .append(" (a.status % 2) = 0 AND ");

        } else {
            query.append("RIGHT JOIN c.entidade a ")
                    .append("INNER JOIN a.modalidade mod ")
                    .append("LEFT JOIN ocupacao o ON a.id = o.atendimentoid ")
                    .append("WHERE ")
                    .append(" (c.instalacaoId = :instalacaoId) AND ")
                    .append(" (mod.id = :modalidadeId) AND ")
                    .append(" (a.status % 2) = 0 AND ");
        }

        query.append(FiltroQuery.addQuery(visibilidade))
                .append(" (mod.status % 2) = 0 ")
                .append("ORDER BY mod.nome, a.id ASC");

        // modalidadeId is read from the filter's modalidade, so the filter must carry one that has
        // an id.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("modalidadeId", filtro.getModalidade().getId());

        // Bound only when the query text contains :instalacaoId, which is the branch taken when
        // mozaikoPos() is false.
        if (!mozaikoPos()) {
            qry.setParameter("instalacaoId", visibilidade.getInstalacaoId());
        }

        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        // Sets a page size of 100 on the caller's filter before paginating, and the change stays
        // on that object after the call returns.
        filtro.setTotalItemPagina(100);
        return qry.getPaginationResultList(filtro);
    }

    /**
     * Lists every atendimento except the given id. In point-of-sale mode it also requires ativo =
     * true and orders by identificador. Otherwise inactive rows are kept, the installation
     * restricts the rows, and the order is by id.
     */
    @SuppressWarnings("unchecked")
    public List<AtendimentoPOSRDTO> buscarTodosAtendimentosExcludente(Long id) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.pos.dto.AtendimentoPOSRDTO(a.id, a.codigo, a.identificador, a.modalidade.nome) ")
                .append("FROM AtendimentoCtrl c ");

        if (mozaikoPos()) {
            query.append("RIGHT JOIN c.entidade a ")
                    .append("WHERE ")
                    .append(" (a.id != :id) AND ")
                    .append(FiltroQuery.addQuery(visibilidade))
                    .append(" (a.status % 2) = 0 AND ")
                    .append(" (a.ativo = true) ")
                    .append("ORDER BY a.identificador ASC");
        } else {
            query.append("RIGHT JOIN c.entidade a ")
                    .append("WHERE ")
                    .append(" (c.instalacaoId = :instalacaoId) AND ")
                    .append(" (a.id != :id) AND ")
                    .append(FiltroQuery.addQuery(visibilidade))
                    .append(" (a.status % 2) = 0 ")
                    .append("ORDER BY a.id ASC");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("id", id);

        if (!mozaikoPos()) {
            qry.setParameter("instalacaoId", visibilidade.getInstalacaoId());
        }

        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Loads full Atendimento entities for a list of ids, building the query with QueryTool instead
     * of string appends.
     */
    @SuppressWarnings("unchecked")
    public List<Atendimento> buscarAtendimentosPorId(List<Long> atendimentos) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        QueryTool queryTool = new QueryTool();
        QuerySelectDistinct querySelectDistinct = queryTool.selectDistinct("a");
        QueryWhere queryWhere;

        // Outside point-of-sale mode the entity is reached through its control row c, and that is
        // what makes the installation condition possible. In point-of-sale mode Atendimento is
        // queried directly, with the visibility fragment built against alias a.
        if (!mozaikoPos()) {
            queryWhere =  querySelectDistinct.from("AtendimentoCtrl c")
                    .innerJoin("c.entidade a")
                    .where(FiltroQuery.addQuery(visibilidade).concat(" (a.status % 2) = 0 "));
        } else {
            queryWhere =  querySelectDistinct.from("Atendimento a")
                    .where(FiltroQuery.addQuery(visibilidade, "a").concat(" (a.status % 2) = 0 "));
        }

        // This test must match the one above, because c exists only in the control-row form of the
        // query.
        if (!mozaikoPos()) {
            queryWhere.and("c.instalacaoId = :instalacaoId");
        }

        queryWhere.and("a.id IN( :atendimentos )");

        // The id list is bound as a collection to fill the IN clause.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("atendimentos", atendimentos);

        if (!mozaikoPos()) {
            // Here the installation comes from retornaInstalacao(), while the other methods take
            // it from the visibility object.
            qry.setParameter("instalacaoId", retornaInstalacao());
        }

        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();

        // Uses the alias 'atendimento' from the FROM text below so that this sequence join, keyed
        // by JOIN_PREFIXO plus 'entidadeSequencia', resolves when RelatorioQuery.gerarJoins merges
        // it with the report filter.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN atendimento.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

        StringBuilder query = new StringBuilder();

        query.append(" FROM AtendimentoCtrl c ")
                .append("INNER JOIN c.entidade atendimento ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
