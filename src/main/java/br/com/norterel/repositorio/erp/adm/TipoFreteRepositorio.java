/*
 * Builds and runs JPQL queries over TipoFrete rows. Each row is reached through its TipoFreteCtrl
 * row, so every query is scoped to one installation. Most methods take the installation and the
 * extra visibility conditions from the current user's Visibilidade. They splice FiltroQuery's
 * fragment into the WHERE clause and then bind its parameters with setParamVisibilidade on the
 * same query. listar and listarSemPaginacao both run listarPadrao, so paged and unpaged listings
 * apply identical filters and ordering, and gerarInnerJoins supplies the FROM clause and candidate
 * joins for custom reports.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.TipoFrete;
import br.com.norterel.modelo.erp.adm.dto.TipoFreteDTO;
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
public class TipoFreteRepositorio extends RepositorioBase<TipoFrete> {

    @Override
    public List<TipoFreteDTO> listar(Filtro filtro) {
        // The same Filtro that supplied the search criteria is handed to the paging call, so one
        // object carries both the conditions and the page request.
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List<TipoFreteDTO> listarSemPaginacao(Filtro filtro) {
        // Runs the identical query without paging and returns every matching row at once.
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Each optional condition is appended ending in AND so the next piece can follow, and the
     * even-status test always closes the WHERE clause. The query is returned without being run, so
     * the caller chooses paged or full retrieval.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.adm.dto.TipoFreteDTO ")
                .append(" ( ")
                .append("   a.id, a.nome, a.codigo, a.ativo, a.responsavelPagamento, a.responsavelTransporte")
                .append(" ) ")
                .append("FROM TipoFreteCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        // This null-and-empty test must stay identical to the one that binds :codigo below, so
        // that every named parameter in the text is paired with a bound value.
        if ((Objects.nonNull(filtro.getCodigo())) && (!filtro.getCodigo().isEmpty())) {
            query.append(" (LOWER(a.codigo) LIKE LOWER(:codigo)) AND ");
        }

        if ((Objects.nonNull(filtro.getNome())) && (!filtro.getNome().isEmpty())) {
            query.append(" (LOWER(a.nome) LIKE LOWER(:nome)) AND ");
        }

        // addStatusQuery contributes the Filtro's status conditions written for alias a. The fixed
        // test after it keeps only even status values, e.g. status 4 is listed and status 5 is
        // not.
        query.append(FiltroQuery.addStatusQuery(filtro, "a"))
                .append(" (a.status % 2) = 0 ");

        // A positive registro lists the newest ids first, while zero or below gives ascending id
        // order.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC ");
        } else {
            query.append("ORDER BY a.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());
        if ((Objects.nonNull(filtro.getCodigo())) && (!filtro.getCodigo().isEmpty())) {
            // Wraps the text in wildcards for a contains match, e.g. codigo "12" becomes "%12%"
            // and, lowered on both sides, matches "A120".
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }
        if ((Objects.nonNull(filtro.getNome())) && (!filtro.getNome().isEmpty())) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }
        // Visibility parameters are bound last, onto the same query whose text received
        // FiltroQuery.addQuery(visibilidade), so both calls must use the same Visibilidade.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry;
    }

    /**
     * Serves selection lookups: one pattern is tested against both nome and codigo, DISTINCT
     * removes duplicate DTO rows, and only rows whose ativo is true or unset are kept.
     */
    public List<TipoFreteDTO> buscarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        // The label column reads "codigo - nome", e.g. "01 - CIF"; where that concatenation is
        // null, the coalesce falls back to nome alone.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.TipoFreteDTO ")
                .append(" ( ")
                .append("   o.id, coalesce(concat(o.codigo, concat(' - ', o.nome)), o.nome), o.codigo, o.ativo, o.responsavelPagamento, o.responsavelTransporte")
                .append(" ) ")
                .append("FROM TipoFreteCtrl c ")
                .append("INNER JOIN c.entidade o ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (o.ativo = true OR o.ativo is null) AND")
                .append(" ((lower(o.nome) like lower( :nome )) OR (lower(o.codigo) like lower( :nome ))) AND")
                .append(" (o.status % 2) = 0 ");

        // Java concatenation turns a null nome into the text "null", so the bound pattern becomes
        // "%null%".
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%");
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Returns whole TipoFrete entities whose payer and carrier values both equal the arguments,
     * limited to active or unset ativo rows within the user's visibility.
     */
    public List<TipoFrete> buscarFretePagadorTransportador(Integer responsavelPagamento, Integer responsavelTransporte) {

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT o ")
                .append("FROM TipoFreteCtrl c ")
                .append("INNER JOIN c.entidade o ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (o.responsavelPagamento = :responsavelPagamento) AND ")
                .append(" (o.responsavelTransporte = :responsavelTransporte) AND ")
                .append(" (o.ativo = true OR o.ativo is null) AND")
                .append(" (o.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("responsavelPagamento", responsavelPagamento)
                .setParameter("responsavelTransporte", responsavelTransporte);
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();

    }

    /**
     * Unlike the other lookups, the installation comes from the argument and no user visibility
     * condition is applied.
     */
    public TipoFrete buscarPorInstalacao(Integer instalacaoId) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT p ")
                .append("FROM TipoFreteCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (p.status % 2) = 0 ");
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", instalacaoId);

        // The result type relies on the query selecting the TipoFrete entity p as a single row.
        return qry.getUniqueResult();
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        // The join text refers to the alias tipoFrete declared in the FROM clause below, so
        // renaming one means renaming the other. The second argument is the join key, made of
        // entidadeSequencia with JOIN_PREFIXO in front.
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN tipoFrete.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        StringBuilder query = new StringBuilder();
        query.append(" FROM TipoFreteCtrl c ")
                .append("INNER JOIN c.entidade tipoFrete ");
        // The base FROM text, the candidate joins and the report's selected fields go to
        // RelatorioQuery.gerarJoins, and its StringBuilder is returned as the result.
        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }

}
