/*
 * Builds JPQL queries over AreaProducaoCtrl joined to its production-area entity, scoped to the
 * current user. buscarPorNome and listarPadrao both filter on the user's installation, insert the
 * FiltroQuery visibility fragment and keep only rows whose status is even. listarPadrao builds the
 * shared list query, which listar runs paged and listarSemPaginacao runs whole. gerarInnerJoins
 * supplies the FROM clause and optional joins for custom reports.
 */
package br.com.norterel.repositorio.erp.manufatura;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.manufatura.AreaProducao;
import br.com.norterel.modelo.erp.manufatura.dto.AreaProducaoDTO;
import br.com.norterel.modelo.erp.manufatura.dto.AreaProducaoModeloDTO;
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
public class AreaProducaoRepositorio extends RepositorioBase<AreaProducao> {

    /**
     * Returns the id and a label of the form code, ' - ', name. A null codigo makes concat yield
     * null, so coalesce falls back to the name: codigo 'A1' with nome 'Corte' gives 'A1 - Corte',
     * and a null codigo gives 'Corte'. Rows with ativo false are dropped, while a null ativo is
     * kept.
     */
    public List<AreaProducaoModeloDTO> buscarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.manufatura.dto.AreaProducaoModeloDTO")
                .append(" ( ")
                .append("\tu.id, coalesce(concat(u.codigo, concat(' - ', u.nome)), u.nome) ")
                .append(" ) ")
                .append("FROM AreaProducaoCtrl c ")
                .append("INNER JOIN c.entidade u ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (u.ativo = true OR u.ativo is null) AND")
                .append(" ((lower(u.nome) like lower( :nome )) OR (lower(u.codigo) like lower( :nome ))) AND ")
                .append(" (u.status % 2) = 0 ");

        // The term is wrapped as %term% and compared in lower case against both nome and codigo,
        // so 'cor' matches 'Corte' or code 'COR1'. The visibility parameters come from the same
        // Visibilidade whose fragment went into the WHERE clause, so the two stay in step.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%");
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    @Override
    public Object listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List<AreaProducaoDTO> listarSemPaginacao(Filtro filtro) {
        return this.listarPadrao(filtro).getResultList();
    }

    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.manufatura.dto.AreaProducaoDTO")
                .append(" ( ")
                .append("\ta.id, a.codigo, a.nome, a.ativo")
                .append(" ) ");

        query.append("FROM AreaProducaoCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        // Each filter is added only when its value is non-null and non-empty. The same booleans
        // later decide whether its parameter is bound, so a clause and its setParameter call must
        // change together.
        boolean filtraCodigo = Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty();
        boolean filtraNome = Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty();
        if (filtraCodigo) {
            query.append(" (LOWER(a.codigo) LIKE LOWER(:filtroCodigo)) AND ");
        }
        if (filtraNome) {
            query.append(" (LOWER(a.nome) LIKE LOWER(:filtroNome)) AND ");
        }

        // The status fragment is built for alias "a" and must leave the WHERE open for the parity
        // test that ends it. A status of 4 passes that test; 3 does not.
        query.append(FiltroQuery.addStatusQuery(filtro, "a"))
                .append(" (a.status % 2) = 0 ");

        // A positive registro sorts the highest ids first; zero or negative sorts ascending.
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
        // The join path refers to the alias areaProducao given in the base FROM below, so the two
        // names must match. gerarJoins receives the candidate joins, the report's column list and
        // the base FROM.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN areaProducao.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

        StringBuilder query = new StringBuilder();
        query.append(" FROM AreaProducaoCtrl c ").append("INNER JOIN c.entidade areaProducao ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }

}
