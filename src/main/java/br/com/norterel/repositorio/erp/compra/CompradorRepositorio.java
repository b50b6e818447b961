/*
 * Builds and runs JPQL queries over buyers, reached through CompradorCtrl rows whose entidade is
 * the buyer, and mostly returns CompradorDTO projections. listarPadrao builds the filtered listing
 * that listar pages and listarSemPaginacao returns whole. listarGrid and buscarPorNome serve a
 * capped grid and a name or code lookup, each scoped by installation and user visibility.
 * buscarPorInstalacao instead takes the installation as an argument and returns the entity itself.
 * Every query keeps only rows with an even status. gerarInnerJoins feeds custom reports with the
 * FROM clause and optional joins.
 */
package br.com.norterel.repositorio.erp.compra;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.compra.Comprador;
import br.com.norterel.modelo.erp.compra.dto.CompradorDTO;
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
public class CompradorRepositorio extends RepositorioBase<Comprador> {
    @Override
    public List<CompradorDTO> listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List<CompradorDTO> listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.compra.dto.CompradorDTO ")
                .append(" ( ")
                .append("   a.id, a.nome, a.codigo, a.ativo")
                .append(" ) ")
                .append("FROM CompradorCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        // The flag also decides whether filtroCodigo is bound below; the append and the binding
        // must stay paired, or the query fails on a missing or extra parameter.
        boolean filtraCodigo = Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty();
        if (filtraCodigo) {
            query.append(" (LOWER(a.codigo) LIKE LOWER(:filtroCodigo)) AND ");
        }

        boolean filtraNome = Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty();
        if (filtraNome) {
            query.append(" (LOWER(a.nome) LIKE LOWER(:filtroNome)) AND ");
        }

        query.append(FiltroQuery.addStatusQuery(filtro, "a"))
                .append(" (a.status % 2) = 0 ");

        // A positive registro sorts by id descending; otherwise ids run ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC ");
        } else {
            query.append("ORDER BY a.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        // The % wrapping turns the case-insensitive LIKE into a substring test: "ab" becomes
        // "%ab%" and matches "ZAB9".
        if (filtraCodigo) {
            qry.setParameter("filtroCodigo", "%" + filtro.getCodigo() + "%");
        }
        if (filtraNome) {
            qry.setParameter("filtroNome", "%" + filtro.getNome() + "%");
        }

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry;
    }

    /**
     * Unlike buscarPorNome, this accepts only ativo = true, so buyers with a null ativo are left
     * out of the grid.
     */
    @Override
    public List<CompradorDTO> listarGrid() {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.compra.dto.CompradorDTO ")
                .append(" ( ")
                .append("   a.id, a.nome, a.codigo, a.ativo")
                .append(" ) ")
                .append("FROM CompradorCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (a.ativo = true) AND ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (a.status % 2) = 0 ")
                .append("ORDER BY a.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        // The grid is capped at INIT_GRID rows, taken in ascending id order.
        return qry.setMaxResults(INIT_GRID).getResultList();
    }

    public List<CompradorDTO> buscarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.compra.dto.CompradorDTO ")
                .append(" ( ")
                .append("\to.id, coalesce(concat(o.codigo, concat(' - ', o.nome)), o.nome), o.codigo, o.ativo ")
                .append(" ) ")
                .append("FROM CompradorCtrl c ")
                .append("INNER JOIN c.entidade o ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (o.ativo = true OR o.ativo is null) AND")
                .append(" ((lower(o.nome) like lower( :nome )) OR (lower(o.codigo) like lower( :nome ))) AND ")
                .append(" (o.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%");

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * This query is not narrowed by the user's visibility fragment; only the installation passed
     * in and the even-status test restrict it. It selects the Comprador entity rather than a DTO.
     */
    public Comprador buscarPorInstalacao(Integer instalacaoId) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT p ")
                .append("FROM CompradorCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (p.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", instalacaoId);

        // getUniqueResult is called because a single buyer per installation is expected from this
        // query.
        return qry.getUniqueResult();
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        // Each join path starts from the comprador alias declared in the FROM below; renaming one
        // side breaks the other. The list and the report filter go to RelatorioQuery.gerarJoins
        // together with the base FROM.
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN comprador.entidadeSequencia",
                ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN comprador.pessoa",
                ObjetoUtilitario.JOIN_PREFIXO.concat("pessoa")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN comprador.compradorCompradorGrupos",
                "compradorCompradorGrupos"));

        StringBuilder query = new StringBuilder();
        query.append(" FROM CompradorCtrl c ")
                .append("INNER JOIN c.entidade comprador ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }

}
