/*
 * Reads result distribution rules for the current user by joining each
 * ResultadoDistribuicaoRegraCtrl row to its entity. Every query method limits results to one
 * installation and to entities with even status. FiltroQuery.addQuery adds visibility restrictions
 * as a text fragment, and FiltroQuery.setParamVisibilidade binds them afterwards, so these two
 * calls come in pairs. listarPadrao builds the filterable list shared by paged and unpaged
 * listing. gerarInnerJoins supplies the report FROM clause with its optional joins.
 */
package br.com.norterel.repositorio.erp.financeiro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.financeiro.ResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.financeiro.dto.ResultadoDistribuicaoRegraDTO;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class ResultadoDistribuicaoRegraRepositorio extends RepositorioBase<ResultadoDistribuicaoRegra> {

    @Override
    public List<ResultadoDistribuicaoRegraDTO> listar(final Filtro filtro) {

        return this.listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List<ResultadoDistribuicaoRegraDTO> listarSemPaginacao(final Filtro filtro) {
        return this.listarPadrao(filtro).getResultList();
    }

    public MozaikoRepositorioQuery listarPadrao(final Filtro filtro) {

        final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        final StringBuilder query = new StringBuilder();

        // The left joins add each linked dimension's id, name, code and active flag. A rule linked
        // to two dimensions yields two rows, which DISTINCT keeps apart, and a rule with none
        // still appears with null dimension fields.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.ResultadoDistribuicaoRegraDTO ").
                append(" ( ").append("   a.id, a.nome, a.codigo, a.ativo, d.id, d.nome, d.codigo, d.ativo ").append(" ) ").
                append("FROM ResultadoDistribuicaoRegraCtrl c ").append("INNER JOIN c.entidade a ").
                append("LEFT JOIN a.resultadoDistribuicaoRegraResultadoDimensao b ").
                append("LEFT JOIN b.resultadoDimensao d ").
                append("WHERE ").append(" (c.instalacaoId = :instalacaoId) AND ").
                append(FiltroQuery.addQuery(visibilidade));

        // The clauses added here and the bindings below use identical null-or-empty checks, and
        // changing one without the other breaks parameter binding. Each clause ends in AND because
        // the even-status test closes the WHERE.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(a.codigo) LIKE LOWER( :codigo )) AND ");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(a.nome) LIKE LOWER( :nome )) AND ");
        }

        query.append(FiltroQuery.addStatusQuery(filtro, "a"))
                .append(" (a.status % 2) = 0 ");

        // A positive registro gives descending id order; otherwise the order is ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC ");
        } else {
            query.append("ORDER BY a.id");
        }

        final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        // Binds whatever parameters the addQuery fragment put in the text, so this call must
        // follow createQuery and use the same visibilidade.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }

        return qry;
    }

    /**
     * Unpaged lookup that matches one term against name or code, so "ven" is bound as "%ven%" and
     * matches name "Vendas" or code "VEN01". Only the rule's own fields are filled, and an ativo
     * of null counts as active.
     */
    public List<ResultadoDistribuicaoRegraDTO> buscarPorNome(final String nome) {

        final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        final StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.ResultadoDistribuicaoRegraDTO ").
                append(" ( ").append("   o.id, coalesce(concat(o.codigo, concat(' - ', o.nome)), o.nome), o.codigo, o.ativo ").append(" ) ").
                append("FROM ResultadoDistribuicaoRegraCtrl c ").append("INNER JOIN c.entidade o ").
                append("WHERE ").append(" (c.instalacaoId = :instalacaoId) AND ").
                append(FiltroQuery.addQuery(visibilidade)).
                append(" (o.ativo = true OR o.ativo is null) AND").
                append(" ((lower(o.nome) like lower( :nome )) OR (lower(o.codigo) like lower( :nome ))) AND").
                append(" (o.status % 2) = 0 ");

        // Here the installation comes from the user's visibility, not from retornaInstalacao.
        final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%");

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * The installation is passed in and no visibility applies; getUniqueResult expects the filter
     * to match one rule.
     */
    public ResultadoDistribuicaoRegra buscarPorInstalacao(final Integer instalacaoId) {

        final StringBuilder query = new StringBuilder();

        query.append("SELECT p ").append("FROM ResultadoDistribuicaoRegraCtrl c ").append("INNER JOIN c.entidade p ").
                append("WHERE ").append(" (c.instalacaoId = :instalacaoId) AND ").append(" (p.status % 2) = 0 ");

        final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", instalacaoId);

        return qry.getUniqueResult();
    }

    /**
     * Every join string starts from the alias resultadoDistribuicaoRegra declared in the FROM
     * clause below, so that alias must stay in step with the joins. The second argument of each
     * join is the label passed with it, and the entidadeSequencia label is prefixed by
     * ObjetoUtilitario.JOIN_PREFIXO. RelatorioQuery.gerarJoins combines these joins with the
     * requested report fields and the base clause.
     */
    @Override
    public StringBuilder gerarInnerJoins(final List<RelatorioPersonalizadoRetornoDTO> filtro) {
        final List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN resultadoDistribuicaoRegra.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN resultadoDistribuicaoRegra.resultadoDistribuicaoRegraResultadoDimensao", "resultadoDistribuicaoRegraResultadoDimensao"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN resultadoDistribuicaoRegra.resultadoDistribuicaoRegraItens", "resultadoDistribuicaoRegraItens"));

        final StringBuilder query = new StringBuilder();
        query.append(" FROM ResultadoDistribuicaoRegraCtrl c ").append("INNER JOIN c.entidade resultadoDistribuicaoRegra ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
