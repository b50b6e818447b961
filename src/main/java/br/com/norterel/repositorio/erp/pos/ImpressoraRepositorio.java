/*
 * Reads printer records for the current user's installation. Every query starts from
 * ImpressoraCtrl and joins to the printer entity. It keeps rows whose c.instalacaoId equals the
 * installation of the Visibilidade returned by retornaVisibilidadeDoUsuario, inserts the
 * FiltroQuery visibility fragment and keeps only even status values. listar and listarSemPaginacao
 * both run the unexecuted query that listarPadrao builds, one paged and the other whole.
 * buscarPorNome returns id/label pairs, listarImpressoras also returns the configuration and is
 * always paged, and gerarInnerJoins supplies the FROM clause for custom reports.
 */
package br.com.norterel.repositorio.erp.pos;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.pos.Impressora;
import br.com.norterel.modelo.erp.pos.dto.ImpressoraConfiguracaoDTO;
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
public class ImpressoraRepositorio extends RepositorioBase<Impressora> {

    /**
     * o método abaixo retorna impressoras ativas pelo seu nome
     *
     * @param nome
     * @return List<ModeloDTO>
     */
    @SuppressWarnings("unchecked")
    public List<ModeloDTO> buscarPorNome(String nome) {

        // The same visibilidade feeds the installation parameter, the query fragment and
        // setParamVisibilidade, so the query text and its bound values come from one object.
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.comum.dto.ModeloDTO");
                // The label is codigo, a dash and nome, e.g. codigo "10" and nome "Cozinha" give
                // "10 - Cozinha". It falls back to nome alone when the concatenation yields null.
                query.append(" (i.id, coalesce(concat(i.codigo, concat(' - ', i.nome)), i.nome)) ");
            query.append("FROM ImpressoraCtrl c ");
            query.append("INNER JOIN c.entidade i ");
            query.append("WHERE ");
            query.append(" (c.instalacaoId = :instalacaoId) AND ");
                // The fragment sits after an AND and before the next condition, and
                // FiltroQuery.setParamVisibilidade on the created query below receives the same
                // visibilidade.
                query.append(FiltroQuery.addQuery(visibilidade));
                // A printer whose ativo is null is treated as active here.
                query.append(" (i.ativo = true OR i.ativo is null) AND");
                // The same :nome value is matched against both name and code, case-insensitively,
                // so "coz" finds "Cozinha" by name or a code containing "coz".
                query.append(" ((lower(i.nome) like lower( :nome )) OR (lower(i.codigo) like lower( :nome ))) AND");
                // Only rows whose status is even are kept, and this condition also closes the
                // WHERE clause.
                query.append(" (i.status % 2) = 0 ");


        var qry = this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", '%' +nome+ '%');
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    @Override
    public Object listar(Filtro filtro) {
        // Runs the shared query with paging driven by the filter.
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(Filtro filtro) {
        // Runs the same query without paging, returning every matching row.
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Returns the query built and bound but not executed, so listar and listarSemPaginacao can
     * choose how to fetch it.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.pos.dto.ImpressoraDTO(a.id, a.nome, a.codigo, a.ativo) ");
        query.append("FROM ImpressoraCtrl c ");
        query.append("INNER JOIN c.entidade a ");
        query.append("WHERE ");
        query.append(" (c.instalacaoId = :instalacaoId) AND ");
        query.append(FiltroQuery.addQuery(visibilidade));
        // Optional conditions are appended only for a non-null, non-empty value. Each ends in AND,
        // which the fixed status condition afterwards completes.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(a.codigo) LIKE LOWER( :codigo )) AND ");
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(a.nome) LIKE LOWER( :nome )) AND ");
        }
        query.append(FiltroQuery.addStatusQuery(filtro, "a"));
        query.append(" (a.status % 2) = 0 ");
        // A positive registro value orders by id descending; zero or a negative value orders
        // ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC");
        } else {
            query.append("ORDER BY a.id");
        }

        var qry = this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());
        // Each binding repeats the test that appended its clause, so a named parameter is set
        // exactly when it appears in the query text. These tests must change together.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", '%'+ filtro.getCodigo() + '%');
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", '%'+ filtro.getNome() + '%');
        }
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry;
    }

    /**
     * Unlike listarPadrao, this also selects the configuration, matches codigo exactly and always
     * pages the result.
     */
    @SuppressWarnings("unchecked")
    public List<ImpressoraConfiguracaoDTO> listarImpressoras(Filtro filtro) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.pos.dto.ImpressoraConfiguracaoDTO(a.id, a.nome, a.codigo, a.ativo, a.configuracao) ");
        query.append("FROM ImpressoraCtrl c ");
        query.append("INNER JOIN c.entidade a ");
        query.append("WHERE ");
        query.append(" (c.instalacaoId = :instalacaoId) AND ");
        query.append(FiltroQuery.addQuery(visibilidade));

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // Codigo is an exact, case-sensitive match here, e.g. "IMP1" does not find "imp1" or
            // "IMP10".
            query.append(" (a.codigo = :codigo) AND ");
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(a.nome) LIKE LOWER( :nome )) AND ");
        }
        query.append(FiltroQuery.addStatusQuery(filtro, "a"));
        query.append(" (a.status % 2) = 0 ");

        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC");
        } else {
            query.append("ORDER BY a.id");
        }

        var qry =  this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId",  visibilidade.getInstalacaoId());
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", filtro.getCodigo());
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", '%'+ filtro.getNome() + '%');
        }
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        // Paging uses the same filter that supplied the search values.
        return qry.getPaginationResultList(filtro);
    }

    
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        // The join text refers to the alias impressora, so it must match the alias given to
        // c.entidade below. The second argument is that join's name, prefixed with
        // ObjetoUtilitario.JOIN_PREFIXO.
        joins.add(new RelatorioQuery.MozaikoJoin(
                "LEFT JOIN impressora.entidadeSequencia", 
                ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

        StringBuilder query = new StringBuilder();
        query.append(" FROM ImpressoraCtrl c ");
        query.append("INNER JOIN c.entidade impressora ");
        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
    
}
