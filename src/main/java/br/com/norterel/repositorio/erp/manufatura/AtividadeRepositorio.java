/*
 * Builds JPQL queries over AtividadeCtrl joined to its activity entity, scoped to the current
 * user. The search and list queries bind the user's installation, add the FiltroQuery visibility
 * fragment and keep only even status values. listarPadrao is shared by the paged listar and the
 * unpaged listarSemPaginacao. gerarInnerJoins provides the report FROM clause and its optional
 * join.
 */
package br.com.norterel.repositorio.erp.manufatura;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.manufatura.Atividade;
import br.com.norterel.modelo.erp.manufatura.dto.AtividadeDTO;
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
public class AtividadeRepositorio extends RepositorioBase<Atividade> {

    /**
     * Uses a two-argument AtividadeDTO of id and label, where the label is code ' - ' name. It
     * falls back to the name alone when codigo is null and concat returns null. Only rows whose
     * ativo is true or null are returned.
     */
    public List<AtividadeDTO> buscarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.manufatura.dto.AtividadeDTO")
                .append(" ( ")
                .append("\tu.id, coalesce(concat(u.codigo, concat(' - ', u.nome)), u.nome) ")
                .append(" ) ")
                .append("FROM AtividadeCtrl c ")
                .append("INNER JOIN c.entidade u ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (u.ativo = true OR u.ativo is null) AND")
                .append(" ((lower(u.nome) like lower( :nome )) OR (lower(u.codigo) like lower( :nome ))) AND ")
                .append(" (u.status % 2) = 0 ");

        // The search term becomes %term% and matches nome or codigo case-insensitively. The
        // visibility parameters are bound from the same object whose fragment shaped the query.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%");
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    @Override
    public Object listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    /**
     * Runs the same query as listar but returns the full result list with no paging applied.
     */
    public Object listarSemPaginacao(Filtro filtro) {
        return this.listarPadrao(filtro).getResultList();
    }

    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        // This five-value form adds tipo, unlike the two-value form in buscarPorNome, so
        // AtividadeDTO needs a constructor for each shape.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.manufatura.dto.AtividadeDTO")
                .append(" ( ")
                .append("\ta.id, a.codigo, ")
                .append("\ta.nome, a.tipo, a.ativo")
                .append(" ) ");

        query.append("FROM AtividadeCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        // Code and name filters apply only when non-null and non-empty. For example, nome 'mont'
        // becomes the parameter '%mont%'. The parameter bindings below repeat these tests and must
        // stay paired with them.
        boolean filtraCodigo = Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty();
        boolean filtraNome = Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty();
        if (filtraCodigo) {
            query.append(" (LOWER(a.codigo) LIKE LOWER(:filtroCodigo)) AND ");
        }
        if (filtraNome) {
            query.append(" (LOWER(a.nome) LIKE LOWER(:filtroNome)) AND ");
        }

        query.append(FiltroQuery.addStatusQuery(filtro, "a"))
                .append(" (a.status % 2) = 0 ");

        // registro greater than zero gives a descending id order; otherwise the order is
        // ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC");
        } else {
            query.append("ORDER BY a.id");
        }
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId());
        if (filtraCodigo) {
            qry.setParameter("filtroCodigo", "%" + filtro.getCodigo() + "%");
        }
        if (filtraNome) {
            qry.setParameter("filtroNome", "%" + filtro.getNome() + "%");
        }
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry;
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        // The path uses the alias atividade defined in the base FROM below. Renaming either one
        // breaks the generated report query.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN atividade.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

        StringBuilder query = new StringBuilder();
        query.append(" FROM AtividadeCtrl c ").append("INNER JOIN c.entidade atividade ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }

}
