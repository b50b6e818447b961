/*
 * Builds JPQL queries for cost evaluation rules, always reaching the rule through its
 * CustoAvaliacaoRegraCtrl row so results stay within one installation and keep only rows with an
 * even status. listarPadrao builds the filtered, ordered query that listar pages and
 * listarSemPaginacao returns in full. buscarPorNome and consultar return DTOs for lookups, and
 * buscarPorInstalacao returns the entity itself. listarPadrao, buscarPorNome and consultar each
 * read the user's visibility first, add its FiltroQuery fragment to the WHERE text, and bind that
 * fragment's parameters only after the query is created. gerarInnerJoins supplies the FROM clause
 * and candidate joins for custom reports.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.CustoAvaliacaoRegra;
import br.com.norterel.modelo.erp.adm.CustoAvaliacaoRegraCusto;
import br.com.norterel.modelo.erp.adm.dto.CustoAvaliacaoRegraDTO;
import br.com.norterel.modelo.erp.adm.reduzido.CustoR;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

@Repository
public class CustoAvaliacaoRegraRepositorio extends RepositorioBase<CustoAvaliacaoRegra> {

    @Override
    public Object listar(Filtro filtro) {

        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(Filtro filtro) {

        return listarPadrao(filtro).getResultList();
    }

    /**
     * Returns the query unexecuted so the caller picks a paged or a full result. Conditions are
     * appended and their parameters bound under the same null-and-empty checks; changing one check
     * without the other leaves the named parameters out of step with the query text.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        // The selected columns must match a CustoAvaliacaoRegraDTO constructor taking id, nome,
        // codigo, ativo and periodo in that order.
        query.append("SELECT DISTINCT ")
                .append("new br.com.norterel.modelo.erp.adm.dto.CustoAvaliacaoRegraDTO")
                .append("(a.id, a.nome, a.codigo, a.ativo, a.periodo) ")
                .append("FROM CustoAvaliacaoRegraCtrl c ").append("INNER JOIN c.entidade a ").append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ").append(FiltroQuery.addQuery(visibilidade));

        // Each optional condition ends with AND so the status test can always close the chain; a
        // null or empty codigo adds nothing.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()){
            query.append(" (LOWER(a.codigo) LIKE LOWER( :codigo )) AND ");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()){
            query.append(" (LOWER(a.nome) LIKE LOWER( :nome )) AND ");
        }

        // Only rules with an even status are kept, whatever addStatusQuery adds before it.
        query.append(FiltroQuery.addStatusQuery(filtro, "a"))
                .append(" (a.status % 2) = 0 ");

        // A positive registro lists the highest ids first; zero or a negative value lists them in
        // ascending id order.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC");
        } else {
            query.append("ORDER BY a.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()){
            // Wrapping the value in % gives a contains match that ignores case, so codigo "ab"
            // matches "XAB1".
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()){
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry;
    }

    /**
     * Returns the costs linked to the rule in the order of its link collection and skips links
     * without a cost. A missing rule or a null collection yields a new empty list rather than
     * null.
     */
    public List<CustoR> getCustosPorAvaliacaoRegraId(Long avaliacaoRegraId) {

        CustoAvaliacaoRegra custoAvaliacaoRegra = buscarPorId(avaliacaoRegraId);

        if (Objects.nonNull(custoAvaliacaoRegra) && Objects.nonNull(custoAvaliacaoRegra.getCustoAvaliacaoRegraCustos())){
            return custoAvaliacaoRegra.getCustoAvaliacaoRegraCustos().stream()
                    .map(CustoAvaliacaoRegraCusto::getCusto).filter(Objects::nonNull).collect(Collectors.toList());

        }


        return new ArrayList<>();
    }

    /**
     * The label column reads "codigo - nome" and falls back to nome when that concatenation yields
     * null. Only active or unset-active rules are returned. nome is matched as a substring of
     * either nome or codigo, so "10" finds codigo "A10". A null nome is bound as the text
     * "%null%".
     */
    public List<CustoAvaliacaoRegraDTO> buscarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT ")
                .append("new br.com.norterel.modelo.erp.adm.dto.CustoAvaliacaoRegraDTO")
                .append("(u.id, coalesce(concat(u.codigo, concat(' - ', u.nome)), u.nome), u.codigo, u.periodo) ")
                .append("FROM CustoAvaliacaoRegraCtrl c ").append("INNER JOIN c.entidade u ").append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ").append(FiltroQuery.addQuery(visibilidade))
                .append(" (u.ativo = true OR u.ativo is null) AND")
                .append(" ((lower(u.nome) like lower( :nome )) OR (lower(u.codigo) like lower( :nome ))) AND")
                .append(" (u.status % 2) = 0 ");

        MozaikoRepositorioQuery qry =
                mozaikoRepositorio.createQuery(query.toString())
                        .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                        .setParameter("nome", "%" + nome + "%");

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    @Override
    public List<CustoAvaliacaoRegraDTO> consultar(Filtro filtro) {

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT ")
                .append("new br.com.norterel.modelo.erp.adm.dto.CustoAvaliacaoRegraDTO")
                .append("(u.id, u.nome, u.codigo, u.ativo, u.periodo) ")
                .append("FROM CustoAvaliacaoRegraCtrl c ").append("INNER JOIN c.entidade u ").append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ").append(FiltroQuery.addQuery(visibilidade))
                .append(" (u.ativo = true OR u.ativo is null) AND");

        // A blank or whitespace-only nome adds no filter, whereas listarPadrao skips only an empty
        // one.
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().trim().isEmpty()) {
            query.append(String.format(" ((lower(u.nome) like lower( :nome )) OR  ", '%'+filtro.getNome()+'%'))
                    .append(String.format(" (lower(u.codigo) like lower( :nome ))) AND", '%'+filtro.getNome()+'%'));
        }

        query.append(" (u.status % 2) = 0 ");

        // The installation here comes from retornaInstalacao rather than from the visibility
        // object that the other queries use.
        MozaikoRepositorioQuery qry =
                mozaikoRepositorio.createQuery(query.toString())
                        .setParameter("instalacaoId", retornaInstalacao());

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().trim().isEmpty()) {
            // Contains match on nome or codigo, ignoring case.
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getPaginationResultList(filtro);
    }

    /**
     * Loads the rule of the given installation without the user's visibility filter. The query
     * selects the entity itself, hence the result type.
     */
    public CustoAvaliacaoRegra buscarPorInstalacao(Integer instalacaoId) {

        StringBuilder query = new StringBuilder();

        // No visibility fragment and no active check are applied, so an inactive rule of the
        // installation can still be returned.
        query.append("SELECT p ")
                .append("FROM CustoAvaliacaoRegraCtrl c ").append("INNER JOIN c.entidade p ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (p.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", instalacaoId);

        return qry.getUniqueResult();
    }

    /**
     * The entity is aliased custoAvaliacaoRegra because every join path below starts with that
     * alias. RelatorioQuery.gerarJoins combines these candidate joins with the report fields in
     * filtro and this FROM text.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {

        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        // Only the sequence join's alias carries ObjetoUtilitario.JOIN_PREFIXO; the two collection
        // joins use their plain property names as aliases.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN custoAvaliacaoRegra.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN custoAvaliacaoRegra.custoAvaliacaoRegraCustos", "custoAvaliacaoRegraCustos"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN custoAvaliacaoRegra.custoAvaliacaoRegraTributos", "custoAvaliacaoRegraTributos"));

        StringBuilder query = new StringBuilder();

        query.append(" FROM CustoAvaliacaoRegraCtrl c ")
                .append("INNER JOIN c.entidade custoAvaliacaoRegra ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
