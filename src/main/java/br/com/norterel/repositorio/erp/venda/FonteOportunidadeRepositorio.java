/*
 * Builds JPQL queries for opportunity sources. Each source is reached through its
 * FonteOportunidadeCtrl control row and limited to the current user's installation and visibility.
 * listarPadrao assembles a filterable query whose conditions are chained with AND and closed by an
 * even-status check. listar pages that query, and listarSemPaginacao returns every matching row.
 * buscarPorNome is a narrower lookup that also excludes entries whose ativo is false, and
 * gerarInnerJoins supplies the base FROM clause and optional joins for custom reports.
 */
package br.com.norterel.repositorio.erp.venda;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.venda.FonteOportunidade;
import br.com.norterel.modelo.erp.venda.dto.FonteOportunidadeDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

/**
 * Repositório do modelo {@link FonteOportunidade}
 */
@Repository
public class FonteOportunidadeRepositorio extends RepositorioBase<FonteOportunidade> {

    /**
     * Runs the query from listarPadrao with the filter's paging applied.
     */
    @Override
    public List<FonteOportunidadeDTO> listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    /**
     * Runs the same query as listar but returns all matching rows at once.
     */
    public List<FonteOportunidadeDTO> listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Returns the query unexecuted so that both listing methods share one text and one set of
     * bindings. The visibility is read once and used both for the condition text and for its
     * parameters.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        // One Visibilidade object feeds the installation parameter, the addQuery text and
        // setParamVisibilidade, so all three describe the same scope.
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // The text after FiltroQuery.addQuery sits between two AND-joined conditions. Every
        // optional clause below therefore ends in " AND " and relies on the status check to close
        // the chain.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.venda.dto.FonteOportunidadeDTO ")
                .append(" ( ")
                .append("   e.id, e.nome, e.codigo, e.ativo")
                .append(" ) ")
                .append("FROM FonteOportunidadeCtrl c ")
                .append("INNER JOIN c.entidade e ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ").append(FiltroQuery.addQuery(visibilidade));

        // A null or empty codigo adds no clause, so no code filtering is applied.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(e.codigo) LIKE LOWER( :codigo )) AND ");
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(e.nome) LIKE LOWER( :nome )) AND ");
        }

        // Only rows whose status is even are kept; for example, status 4 passes and status 3 is
        // dropped.
        query.append(FiltroQuery.addStatusQuery(filtro, "e"))
                .append(" (e.status % 2) = 0 ");

        // A positive registro value sorts newest ids first; zero or below sorts ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY e.id DESC ");
        } else {
            query.append("ORDER BY e.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        // This check must stay identical to the one that appended the codigo clause, so the
        // :codigo placeholder gets exactly one binding. For example, codigo "ab" becomes "%ab%"
        // and matches "XAB1", since both sides are lowercased.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }

        // Binds whatever parameters the addQuery text introduced, so it must run after that text
        // is part of the query.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry;
    }

    /**
     * A blank nome becomes "%%", which matches every non-null name. Unlike listarPadrao, the
     * result is neither ordered nor paged.
     */
    public List<FonteOportunidadeDTO> buscarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.venda.dto.FonteOportunidadeDTO ")
                .append(" ( ")
                .append("\te.id, e.nome, e.codigo, e.ativo ")
                .append(" ) ")
                .append("FROM FonteOportunidadeCtrl c ")
                .append("INNER JOIN c.entidade e ")
                .append("WHERE ")
                .append(" (c.instalacaoId =  :instalacaoId) AND ").append(FiltroQuery.addQuery(visibilidade))
                .append(" (e.ativo = true OR e.ativo is null) AND ")
                .append(" (lower(e.nome) like lower( :nome )) AND ")
                .append(" (e.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%");

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * The alias fonteOportunidade in the FROM clause must match the prefix used in each join path
     * below.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        // The second argument is the key built from ObjetoUtilitario.JOIN_PREFIXO, and it is
        // paired with its join text.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN fonteOportunidade.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

        StringBuilder query = new StringBuilder();
        query.append(" FROM FonteOportunidadeCtrl c ").append("INNER JOIN c.entidade fonteOportunidade");

        // Hands the candidate joins, the report's field list and the base FROM clause to
        // RelatorioQuery.gerarJoins and returns its result.
        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
