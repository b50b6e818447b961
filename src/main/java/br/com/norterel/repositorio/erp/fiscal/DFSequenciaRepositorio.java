/*
 * Builds JPQL queries over DFSequencia records and reads the highest issued number of a series
 * from Df. Each DFSequencia record is reached through a DFSequenciaCtrl row that ties it to the
 * user's installation. listar and listarSemPaginacao share the filtered query from listarPadrao
 * and differ only in paging, while buscarPorCodigo and consultar build their own lookups. Every
 * DFSequencia query first takes the user's Visibilidade and adds its installation id and the
 * FiltroQuery visibility clause to the text. After createQuery it binds the matching values
 * through FiltroQuery.setParamVisibilidade, and only rows with an even status come back.
 */
package br.com.norterel.repositorio.erp.fiscal;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.fiscal.DFSequencia;
import br.com.norterel.modelo.erp.fiscal.enumerador.DFSequenciaEnum;
import br.com.norterel.modelo.erp.fiscal.filtro.DFSequenciaFiltro;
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
public class DFSequenciaRepositorio extends RepositorioBase<DFSequencia> {

    /**
     * Returns one page of the listarPadrao query, paged according to the same filter.
     */
    @Override
    public Object listar(final Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    /**
     * Runs the listarPadrao query without paging, returning every matching row.
     */
    public List listarSemPaginacao(final Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * The cast requires the caller to pass a DFSequenciaFiltro; any other Filtro subtype fails
     * with a ClassCastException.
     */
    public MozaikoRepositorioQuery listarPadrao(final Filtro filtro) {
        return listarPadrao((DFSequenciaFiltro) filtro);
    }

    /**
     * Builds but does not run the filtered list query. Each optional clause ends in AND so that
     * the fixed status test appended last closes the chain. The same condition is tested again
     * after createQuery to bind its named parameter, so both checks must stay identical or a
     * placeholder is left unbound or a parameter is set that the text lacks.
     */
    public MozaikoRepositorioQuery listarPadrao(final DFSequenciaFiltro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // The constructor expression passes id, codigo, ambiente, inicio, conclusao, model id and
        // model name in that order, so DFSequenciaDTO needs a constructor taking them in exactly
        // this order.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.DFSequenciaDTO")
                .append(" ( ")
                .append("   d.id, d.codigo, d.ambiente, d.inicio, d.conclusao, m.id, m.nome ")
                .append(" ) ")
                .append("FROM DFSequenciaCtrl c ")
                .append("INNER JOIN c.entidade d ")
                .append("INNER JOIN d.modeloDF m ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        // An empty code is treated like null and adds no filter.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(d.codigo) LIKE LOWER( :codigo )) AND ");
        }

        if (Objects.nonNull(filtro.getModeloDF())) {
            query.append(" (m.id in ( :modelodfId )) AND ");
        }

        // The ambiente filter is added only when the value equals the PRODUCAO or HOMOLOGACAO enum
        // value; null or any other number leaves ambiente unfiltered.
        if (Objects.nonNull(filtro.getAmbiente()) && filtro.getAmbiente() == DFSequenciaEnum.PRODUCAO.getValue()) {
            query.append(" (d.ambiente = ( :ambiente )) AND ");
        } else if (Objects.nonNull(filtro.getAmbiente()) && filtro.getAmbiente() == DFSequenciaEnum.HOMOLOGACAO.getValue()) {
            query.append(" (d.ambiente = ( :ambiente )) AND ");
        }

        if (Objects.nonNull(filtro.getInicio())) {
            // The date is formatted by DataHoraUtilitario and written into the query text as a
            // literal, and d.inicio is cast to a date so that any time on that day matches.
            query.append(String.format(" (cast(d.inicio as date) = '%s') AND ", DataHoraUtilitario.formataDataParaTimeZone(filtro.getInicio())));
        }

        if (Objects.nonNull(filtro.getConclusao())) {
            query.append(String.format(" (cast(d.conclusao as date) = '%s') AND ", DataHoraUtilitario.formataDataParaTimeZone(filtro.getConclusao())));
        }

        query.append(" (d.status % 2) = 0 ");

        // A positive registro sorts by id descending; zero or a negative value sorts by ascending
        // id.
        if (filtro.getRegistro() > 0)
            query.append("ORDER BY d.id DESC");
        else
            query.append("ORDER BY d.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // The code is wrapped in wildcards for a case-insensitive substring match, e.g. "12"
            // becomes "%12%" and matches "A12B".
            qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
        }

        if (Objects.nonNull(filtro.getModeloDF())) {
            qry.setParameter("modelodfId", filtro.getModeloDF().getId());
        }

        if (Objects.nonNull(filtro.getAmbiente()) && filtro.getAmbiente() == DFSequenciaEnum.PRODUCAO.getValue()) {
            qry.setParameter("ambiente", filtro.getAmbiente());
        } else if (Objects.nonNull(filtro.getAmbiente()) && filtro.getAmbiente() == DFSequenciaEnum.HOMOLOGACAO.getValue()) {
            qry.setParameter("ambiente", filtro.getAmbiente());
        }

        return qry;
    }

    /**
     * Returns, unpaged, the installation's sequences whose code or model name contains the text,
     * ignoring case. The text is wrapped as "%codigo%", so a null codigo becomes the pattern
     * "%null%". This DTO constructor takes id, codigo, ambiente, model name and model id, in that
     * order.
     */
    public Object buscarPorCodigo(final String codigo) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.DFSequenciaDTO")
                .append(" ( ")
                .append("   d.id, d.codigo, d.ambiente, m.nome, m.id ")
                .append(" ) ")
                .append("FROM DFSequenciaCtrl c ")
                .append("INNER JOIN c.entidade d ")
                .append("INNER JOIN d.modeloDF m ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" ((lower(d.codigo) like lower( :codigo)) OR (lower(m.nome) like lower( :codigo ))) AND")
                .append(" (d.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("codigo", "%" + codigo + "%");

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Looks up sequences by exact filters and returns a page of results; its DTO arguments start
     * with the model id and name, a third constructor order. As in listarPadrao, each optional
     * clause has its parameter bound later under the identical check.
     */
    @Override
    public Object consultar(final Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.DFSequenciaDTO")
                .append("( ")
                .append("	p.id, m.id, m.nome, p.codigo, p.ambiente, p.inicio, p.conclusao")
                .append(" )")
                .append("FROM DFSequenciaCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append("INNER JOIN p.modeloDF m ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // Exact code match ignoring case, unlike the substring match in listarPadrao.
            query.append(" (LOWER(p.codigo) = LOWER( :codigo )) AND ");
        }

        if (Objects.nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()) {
            query.append(" (p.codigo IN( :codigos )) AND ");
        }

        // nome is matched as a substring of the model name or the code; only null skips it, so an
        // empty nome becomes "%%" and matches every row.
        if (Objects.nonNull(filtro.getNome()))
            query.append(" ((LOWER(m.nome) LIKE LOWER( :nome )) OR ")
                    .append(" (LOWER(p.codigo) LIKE LOWER( :nome ))) AND ");

        // Ids of zero or below add no filter.
        if (Objects.nonNull(filtro.getId()) && filtro.getId() > 0) {
            query.append(" (p.id = :id) AND ");
        }

        // No joined entity has an ativo field, so the filter's ativo/inativo status does not apply.
        query
                .append(" (p.status % 2) = 0 ");

        if (filtro.getRegistro() > 0)
            query.append("ORDER BY p.id DESC ");
        else
            query.append("ORDER BY p.id ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", filtro.getCodigo());
        }

        if (Objects.nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()) {
            qry.setParameter("codigos", filtro.getCodigos());
        }

        if (Objects.nonNull(filtro.getNome())) {
            qry.setParameter("nome", '%' + filtro.getNome() + '%');
        }

        if (Objects.nonNull(filtro.getId()) && filtro.getId() > 0) {
            qry.setParameter("id", filtro.getId());
        }

        return qry.getPaginationResultList(filtro);
    }

    /**
     * Returns the highest numero among Df rows of the given series that have a dfe.chave and an
     * even status. The path d.dfe.chave is an implicit inner join, so Df rows without a Dfe are
     * not counted. With no matching rows MAX yields null, so the returned Integer can be null.
     */
    public Integer buscarNumeroSerie(final String serie) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT MAX(d.numero) ")
                .append("FROM Df d ")
                .append("WHERE ")
                .append(" d.serie = :serie AND ")
                .append(" (d.dfe.chave IS NOT NULL) AND ")
                .append(" (d.status % 2) = 0 ");

        return (Integer) mozaikoRepositorio.createQuery(query.toString())
                .setParameter("serie" , serie)
                .getUniqueResult();
    }

    /**
     * Supplies the FROM part for custom reports: the base alias dFSequencia over the control row,
     * plus one candidate LEFT JOIN to entidadeSequencia paired with the name JOIN_PREFIXO plus
     * entidadeSequencia. RelatorioQuery.gerarJoins receives the report fields, the candidate joins
     * and the base text and returns the combined clause. The alias inside the join text must stay
     * equal to the one in the FROM.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN dFSequencia.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

        StringBuilder query = new StringBuilder();
        query.append(" FROM DFSequenciaCtrl c ")
                .append("INNER JOIN c.entidade dFSequencia ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
