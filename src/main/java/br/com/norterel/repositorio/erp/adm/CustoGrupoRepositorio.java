/*
 * Follows the same pattern for cost groups: each query reaches CustoGrupo through its
 * CustoGrupoCtrl row, stays within one installation and keeps only even-status rows. listarPadrao
 * builds the filtered and ordered DTO query that listar pages and listarSemPaginacao returns in
 * full. buscarPorNome returns labelled DTOs for lookups, and buscarPorInstalacao returns the
 * entity without the user's visibility fragment. gerarInnerJoins gives custom reports their FROM
 * clause and candidate joins.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.CustoGrupo;
import br.com.norterel.modelo.erp.adm.dto.CustoGrupoDTO;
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
public class CustoGrupoRepositorio extends RepositorioBase<CustoGrupo> {

    @Override
    public Object listar(Filtro filtro) {

        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(Filtro filtro) {

        return listarPadrao(filtro).getResultList();
    }

    /**
     * Conditions are appended and their parameters bound under the same null-and-empty checks;
     * changing one check without the other leaves a named parameter unbound or unused. Each
     * condition ends with AND so the status test always closes the chain.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        // The selection must match a CustoGrupoDTO constructor taking id, nome, codigo and ativo
        // in that order.
        query.append("SELECT DISTINCT ")
                .append("new br.com.norterel.modelo.erp.adm.dto.CustoGrupoDTO")
                .append("(a.id, a.nome, a.codigo, a.ativo) ")
                .append("FROM CustoGrupoCtrl c ").append("INNER JOIN c.entidade a ").append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ").append(FiltroQuery.addQuery(visibilidade));

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()){
            query.append(" (LOWER(a.codigo) LIKE LOWER( :codigo )) AND ");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()){
            query.append(" (LOWER(a.nome) LIKE LOWER( :nome )) AND ");
        }

        query.append(FiltroQuery.addStatusQuery(filtro, "a"))
                .append(" (a.status % 2) = 0 ");

        // A positive registro orders by id descending; any other value orders by id ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC");
        } else {
            query.append("ORDER BY a.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()){
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()){
            // Both text filters are contains matches that ignore case, so nome "tin" finds
            // "Painting".
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry;
    }

    /**
     * The label reads "codigo - nome" and falls back to nome when the concatenation yields null.
     * nome is searched inside both nome and codigo, and only active or unset-active groups are
     * returned.
     */
    public List<CustoGrupoDTO> buscarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT ")
                .append("new br.com.norterel.modelo.erp.adm.dto.CustoGrupoDTO")
                .append("(u.id, coalesce(concat(u.codigo, concat(' - ', u.nome)), u.nome), u.codigo) ")
                .append("FROM CustoGrupoCtrl c ").append("INNER JOIN c.entidade u ").append("WHERE ")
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

    /**
     * Loads the installation's group as an entity, with no visibility fragment and no active
     * check, so an inactive group can still be returned.
     */
    public CustoGrupo buscarPorInstalacao(Integer instalacaoId) {
        StringBuilder query = new StringBuilder();

        query.append("SELECT p ")
                .append("FROM CustoGrupoCtrl c ").append("INNER JOIN c.entidade p ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (p.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", instalacaoId);

        return qry.getUniqueResult();
    }

    /**
     * The alias custoGrupo must match the start of each join path below. RelatorioQuery.gerarJoins
     * combines these candidate joins with the report fields in filtro.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {

        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();

        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN custoGrupo.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN custoGrupo.custoGrupoCustos", "custoGrupoCustos"));

        StringBuilder query = new StringBuilder();

        query.append(" FROM CustoGrupoCtrl c ")
                .append("INNER JOIN c.entidade custoGrupo ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
