/*
 * Builds and runs JPQL queries over units of measure (UnidadeMedida), reached through
 * UnidadeMedidaCtrl rows. listarPadrao and listarFiscal build filtered listings whose shape
 * depends on mozaikoPos(): when it is true the entity is reached by RIGHT JOIN and no installation
 * condition is written or bound, otherwise results are limited to the installation of the user's
 * visibility. listar and listarSemPaginacao run the listarPadrao query paged or whole, listarTodos
 * and buscarPorNome return active units for selection lists, buscarPorInstalacao fetches a unit by
 * installation, and gerarInnerJoins prepares report joins. Each optional clause is appended to the
 * text and bound to its parameter under the same condition.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.UnidadeMedida;
import br.com.norterel.modelo.erp.adm.dto.UnidadeMedidaDTO;
import br.com.norterel.modelo.erp.adm.dto.UnidadeMedidaModeloDTO;
import br.com.norterel.modelo.erp.adm.filtro.UnidadeMedidaFiltro;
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
public class UnidadeMedidaRepositorio extends RepositorioBase<UnidadeMedida> {

    @Override
    public Object listar(Filtro filtro) {
        // Runs the shared listing query with the paging settings carried by the filter.
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * The bitwise test drops any status with the lowest bit set: status 5 is excluded, status 6
     * passes. Unlike the shift listing, units must also have ativo true. The query is returned
     * unexecuted so callers choose paged or full results.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.UnidadeMedidaDTO(m.id, m.codigo, m.nome, m.sigla, m.ativo) ")
                .append("FROM UnidadeMedidaCtrl c ");

        // Both branches leave an open "AND", so the visibility fragment and the optional clauses
        // can follow directly.
        if (mozaikoPos()) {
            query.append("RIGHT JOIN c.entidade m ")
                    .append("WHERE ")
                    .append(" bitwise(m.status, 1) != 1 AND ");
        } else {
            query.append("INNER JOIN c.entidade m ")
                    .append("WHERE ")
                    .append(" (c.instalacaoId = :instalacaoId) AND ")
                    .append(" bitwise(m.status, 1) != 1 AND ");
        }

        query.append(FiltroQuery.addQuery(visibilidade));

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(m.codigo) LIKE LOWER( :codigo )) AND ");
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(m.nome) LIKE LOWER( :nome )) AND ");
        }
        // Restricts the listing to the given ids; the whole list is bound to :ids further down.
        if (Objects.nonNull(filtro.getIds()) && !filtro.getIds().isEmpty()) {
            query.append(String.format(" (m.id IN(:ids)) AND ", filtro.getCodigo() ));
        }
        
        // The ativo test is the one clause without a trailing AND, so it must stay last before
        // ORDER BY.
        query.append(FiltroQuery.addStatusQuery(filtro, "m"))
                .append(" m.ativo = true ");

        // A positive registro lists the highest ids first; otherwise ids come in ascending order.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY m.id DESC");
        } else {
            query.append("ORDER BY m.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
        
        // Bound only outside mozaikoPos(), because only that branch writes :instalacaoId into the
        // text.
        if (!mozaikoPos()) {
            qry.setParameter("instalacaoId", visibilidade.getInstalacaoId());
        }

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }

        if (Objects.nonNull(filtro.getIds()) && !filtro.getIds().isEmpty()) {
            qry.setParameter("ids", filtro.getIds()); 
        }
         
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry;
    }

    /**
     * Follows the same construction as listarPadrao, adds an exact filter on sigla, and executes
     * at once, returning the full list with no paging.
     */
    public List<UnidadeMedidaDTO> listarFiscal(UnidadeMedidaFiltro filtro) {

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.UnidadeMedidaDTO(m.id, m.codigo, m.nome, m.sigla, m.ativo) ")
                .append("FROM UnidadeMedidaCtrl c ");

        if (mozaikoPos()) {
            query.append("RIGHT JOIN c.entidade m ")
                    .append("WHERE ")
                    .append(" bitwise(m.status, 1) != 1 AND ");
        } else {
            query.append("INNER JOIN c.entidade m ")
                    .append("WHERE ")
                    .append(" (c.instalacaoId = :instalacaoId) AND ")
                    .append(" bitwise(m.status, 1) != 1 AND ");
        }

        query.append(FiltroQuery.addQuery(visibilidade));

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(m.codigo) LIKE LOWER( :codigo )) AND ");
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(m.nome) LIKE LOWER( :nome )) AND ");
        }
        // Keeps only units whose sigla equals one entry of the list: siglas ["KG", "UN"] admit
        // exactly those two abbreviations, with no wildcard matching.
        if (Objects.nonNull(filtro.getSiglas()) && !filtro.getSiglas().isEmpty()) {
            query.append(" (m.sigla IN( :siglas )) AND ");
        }
        if (Objects.nonNull(filtro.getIds()) && !filtro.getIds().isEmpty()) {
            query.append(String.format(" (m.id IN(:ids)) AND ", filtro.getCodigo() ));
        }

        query.append(FiltroQuery.addStatusQuery(filtro, "m"))
                .append(" m.ativo = true ");

        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY m.id DESC");
        } else {
            query.append("ORDER BY m.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }

        if (Objects.nonNull(filtro.getSiglas()) && !filtro.getSiglas().isEmpty()) {
            qry.setParameter("siglas", filtro.getSiglas());
        }

        // Parameters are named, so binding order does not matter; this one follows the same
        // mozaikoPos() condition that decided whether the text mentions it.
        if (!mozaikoPos()) {
            qry.setParameter("instalacaoId", visibilidade.getInstalacaoId());
        }
        
        if (Objects.nonNull(filtro.getIds()) && !filtro.getIds().isEmpty()) {
            qry.setParameter("ids", filtro.getIds());
        }

        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Ignores mozaikoPos() and always filters by the visibility's installation; returns only units
     * with ativo true and an even status, ordered by ascending id, without paging.
     */
    @Override
    public List<UnidadeMedidaModeloDTO> listarTodos() {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.UnidadeMedidaDTO(m.id, m.nome, m.codigo) ")
                .append("FROM UnidadeMedidaCtrl c ")
                .append("INNER JOIN c.entidade m ")
                .append("WHERE ")
                .append(" (m.ativo = true) AND ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        query
                .append(" (m.status % 2) = 0 ")
                .append("ORDER BY m.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId());
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * The label joins code and name, so code "KG" and name "Quilograma" give "KG - Quilograma";
     * when the concatenation yields null, coalesce falls back to the bare name. One :nome value is
     * tested against both name and code, and units with ativo null are included.
     */
    public List<UnidadeMedidaModeloDTO> buscarPorNome(String nome) {
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.UnidadeMedidaDTO(m.id, coalesce(concat(m.codigo, concat(' - ', m.nome)), m.nome)) ")
                .append("FROM UnidadeMedidaCtrl c ")
                .append("INNER JOIN c.entidade m ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (m.ativo = true OR m.ativo is null) AND")
                .append(" ((lower(m.nome) like lower( :nome )) OR (lower(m.codigo) like lower( :nome ))) AND")
                .append(" (m.status % 2) = 0 ");

        // The installation comes from retornaInstalacao() rather than from a visibility, and no
        // visibility fragment is added to this query.
        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", retornaInstalacao())
                .setParameter("nome", "%" + nome + "%").getResultList();
    }

    /**
     * Uses the installation id passed in and applies no user visibility filter; getUniqueResult
     * expects at most one matching unit.
     */
    public UnidadeMedida buscarPorInstalacao(Integer instalacaoId) {
        StringBuilder query = new StringBuilder();

        query.append("SELECT p ")
                .append("FROM UnidadeMedidaCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (p.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", instalacaoId);

        return qry.getUniqueResult();
    }

    /**
     * The join paths refer to the alias "unidadeMedida" declared in the base FROM, so the two must
     * change together. The sequence join's alias carries JOIN_PREFIXO while the variations join
     * uses a plain alias; RelatorioQuery.gerarJoins receives these candidates with the requested
     * report fields and the base clause.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {

        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin(
                "LEFT JOIN unidadeMedida.entidadeSequencia",
                ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin(
                "LEFT JOIN unidadeMedida.unidadeMedidaVariacoes",
                "unidadeMedidaVariacoes"));

        StringBuilder query = new StringBuilder();
        query.append(" FROM UnidadeMedidaCtrl c ").append("INNER JOIN c.entidade unidadeMedida ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
