/*
 * Builds and runs JPQL queries over productive resources, always reached through the
 * RecursoProdutivoCtrl control row so results are limited to the user's installation and
 * visibility. Each query method reads the visibility with retornaVisibilidadeDoUsuario, adds
 * FiltroQuery.addQuery to the WHERE clause, then binds its values with
 * FiltroQuery.setParamVisibilidade once the query exists. The two listing methods share one
 * builder, listarPadrao, and differ only in paging. Both the search and listing queries return
 * only rows whose status is even.
 */
package br.com.norterel.repositorio.erp.manufatura;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.manufatura.RecursoProdutivo;
import br.com.norterel.modelo.erp.manufatura.dto.RecursoProdutivoModeloDTO;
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
public class RecursoProdutivoRepositorio extends RepositorioBase<RecursoProdutivo> {

    /**
     * Finds resources whose ativo is true or null and whose name or code contains nome, ignoring
     * case. It returns each one's id with a label of the form code - name, so code R1 and name
     * Serra give "R1 - Serra". The coalesce falls back to the bare name whenever the concatenation
     * is null. Because nome is wrapped in % on both sides, an empty string matches every row with
     * a non-null name or code.
     */
    public List<RecursoProdutivoModeloDTO> buscarPorNome(String nome) {
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.manufatura.dto.RecursoProdutivoModeloDTO")
                .append(" ( ")
                .append("\tu.id, coalesce(concat(u.codigo, concat(' - ', u.nome)), u.nome) ")
                .append(" ) ")
                .append("FROM RecursoProdutivoCtrl c ")
                .append("INNER JOIN c.entidade u ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (u.ativo = true OR u.ativo is null) AND")
                .append(" ((lower(u.nome) like lower( :nome )) OR (lower(u.codigo) like lower( :nome ))) AND ")
                .append(" (u.status % 2) = 0 ");
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", '%' + nome + '%');
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Returns one page of the listarPadrao query, paged as filtro directs.
     */
    @Override
    public Object listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Builds the shared listing query, which projects into RecursoProdutivoDTO. The INNER JOIN on
     * calendario leaves out resources that have no calendar. The query is returned unexecuted so
     * each caller chooses paged or full results.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.manufatura.dto.RecursoProdutivoDTO")
                .append(" ( ")
                    .append("\ta.id, a.codigo, a.nome, ")
                    .append("\ta.ativo, a.tipo, ca.id, ca.nome ")
                .append(" ) ")
                .append("FROM RecursoProdutivoCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("INNER JOIN a.calendario ca ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));
        // Each optional clause ends with AND so that the fixed status test closes the chain. The
        // same null and empty checks guard the bindings below, and the two must stay in step, or a
        // named parameter is left unbound or set on a query that lacks it.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(a.codigo) LIKE LOWER(:filtroCodigo)) AND ");
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(a.nome) LIKE LOWER(:filtroNome)) AND ");
        }
        query.append(FiltroQuery.addStatusQuery(filtro, "a")).append(" (a.status % 2) = 0 ");
        // A positive registro puts the newest ids first. Zero or a negative value keeps ascending
        // id order.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC");
        } else {
            query.append("ORDER BY a.id");
        }
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());
        // Code and name are matched as substrings: a code filter of 12 becomes %12%, which also
        // matches 120 or A12.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("filtroCodigo", "%" + filtro.getCodigo() + "%");
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("filtroNome", "%" + filtro.getNome() + "%");
        }
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry;
    }
    
    @Override
    public Object listarGrid() {
        return listar(new Filtro(INIT_GRID));
    }

    /**
     * Lists the optional LEFT JOINs a custom report may need, each with its alias. It passes them,
     * the report fields and the base FROM clause to RelatorioQuery.gerarJoins. The root alias
     * recursoProdutivo must match the start of every join path.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN recursoProdutivo.entidadeSequencia",
                ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN recursoProdutivo.recursoProdutivoGrupoOperadores",
                "recursoProdutivoGrupoOperadores"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN recursoProdutivo.recursoProdutivoMaquinas",
                "recursoProdutivoMaquinas"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN recursoProdutivo.recursoProdutivoOperadores",
                "recursoProdutivoOperadores"));
        StringBuilder query = new StringBuilder();
        query.append(" FROM RecursoProdutivoCtrl c ")
                .append("INNER JOIN c.entidade recursoProdutivo ");
        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
