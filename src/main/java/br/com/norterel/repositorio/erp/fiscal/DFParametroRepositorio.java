/*
 * Reads DFParametro records through their DFParametroCtrl rows. Each read is scoped to the user's
 * installation and visibility and keeps only rows whose status is even. listar and
 * listarSemPaginacao share the query from listarPadrao, consultar does exact or list lookups by
 * code, and buscarPorCodigo searches code or model name. Every optional WHERE condition ends in "
 * AND ", so the fixed status clause must come last to close it. Each named parameter is bound
 * after createQuery under the same test that added its placeholder, so those tests must change
 * together.
 */
package br.com.norterel.repositorio.erp.fiscal;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.fiscal.DFParametro;
import br.com.norterel.modelo.erp.fiscal.filtro.DFParametroFiltro;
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
public class DFParametroRepositorio extends RepositorioBase<DFParametro> {

    /**
     * Same query as listarSemPaginacao, with paging taken from the filter.
     */
    @Override
    public Object listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Casts to DFParametroFiltro, so any other Filtro subtype throws ClassCastException.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        return listarPadrao((DFParametroFiltro) filtro);
    }

    public MozaikoRepositorioQuery listarPadrao(DFParametroFiltro filtro) {

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        // The projection passes seven values in this order to the DFParametroDTO constructor, and
        // consultar repeats it. The text from FiltroQuery.addQuery is paired with
        // setParamVisibilidade below.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.DFParametroDTO")
                .append("( ")
                .append("	p.id, m.id, m.nome, p.codigo, d.layoutVersao, p.inicio, p.conclusao")
                .append(" )")
                .append("FROM DFParametroCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append("INNER JOIN p.dfeParametros d ")
                .append("INNER JOIN p.modeloDF m ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ").append(FiltroQuery.addQuery(visibilidade));

        // An empty code adds no condition; the same test guards the binding of :codigo further
        // down.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty())
            query.append(" (LOWER(p.codigo) LIKE LOWER( :codigo)) AND ");

        if (Objects.nonNull(filtro.getModeloDF()))
            query.append(" (m.id in ( :modelodfId)) AND ");

        // The date is written into the query text as a formatted literal, not as a parameter. The
        // cast to date makes any time of day on p.inicio irrelevant.
        if (Objects.nonNull(filtro.getInicio()))
            query.append(String.format(" (cast(p.inicio as date) = '%s') AND ", DataHoraUtilitario.formataDataPerfil(filtro.getInicio())));

        if (Objects.nonNull(filtro.getConclusao()))
            query.append(String.format(" (cast(p.conclusao as date) = '%s') AND ", DataHoraUtilitario.formataDataPerfil(filtro.getConclusao())));

        // Keeps only even status values; for example, 2 is kept and 3 is dropped.
        query.append(" (p.status % 2) = 0 ");

        // A positive registro lists the newest ids first; zero or less sorts ascending.
        if (filtro.getRegistro() > 0)
            query.append("ORDER BY p.id DESC");
        else
            query.append("ORDER BY p.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId());

        // Gets the built query so it can bind the visibility values matching the addQuery text.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // Wraps the code in % for a case-insensitive substring match, so "nf" matches "ANFX".
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }

        if (Objects.nonNull(filtro.getModeloDF())) {
            // Binds the single id of the chosen model to the IN clause.
            qry.setParameter("modelodfId", filtro.getModeloDF().getId());
        }

        return qry;
    }

    /**
     * Returns an unpaged and unordered list. The same %codigo% pattern is tested against both the
     * parameter code and the model name, and a null codigo is concatenated as the text null.
     */
    public Object buscarPorCodigo(String codigo) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        // This projection uses a four-argument DFParametroDTO constructor, unlike the
        // seven-argument one in listarPadrao.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.DFParametroDTO").append(" ( ")
                .append("   d.id, d.codigo, m.nome, m.id ").append(" ) ")
                .append("FROM DFParametroCtrl c ")
                .append("INNER JOIN c.entidade d ")
                .append("INNER JOIN d.modeloDF m ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ").append(FiltroQuery.addQuery(visibilidade))
                .append(" ((lower(d.codigo) like lower( :codigo)) OR (lower(m.nome) like lower( :codigo ))) AND")
                .append(" (d.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("codigo", "%" + codigo + "%");

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();

    }

    /**
     * Unlike listarPadrao, the code matches exactly, ignoring case. The codigos list is used only
     * when codigo is null. With codigo equal to "", neither the codigo nor the codigos condition
     * is added.
     */
    @Override
    public Object consultar(final Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.DFParametroDTO")
                .append("( ")
                .append("	p.id, m.id, m.nome, p.codigo, d.layoutVersao, p.inicio, p.conclusao")
                .append(" )")
                .append("FROM DFParametroCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append("INNER JOIN p.dfeParametros d ")
                .append("INNER JOIN p.modeloDF m ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ").append(FiltroQuery.addQuery(visibilidade));

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(p.codigo) = LOWER( :codigo)) AND ");
        }

        if (Objects.isNull(filtro.getCodigo()) && Objects.nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()) {
            query.append(" (p.codigo IN( :codigos )) AND ");
        }

        // The name text matches either the model name or the parameter code as a substring.
        if (Objects.nonNull(filtro.getNome())) {
            query.append(" ((LOWER(m.nome) LIKE LOWER( :nome)) OR ")
                    .append(" (LOWER(p.codigo) LIKE LOWER( :nome))) AND ");
        }

        // Only a positive id filters; null or 0 leaves all ids.
        if (Objects.nonNull(filtro.getId()) && filtro.getId() > 0) {
            query.append(" (p.id = :id) AND ");
        }

        // No joined entity has an ativo field, so the filter's ativo/inativo status does not apply.
        query.append(" (p.status % 2) = 0 ");



        // Same ordering rule as listarPadrao: a positive registro gives descending ids.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY p.id DESC ");
        } else {
            query.append("ORDER BY p.id ");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", filtro.getCodigo());
        }

        if (Objects.isNull(filtro.getCodigo()) && Objects.nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()) {
            qry.setParameter("codigos", filtro.getCodigos());
        }

        if (Objects.nonNull(filtro.getNome())) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }

        if (Objects.nonNull(filtro.getId()) && filtro.getId() > 0) {
            qry.setParameter("id", filtro.getId());
        }

        // Paged by the same filter that supplied the criteria.
        return qry.getPaginationResultList(filtro);
    }

    /**
     * Builds report joins starting from the parameter entity, reached through its control row and
     * aliased dFParametro. No visibility filter is applied here. The last two joins go through the
     * dfeParametros alias, so they must stay after the join that declares it.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {

        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();

        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN dFParametro.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN dFParametro.dfeParametros", "dfeParametros"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN dfeParametros.dfeParametroDownloadXMLs", "dfeParametroDownloadXMLs"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN dfeParametros.dfeParametroNFCe", "dfeParametroNFCe"));

        StringBuilder query = new StringBuilder();
        query.append(" FROM DFParametroCtrl c ").append("INNER JOIN c.entidade dFParametro ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
