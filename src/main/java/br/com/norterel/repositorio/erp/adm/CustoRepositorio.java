/*
 * Builds JPQL queries for custo records, each reached through a CustoCtrl row that ties the entity
 * to an installation. Most methods scope results to the current user: they read the installation
 * id and visibility from retornaVisibilidadeDoUsuario, put the FiltroQuery visibility fragment
 * into the WHERE clause, and bind that fragment's parameters on the finished query with
 * setParamVisibilidade. Listing, despesa links and name search return DTO projections.
 * buscarPorInstalacao returns the entity itself, and gerarInnerJoins supplies the FROM clause and
 * optional joins for custom reports.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.Custo;
import br.com.norterel.modelo.erp.adm.dto.CustoDTO;
import br.com.norterel.modelo.erp.adm.dto.CustoDespesaDTO;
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
public class CustoRepositorio extends RepositorioBase<Custo> {

    @Override
    public Object listar(Filtro filtro) {
        // Both listar and listarSemPaginacao run the same query from listarPadrao; this one hands
        // the filter to the query so it can page the results.
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Returns the query without running it, so callers choose between paged and full results;
     * every named parameter in the text is already bound.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        // The visibility fragment is placed between two AND-joined conditions, so its text must
        // end in AND or be empty.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.CustoDTO(a.id, a.nome, a.codigo, a.ativo) ")
                .append("FROM CustoCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                // Query De Visibilidade
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        // Each optional filter adds its condition only when text is present, and the binding
        // further down repeats the same test. If the two tests drift apart, the query ends up with
        // an unbound or unknown named parameter.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(a.codigo) LIKE LOWER( :filtroCodigo )) AND ");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(a.nome) LIKE LOWER( :filtroNome )) AND ");
        }

        // The status test keeps even values only: status 4 passes, status 5 is dropped.
        query.append(FiltroQuery.addStatusQuery(filtro, "a"))

                // Não precisa adicionar AND pois o método addStatusQuery() já coloca
                /* Status do flag de exclusão lógica */
                .append(" (a.status % 2) = 0 ");


        /* Registros novos, aparecem primeiro na consulta */
        if (filtro.getRegistro() > 0) query.append("ORDER BY a.id DESC");
        else query.append("ORDER BY a.id");

        // The installation id comes from the user's visibility, not from the filter.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // The value is wrapped in wildcards for a case-insensitive contains match, so codigo
            // "ab" becomes "%ab%" and matches "XAB-1".
            qry.setParameter("filtroCodigo", "%" + filtro.getCodigo() + "%");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("filtroNome", "%" + filtro.getNome() + "%");
        }

        // This runs after the text is final because the parameters it binds belong to the
        // visibility fragment added earlier.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry;
    }

    /**
     * Selects custos linked through custoDespesasAdicionais to any of the given despesa ids,
     * giving one row per custo and despesa pair with the despesa id last; DISTINCT collapses
     * repeated pairs.
     */
    public List<CustoDespesaDTO> getCustoPorDespesaId(List<Long> despesasIds) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.CustoDespesaDTO")
                .append(" ( ")
                .append("   d.id, d.nome, d.tipoValor, d.valor, ca.id ")
                .append(" ) ")
                .append("FROM CustoCtrl c ")
                .append("INNER JOIN c.entidade d ")
                .append("INNER JOIN d.custoDespesasAdicionais cd ")
                .append("INNER JOIN cd.despesaAdicional ca ")
                .append("WHERE ")
                // Query De Visibilidade
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (ca.id in (:despesasIds)) AND ")
                .append(" (d.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).
                setParameter("instalacaoId", visibilidade.getInstalacaoId()).
                setParameter("despesasIds", despesasIds);

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Uses the same projection as getCustoPorDespesaId but filters by custo id instead. Each given
     * custo yields one row per linked despesa, and a custo with no despesa yields nothing because
     * every join is inner.
     */
    public List<CustoDespesaDTO> getDespesaPorCusto(List<Long> custos) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.CustoDespesaDTO")
                .append(" ( ")
                .append("   d.id, d.nome, d.tipoValor, d.valor, ca.id ")
                .append(" ) ")
                .append("FROM CustoCtrl c ")
                .append("INNER JOIN c.entidade d ")
                .append("INNER JOIN d.custoDespesasAdicionais cd ")
                .append("INNER JOIN cd.despesaAdicional ca ")
                .append("WHERE ")
                // Query De Visibilidade
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (d.id in ( :custos )) AND ")
                .append(" (d.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).
                setParameter("instalacaoId", visibilidade.getInstalacaoId()).
                setParameter("custos", custos);

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Accepts custos whose ativo is true or null and matches the term anywhere in nome or codigo,
     * ignoring case; the single :nome parameter serves both LIKE tests.
     */
    public List<CustoDTO> buscarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        // Exibe "codigo - nome" quando houver código, senão apenas o nome
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.CustoDTO(u.id, coalesce(concat(u.codigo, concat(' - ', u.nome)), u.nome), u.codigo) ")
                .append("FROM CustoCtrl c ")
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

    /**
     * Takes the installation id as an argument instead of reading the user's visibility, and adds
     * no visibility fragment. Because it calls getUniqueResult, the lookup relies on a single
     * non-deleted custo for the installation.
     */
    public Custo buscarPorInstalacao(Integer instalacaoId) {
        StringBuilder query = new StringBuilder();

        query.append("SELECT p ")
                .append("FROM CustoCtrl c ")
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
        // Every join path starts from the alias custo, which is declared in the FROM clause below,
        // so renaming one means renaming all of them.
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        // Each MozaikoJoin pairs a LEFT JOIN path with a name; only the entidadeSequencia join
        // takes ObjetoUtilitario.JOIN_PREFIXO on its name.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN custo.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN custo.custoTributos", "custoTributos"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN custo.custoDespesasAdicionais", "custoDespesasAdicionais"));

        StringBuilder query = new StringBuilder();
        query.append(" FROM CustoCtrl c ").append("INNER JOIN c.entidade custo ");

        // RelatorioQuery.gerarJoins receives the candidate joins, the report filter and the base
        // FROM clause, and its result is returned as is.
        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
