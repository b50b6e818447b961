/*
 * Reads catalog records through their CatalogoCtrl control rows, limited to the user's
 * installation and visibility and, in every query it runs, to rows with an even status.
 * listarPadrao builds the filtered query once, and listar and listarSemPaginacao only choose paged
 * or full execution. buscarPorNome and listarTodos feed simpler lists, and buscarPorInstalacao
 * takes the installation from its argument. gerarInnerJoins supplies the report FROM clause.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.Catalogo;
import br.com.norterel.modelo.erp.adm.dto.CatalogoModeloDTO;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@SuppressWarnings("Duplicates")
@Repository
public class CatalogoRepositorio extends RepositorioBase<Catalogo> {
    /**
     * Runs the listarPadrao query paged, handing getPaginationResultList the same Filtro that
     * chose the conditions.
     */
    @Override
    public Object listar(Filtro filtro) {
        return listarPadrao(filtro)
                .getPaginationResultList(filtro);
    }

    /**
     * Realiza a pesquisa com filtro, mas sem paginação.
     */
    public Object listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Returned unexecuted so callers choose paged or full results. Each optional WHERE condition
     * ends in AND, and the chain closes with the status test, which has none, so a new condition
     * must be appended before that test.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.CatalogoDTO(a.id, a.nome, a.codigo, a.ativo) ")
                .append("FROM CatalogoCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        // A null or empty code adds nothing. This check must match the one guarding the codigo
        // binding below, so :codigo is in the text exactly when it is bound.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(a.codigo) LIKE LOWER(:codigo)) AND ");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(a.nome) LIKE LOWER(:nome)) AND ");
        }

        query.append(FiltroQuery.addStatusQuery(filtro, "a"));
        // Keeps even statuses only: status 4 passes since 4 % 2 = 0, while status 3 is dropped.
        query.append(" (a.status % 2) = 0 ");

        // A positive registro sorts by id descending and zero or less sorts ascending, e.g.
        // registro 1 gives ids 9, 8, 7.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC");
        } else {
            query.append("ORDER BY a.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        // Os filtros de texto são passados como parâmetros da consulta
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // Wrapped for a contains match, and both sides are lowered, so "ab" becomes "%ab%" and
            // matches code "XABY".
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }

        // Binds the parameters of the addQuery fragment on this same query, using the visibility
        // read at the start.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry;
    }

    /**
     * One :nome value is matched against name or code, and a null ativo counts as active here,
     * whereas listarTodos requires ativo = true.
     */
    public List<CatalogoModeloDTO> buscarPorNome(String nome) {
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.CatalogoModeloDTO(u.id, u.nome, u.codigo) ")
                .append("FROM CatalogoCtrl c ")
                .append("INNER JOIN c.entidade u ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (u.ativo = true OR u.ativo is null) AND")
                .append(" ((lower(u.nome) like lower( :nome )) OR (lower(u.codigo) like lower( :nome ))) AND")
                .append(" (u.status % 2) = 0 ");

        // Java string concatenation turns a null nome into "%null%", which searches for that
        // literal text.
        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%");

        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    @Override
    public List<CatalogoModeloDTO> listarTodos() {
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.CatalogoDTO(a.id, a.nome, a.codigo) ")
                .append("FROM CatalogoCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (a.ativo = true) AND ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (a.status % 2) = 0 ")
                .append("ORDER BY a.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Uses the given installation id instead of the user's and adds no visibility fragment. It
     * returns the whole Catalogo entity rather than a DTO.
     */
    public Catalogo buscarPorInstalacao(Integer instalacaoId) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT p ")
                .append("FROM CatalogoCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (p.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", instalacaoId);

        return qry.getUniqueResult();
    }

    /**
     * Each entry pairs a LEFT JOIN path with the alias it introduces. RelatorioQuery.gerarJoins
     * receives these entries together with the report fields in filtro and the base clause.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();

        joins.add(new RelatorioQuery.MozaikoJoin(
                "LEFT JOIN catalogo.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")
        ));

        joins.add(new RelatorioQuery.MozaikoJoin(
                "LEFT JOIN catalogo.catalogoProdutoGrupoComposicaoItens", "catalogoProdutoGrupoComposicaoItens"
        ));

        joins.add(new RelatorioQuery.MozaikoJoin(
                "LEFT JOIN catalogo.produtoCatalogos", "produtoCatalogos"
        ));

        StringBuilder query = new StringBuilder();
        // The join paths above start from catalogo, so this alias cannot be renamed on its own.
        query.append(" FROM CatalogoCtrl c ")
                .append("INNER JOIN c.entidade catalogo ");
        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
