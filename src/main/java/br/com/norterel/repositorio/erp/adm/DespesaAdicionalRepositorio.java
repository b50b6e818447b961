/*
 * Builds JPQL queries over additional-expense records reached through DespesaAdicionalCtrl and
 * projects them into DTOs, each restricted to an installation id. listar and listarSemPaginacao
 * share the query from listarPadrao and differ only in whether it is paginated; the search methods
 * return plain lists and consultar returns a paginated result. The listing and search queries
 * append a FiltroQuery visibility clause to the WHERE text and later call setParamVisibilidade on
 * the created query, so the two steps must stay paired. Conditions are chained with trailing ANDs,
 * and each WHERE ends with the "(status % 2) = 0" test, which also closes that chain.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.DespesaAdicional;
import br.com.norterel.modelo.erp.adm.dto.DespesaAdicionalComTipoDTO;
import br.com.norterel.modelo.erp.adm.dto.DespesaAdicionalComTipoTributoDTO;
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
public class DespesaAdicionalRepositorio extends RepositorioBase<DespesaAdicional> {

    /**
     * Paginates the shared listarPadrao query according to the same Filtro that shaped it.
     */
    @Override
    public Object listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Returns the query unexecuted so callers choose paginated or full results. Each optional
     * clause is added and its parameter is bound under the same non-null and non-empty test; if
     * one check changes without the other, the query gets an unbound or unused named parameter. A
     * code "ab" is bound as "%ab%", and LOWER on both sides makes the match case-insensitive and
     * positioned anywhere in the field.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.DespesaAdicionalComTipoDTO")
             .append(" ( ")
             .append("\ta.id, a.codigo, ")
             .append("\ta.nome, a.tipo, a.ativo")
             .append(" ) ")
             .append("FROM DespesaAdicionalCtrl c ")
             .append("INNER JOIN c.entidade a ")
             .append("WHERE ")
             .append(" (c.instalacaoId = :instalacaoId) AND ")
             .append(FiltroQuery.addQuery(visibilidade));

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(a.codigo) LIKE LOWER( :codigo )) AND ");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(a.nome) LIKE LOWER( :nome )) AND ");
        }

        // The status filter from the Filtro comes before the mandatory even-status test, which
        // carries no trailing AND and so must stay last.
        query.append(FiltroQuery.addStatusQuery(filtro, "a"))
             .append(" (a.status % 2) = 0 ");

        // A positive registro lists the highest ids first; zero or negative lists them in
        // ascending id order.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC");
        } else {
            query.append("ORDER BY a.id");
        }

        // Here the installation comes from the visibility object, whereas consultar takes it from
        // retornaInstalacao().
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry;
    }

    /**
     * Matches one pattern against both name and code, so "fre" becomes "%fre%" and finds either
     * field containing it. The label is "codigo - nome", and coalesce falls back to the bare name
     * when the concatenation evaluates to null. A null ativo counts as active.
     */
    public List<DespesaAdicionalComTipoDTO> buscarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.DespesaAdicionalComTipoDTO")
             .append(" ( ")
             .append("\tu.id, coalesce(concat(u.codigo, concat(' - ', u.nome)), u.nome), u.tipo, u.ativo, u.codigo ")
             .append(" ) ")
             .append("FROM DespesaAdicionalCtrl c ")
             .append("INNER JOIN c.entidade u ")
             .append("WHERE ")
             .append(" (c.instalacaoId = :instalacaoId) AND ")
             .append(FiltroQuery.addQuery(visibilidade))
             .append(" (u.ativo = true OR u.ativo is null) AND")
             .append(" ((lower(u.nome) like lower( :nome )) OR (lower(u.codigo) like lower( :nome ))) AND ")
             .append(" (u.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%");

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * The inner join on dat.tributo keeps only expenses with at least one linked tax, and each
     * linked tax yields its own row carrying t.tipo, so DISTINCT collapses only fully identical
     * rows. Type is an exact match, and the label follows the same code-and-name rule as
     * buscarPorNome.
     */
    public List<DespesaAdicionalComTipoTributoDTO> buscarPorTipoTributo(Integer tipo) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.DespesaAdicionalComTipoTributoDTO")
                .append(" ( ")
                .append("\tu.id, coalesce(concat(u.codigo, concat(' - ', u.nome)), u.nome), u.tipo, u.ativo, u.codigo, t.tipo ")
                .append(" ) ")
                .append("FROM DespesaAdicionalCtrl c ")
                .append("INNER JOIN c.entidade u ")
                .append("LEFT JOIN u.despesaAdicionalTributos dat ")
                .append("INNER JOIN dat.tributo t ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (u.ativo = true OR u.ativo is null) AND")
                .append(" (u.tipo = :tipo) AND ")
                .append(" (u.status % 2) = 0 ");



        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("tipo", tipo);

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Same projection and active rule as buscarPorNome, filtered by exact tipo instead of a text
     * pattern, with no tax join.
     */
    public List<DespesaAdicionalComTipoDTO> buscarPorTipo(Integer tipo) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.DespesaAdicionalComTipoDTO")
                .append(" ( ")
                .append("\tu.id, coalesce(concat(u.codigo, concat(' - ', u.nome)), u.nome), u.tipo, u.ativo, u.codigo ")
                .append(" ) ")
                .append("FROM DespesaAdicionalCtrl c ")
                .append("INNER JOIN c.entidade u ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (u.ativo = true OR u.ativo is null) AND")
                .append(" (u.tipo = :tipo) AND ")
                .append(" (u.status % 2) = 0 ");



        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("tipo", tipo);

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Unlike listarPadrao, the code here is an exact case-insensitive match without wildcards, and
     * the name pattern is tested against both name and code. Each clause is paired with a binding
     * below under an identical condition, and the result is paginated by the Filtro.
     */
    @Override
    public Object consultar(Filtro filtro) {

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.DespesaAdicionalDTO")
             .append("(e.id, e.nome, e.codigo, e.tipo)")
             .append(" FROM DespesaAdicionalCtrl c")
             .append(" INNER JOIN c.entidade e ")
             .append(" WHERE ")
             .append(" (c.instalacaoId = :instalacaoId) AND ")
             .append(FiltroQuery.addQuery(visibilidade));

        query.append(" (e.ativo = true OR e.ativo is null) AND");

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(e.codigo) = LOWER( :codigo )) AND ");
        }

        // The code list applies only when codigo is null; an empty-string codigo adds neither the
        // exact-code clause nor the list clause.
        if(Objects.isNull(filtro.getCodigo())){
            if(Objects.nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()){
                query.append(" (e.codigo IN( :codigos )) AND ");
            }
        }

        // Only null is excluded here, so an empty name binds "%%", which LIKE matches against any
        // non-null name or code.
        if (Objects.nonNull(filtro.getNome())) {
            query.append(" ((LOWER(e.nome) LIKE LOWER( :nome )) OR ")
                  .append(" (LOWER(e.codigo) LIKE LOWER( :nome ))) AND ");
        }

        // An id of zero or below is treated as absent.
        if(Objects.nonNull(filtro.getId()) && filtro.getId() > 0){
            query.append(" (e.id = :id) AND ");
        }

        query.append(FiltroQuery.addStatusQuery(filtro, "e"))
                .append(" (e.status % 2) = 0 ");

        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY e.id DESC ");
        } else {
            query.append("ORDER BY e.id ");
        }

        // Parameters are bound after the text is final, each guarded exactly as its clause was
        // appended above.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
        qry.setParameter("instalacaoId", retornaInstalacao());

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", filtro.getCodigo());
        }

        if(Objects.isNull(filtro.getCodigo())){
            if(Objects.nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()){
                qry.setParameter("codigos", filtro.getCodigos());
            }
        }

        if (Objects.nonNull(filtro.getNome())) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }

        if(Objects.nonNull(filtro.getId()) && filtro.getId() > 0) {
            qry.setParameter("id", filtro.getId());
        }

        return qry.getPaginationResultList(filtro);
    }

    /**
     * Looks up the installation's non-deleted record with no visibility or active filter, and
     * reads it through getUniqueResult, so a single matching row per installation is expected.
     */
    public DespesaAdicional buscarPorInstalacao(Integer instalacaoId) {

        StringBuilder query = new StringBuilder();
        query.append("SELECT p ").append("FROM DespesaAdicionalCtrl c ").append("INNER JOIN c.entidade p ").append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (p.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", instalacaoId);

        return qry.getUniqueResult();
    }

    /**
     * The FROM text fixes the alias despesaAdicional that the candidate join paths start from. The
     * sequence join gets an alias prefixed with JOIN_PREFIXO, and RelatorioQuery.gerarJoins
     * combines the candidates with the report fields onto that FROM text.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {

        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();

        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN despesaAdicional.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

        StringBuilder query = new StringBuilder();
        query.append(" FROM DespesaAdicionalCtrl c ").append("INNER JOIN c.entidade despesaAdicional ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
