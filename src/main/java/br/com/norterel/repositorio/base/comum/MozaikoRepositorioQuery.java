/*
 * Wraps a JPA Query so callers can chain paging limits and parameter bindings, then read results
 * with null entries dropped and the list passed through MozaikoRepositorio.removerItensExcluidos.
 * Each bound value is also recorded, so the paginated variants can rebuild a COUNT query from the
 * stored text and rebind the same values to it. Executing nulls both query references, so paging
 * metadata must be computed before the main query runs, which setPaginacaoRetorno does.
 */
package br.com.norterel.repositorio.base.comum;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.enumerador.RegistroTipoEnum;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.persistence.Query;
import javax.persistence.TemporalType;
import javax.persistence.TypedQuery;

import org.hibernate.query.criteria.internal.compile.CriteriaQueryTypeQueryAdapter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MozaikoRepositorioQuery {

    private static final String STRING_DISTINCT = "DISTINCT";
    final static String STRING_GROUP_BY = "GROUP BY";
    final static String STRING_ORDER_BY = "ORDER BY";
    final static String STRING_SELECT = "SELECT ";
    final static String STRING_COUNT = "COUNT";
    final static String STRING_FROM = "FROM";
    final static Integer QUANTIDADE_DE_REGISTROS_DEFAULT = 1;
    private Logger log = LoggerFactory.getLogger(MozaikoRepositorioQuery.class);
    private Query query;
    /**
     * Set only when the wrapped query is a Hibernate criteria adapter; when non-null it is used
     * instead of query for execution.
     */
    private TypedQuery typedQuery;
    private MozaikoRepositorio mozaikoRepositorio;
    /**
     * Bound values keyed by name, or by position written as text such as "1", so
     * getQuantidadeRegistros can copy them to the count query.
     */
    private Map<String, Object> parameters = new HashMap<>();
    /**
     * Source text for the count query; null when built through the two-argument constructor.
     */
    private String queryString;

    public MozaikoRepositorioQuery(String queryString, Query query, MozaikoRepositorio mozaikoRepositorio) {
        if (query instanceof CriteriaQueryTypeQueryAdapter) {
            typedQuery = (TypedQuery) query;
            this.query = query;
        } else {
            this.query = query;
        }
        this.mozaikoRepositorio = mozaikoRepositorio;
        this.queryString = queryString;
    }


    public MozaikoRepositorioQuery(Query query, MozaikoRepositorio mozaikoRepositorio) {
        if (query instanceof CriteriaQueryTypeQueryAdapter) {
            typedQuery = (TypedQuery) query;
            this.query = query;
        } else {
            this.query = query;
        }
        this.mozaikoRepositorio = mozaikoRepositorio;
        this.queryString = null;
    }

    public MozaikoRepositorioQuery setMaxResults(int maxResult) {
        query.setMaxResults(maxResult);
        return this;
    }

    public MozaikoRepositorioQuery setFirstResult(int startPosition) {
        query.setFirstResult(startPosition);
        return this;
    }

    public MozaikoRepositorioQuery setParameter(int position, Object value) {
        query.setParameter(position, value);
        parameters.put(String.valueOf(position), value);
        return this;
    }

    public MozaikoRepositorioQuery setParameter(String name, Calendar value, TemporalType type) {
        query.setParameter(name, value, type);
        parameters.put(name, value);
        return this;
    }

    public MozaikoRepositorioQuery setParameter(String name, Object value) {
        query.setParameter(name, value);
        parameters.put(name, value);
        return this;
    }

    public int executeUpdate() {
        int retorno;
        if (Objects.nonNull(typedQuery)) {
            retorno = typedQuery.executeUpdate();
        } else {
            retorno = query.executeUpdate();
        }
        // Clearing the references makes the wrapper single use; later calls on it would find query
        // null.
        this.query = null;
        this.typedQuery = null;
        return retorno;
    }

    public List getResultList() {
        List list = getResultListWithExcluded();
        MozaikoRepositorio.removerItensExcluidos(list);
        return list;
    }

    /**
     * Fills page size and total page count on filtro, but returns every row with no first-result
     * or max-result limit.
     */
    public List getResultList(Filtro filtro) {
        setPaginacaoRetorno(filtro);
        List list = getResultListWithExcluded();
        MozaikoRepositorio.removerItensExcluidos(list);
        return list;
    }

    public List getResultListWithExcluded() {
        List resultList;
        if (Objects.nonNull(typedQuery)) {
            resultList = typedQuery.getResultList();
        } else {
            resultList = query.getResultList();
        }
        this.query = null;
        this.typedQuery = null;

        try {
            //prevenir exceções de NullPointer
            resultList = (List) resultList.stream().filter(Objects::nonNull).collect(Collectors.toList());
        } catch (Exception e) {
            // Any failure while filtering is logged and turned into an empty list.
            log.error(e.getMessage(), e);
            return new ArrayList<>();
        }
        return resultList;
    }

    /**
     * A null or non-positive count means no limit; 5 caps the query at five rows before excluded
     * items are removed, so fewer may come back.
     */
    public List getResultList(Integer quantidadeDeRegistros) {
        if (quantidadeDeRegistros != null && quantidadeDeRegistros > 0) {
            return this.setMaxResults(quantidadeDeRegistros).getResultList();
        }
        return getResultList();
    }


    /**
     * Pages are 1-based: page 3 at 10 items per page skips 20 rows and reads up to 10.
     */
    public List getPaginationResultList(Filtro filtro) {
        setPaginacaoRetorno(filtro);

        return setFirstResult((filtro.getNumeroPagina() - 1) * filtro.getTotalItemPagina())
            .setMaxResults(filtro.getTotalItemPagina())
            .getResultList();
    }


    /**
     * Runs the whole query and pages the result in memory through ListaUtilitario.
     */
    public List getPagination(Filtro filtro) {
        List resultList = this.getResultList();
        return ListaUtilitario.getPagination(resultList, filtro);
    }

    private void setPaginacaoRetorno(Filtro filtro) {
        final int ZERO = 0;
        Integer quantidadeRegistros = getQuantidadeRegistros();
        // With no page size, uses filtro.getRegistro() when positive, else 10, unless a
        // record-type id is set, in which case its RegistroTipoEnum count applies.
        if (filtro.getTotalItemPagina() == null || filtro.getTotalItemPagina() <= ZERO) {
            if (filtro.getRegistroTipo() == null || filtro.getRegistroTipo().getId() == ZERO) {
                filtro.setTotalItemPagina(Objects.nonNull(filtro.getRegistro()) && filtro.getRegistro() > 0 ? filtro.getRegistro() : 10);
            } else
                filtro.setTotalItemPagina(RegistroTipoEnum.fromValue(filtro.getRegistroTipo().getId()).getCount());
        }

        // Ceiling division: 25 records at 10 per page gives 2 plus 1, so 3 pages; 20 records gives
        // exactly 2.
        if (quantidadeRegistros % filtro.getTotalItemPagina() != ZERO)
            filtro.setTotalPagina((quantidadeRegistros / filtro.getTotalItemPagina()) + 1);
        else
            filtro.setTotalPagina(quantidadeRegistros / filtro.getTotalItemPagina());
    }

    /**
     * Replaces everything before the first FROM with a COUNT select and cuts from the last ORDER
     * BY, so "SELECT DISTINCT p FROM Pessoa p ORDER BY p.nome" becomes "SELECT  COUNT( DISTINCT
     * p.id) FROM Pessoa p ".
     */
    private Integer getQuantidadeRegistros() {

        String queryStringTemp = this.queryString;

        Integer posicaoDistinct = queryStringTemp.toUpperCase().indexOf(STRING_DISTINCT);
        String selectString = "COUNT(*) as totalPages ";

        if (posicaoDistinct > 0) {
            selectString = preencherSelectComDistinct(queryStringTemp);
        }

        String fromQuery = queryStringTemp.substring(getPositionFromInQuery(queryStringTemp), queryStringTemp.length());
        String queryString = STRING_SELECT.concat(selectString).concat(fromQuery);
        Integer posicaoGroupBy = queryString.toUpperCase().lastIndexOf(STRING_GROUP_BY);
        Integer posicaoOrderBy = queryString.toUpperCase().lastIndexOf(STRING_ORDER_BY);

        if (posicaoOrderBy > 0) {
            queryString = queryString.substring(0, posicaoOrderBy);
        }

        MozaikoRepositorioQuery queryCount = mozaikoRepositorio.createQuery(queryString);
        // Unnamed parameters are rebound by position, all others by name, using values saved by
        // the setParameter methods.
        query.getParameters().stream()
            .forEach(param -> {
                if (param.getName() == null && param.getPosition() != null) {
                    queryCount.setParameter(param.getPosition(), parameters.get(String.valueOf(param.getPosition())));
                } else {
                    queryCount.setParameter(param.getName(), parameters.get(param.getName()));
                }
            });

        Long quantidadeDeRegistros;
        // With GROUP BY the count query yields one row per group, so the row count is the total;
        // otherwise the single COUNT value is read.
        if (posicaoGroupBy > 0) {
            quantidadeDeRegistros = Long.valueOf(queryCount.getResultList().size());
        } else {
            quantidadeDeRegistros = queryCount.getUniqueResult();
        }

        // Math.toIntExact throws ArithmeticException if the count exceeds the int range.
        return (quantidadeDeRegistros != null) ? Math.toIntExact(quantidadeDeRegistros) : QUANTIDADE_DE_REGISTROS_DEFAULT;
    }


    private String preencherSelectComDistinct(String queryStringTemp) {
        String alias = getAliasDaQueryComDistinct(queryStringTemp);
        if (alias == null) {
            return " COUNT(*) ";
        }

        return " COUNT( DISTINCT " + alias.concat(".id") + ") ";
    }

    /**
     * Finds the alias of the first selected item. With a comma, "SELECT DISTINCT new Dto(p.id,
     * p.nome) " is cut to "SELECT DISTINCT new Dto(p.id", loses its last dotted segment, and the
     * alias starts after the last space or '(', giving "p". Without a comma, the trimmed text
     * after DISTINCT is returned.
     */
    private String getAliasDaQueryComDistinct(String query) {

        String querySemFrom = query.substring(0, getPositionFromInQuery(query));
        Integer posicaoDaPrimeiraVirgula = querySemFrom.indexOf(",");

        if (posicaoDaPrimeiraVirgula > 0) {
            String queryComUltimaPosicaoDoAlias = querySemFrom.substring(0, posicaoDaPrimeiraVirgula);
            queryComUltimaPosicaoDoAlias = queryComUltimaPosicaoDoAlias.lastIndexOf(".") < 0
                ? queryComUltimaPosicaoDoAlias.trim()
                : queryComUltimaPosicaoDoAlias.substring(0, queryComUltimaPosicaoDoAlias.lastIndexOf("."));

            Integer primeiraPosicaoDoAlias = -1;
            char[] queryChar = queryComUltimaPosicaoDoAlias.toCharArray();

            // Index 0 is never checked; when no separator is found, -1 remains and null leads to
            // COUNT(*).
            for (int i = queryChar.length - 1; i > 0; i--) {
                if (queryChar[i] == ' ' || queryChar[i] == '(') {
                    primeiraPosicaoDoAlias = i + 1;
                    break;
                }
            }

            if (primeiraPosicaoDoAlias == -1) {
                return null;
            }
            return queryComUltimaPosicaoDoAlias.substring(primeiraPosicaoDoAlias, queryComUltimaPosicaoDoAlias.length());
        } else {
            return querySemFrom.substring(querySemFrom.toUpperCase().indexOf(STRING_DISTINCT) + STRING_DISTINCT.length(), querySemFrom.length()).trim();
        }
    }

    private int getPositionFromInQuery(String queryString) {
        return queryString.toUpperCase().indexOf(STRING_FROM);
    }


    /**
     * Page 2 at 50 per page starts at row 50 and reads 50; Math.toIntExact throws if a value
     * exceeds the int range.
     */
    public List getResultList(Long pagina, Long totalRegistrosPorPagina) {
        return this.setFirstResult(Math.toIntExact(((pagina - 1) * totalRegistrosPorPagina))).setMaxResults(Math.toIntExact(totalRegistrosPorPagina)).getResultList();
    }


    /**
     * First element left after nulls and excluded items are dropped, or null; the cast to R is
     * unchecked.
     */
    public <R> R getUniqueResult() {
        return (R) this.getResultList().stream().findFirst().orElse(null);
    }

    public Object getUniqueResultWithExcluded() {
        return this.getResultListWithExcluded().stream().findFirst().orElse(null);
    }


}
