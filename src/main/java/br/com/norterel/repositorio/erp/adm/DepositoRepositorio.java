/*
 * Builds JPQL queries for depósito records, each reached through a DepositoCtrl row that ties the
 * entity to an installation. The listing, name search, full list and stock-return query scope
 * results to the current user: they add the FiltroQuery visibility fragment to the WHERE clause
 * and bind its parameters afterwards with setParamVisibilidade. Every method that builds a WHERE
 * clause keeps only rows with an even status. buscarPorInstalacao skips the user scope and takes
 * an explicit installation id, and gerarInnerJoins supplies the FROM clause and an optional join
 * for custom reports.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.Deposito;
import br.com.norterel.modelo.erp.adm.dto.DepositoDTO;
import br.com.norterel.modelo.erp.adm.dto.DepositoModeloDTO;
import br.com.norterel.modelo.erp.estoque.dto.RetornaEstoqueAtualFiltroDTO;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

@Repository
public class DepositoRepositorio extends RepositorioBase<Deposito> {

    @Override
    public Object listar(Filtro filtro) {
        // Both listar and listarSemPaginacao run the query from listarPadrao; this one lets the
        // query page the results with the filter.
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Returns the query without running it, with all its named parameters bound, so callers pick
     * paged or full results.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        // The visibility fragment goes between two AND-joined conditions, so its text must end in
        // AND or be empty.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.DepositoDTO(d.id, d.nome, d.codigo, d.ativo) ")
                .append("FROM DepositoCtrl c ")
                .append("INNER JOIN c.entidade d ")
                .append("WHERE ")
                // Query De Visibilidade
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        // The condition is added only when text is present, and the binding below repeats the same
        // test. Both places must change together, or the query carries an unbound or unknown
        // parameter.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(d.codigo) LIKE LOWER( :filtroCodigo )) AND ");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(d.nome) LIKE LOWER( :filtroNome )) AND ");
        }

        // Keeps even status values only: status 2 passes, status 3 is dropped.
        query.append(FiltroQuery.addStatusQuery(filtro, "d"))

                // Não precisa adicionar AND pois o método addStatusQuery() já coloca
                /* Status do flag de exclusão lógica */
                .append(" (d.status % 2) = 0 ");


        /* Registros novos, aparecem primeiro na consulta */
        if (filtro.getRegistro() > 0) query.append("ORDER BY d.id DESC");
        else query.append("ORDER BY d.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // Wraps the term in wildcards for a case-insensitive contains match, so "cen" becomes
            // "%cen%" and matches "Central".
            qry.setParameter("filtroCodigo", "%" + filtro.getCodigo() + "%");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("filtroNome", "%" + filtro.getNome() + "%");
        }

        // Runs once the text is final, binding the parameters that the visibility fragment
        // introduced.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry;
    }

    /**
     * Returns depósitos that appear in the given DTO list but not in ids, each projected with the
     * constant 0.0 as its last value and ordered by id.
     */
    public List<RetornaEstoqueAtualFiltroDTO> buscarDepositoMovimentacaoNaoEstoque(Set<Long> ids, List<DepositoDTO> deposito) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.RetornaEstoqueDTO")
                .append("(d.id, d.nome, 0.0) ")
                .append("FROM DepositoCtrl c ")
                .append("INNER JOIN c.entidade d ")
                .append("WHERE ")
                // Query De Visibilidade
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        // An empty ids set leaves out the NOT IN condition, and the binding below skips :ids under
        // the same test.
        if (!ids.isEmpty()) {
            query.append(" (d.id NOT IN( :ids )) AND ");
        }

        // Both branches append the same clause, so :depositoIds is in every query and must always
        // be bound.
        if (!deposito.isEmpty()) {
            query.append(" (d.id IN( :depositoIds )) AND ");
        } else {
            query.append(" (d.id IN( :depositoIds )) AND ");
        }

        query.append(" (d.status % 2) = 0 ");
        query.append("ORDER BY d.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        if (!ids.isEmpty()) {
            qry.setParameter("ids", ids);
        }

        if (!deposito.isEmpty()) {
            // Binds the ids taken from the given DTOs.
            qry.setParameter("depositoIds", deposito.stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        } else {
            // With an empty list the single value 0L is bound, so only a depósito whose id is 0
            // could match.
            qry.setParameter("depositoIds", 0L);
        }

        return qry.getResultList();
    }

    /**
     * Accepts ativo true or null and matches the term in nome or codigo, ignoring case. As an
     * example, codigo "D1" with nome "Central" is shown as "D1 - Central".
     */
    public List<DepositoModeloDTO> buscarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        // Exibe "codigo - nome" quando houver código, senão apenas o nome
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.DepositoModeloDTO")
                .append("(u.id, coalesce(concat(u.codigo, concat(' - ', u.nome)), u.nome))")
                .append("FROM DepositoCtrl c ")
                .append("INNER JOIN c.entidade u ")
                .append("WHERE ")
                // Query De Visibilidade
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (u.ativo = true OR u.ativo is null) AND")
                .append(" ((lower(u.nome) like lower( :nome )) OR (lower(u.codigo) like lower( :nome ))) AND")
                .append(" (u.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).
                setParameter("instalacaoId", visibilidade.getInstalacaoId()).
                setParameter("nome", "%" + nome + "%");

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    @Override
    public List<DepositoModeloDTO> listarTodos() {
        // Unlike buscarPorNome, this lists only depósitos whose ativo is exactly true, so a null
        // ativo is left out.
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.DepositoModeloDTO(d.id, d.nome)")
                .append("FROM DepositoCtrl c ")
                .append("INNER JOIN c.entidade d ")
                .append("WHERE ")
                .append(" (d.ativo = true) AND ")
                // Query De Visibilidade
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))

                /* Status do flag de exclusão lógica */
                .append(" (d.status % 2) = 0 ")
                .append("ORDER BY d.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Takes the installation id as an argument instead of using the user's visibility, and adds no
     * visibility fragment; getUniqueResult makes it rely on a single non-deleted depósito for that
     * installation.
     */
    public Deposito buscarPorInstalacao(Integer instalacaoId) {
        StringBuilder query = new StringBuilder();

        query.append("SELECT p ")
                .append("FROM DepositoCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append("WHERE ")
                // Query De Visibilidade
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (p.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).
                setParameter("instalacaoId", instalacaoId);

        return qry.getUniqueResult();
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        // The join path starts from the alias deposito declared in the FROM clause below, so the
        // two must stay in step; the join's name carries ObjetoUtilitario.JOIN_PREFIXO.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN deposito.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

        StringBuilder query = new StringBuilder();
        query.append(" FROM DepositoCtrl c ").append("INNER JOIN c.entidade deposito ");

        // RelatorioQuery.gerarJoins receives the candidate join, the report filter and the base
        // FROM clause, and its result is returned unchanged.
        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
