/*
 * Builds JPQL-style queries over seller groups, reached through VendedorGrupoCtrl joined to its
 * entity and scoped by installation id. listarPadrao serves both paged and full listings with
 * optional code and name filters, visibility and an even-status rule. buscarPorNome runs a
 * combined name-or-code lookup. gerarInnerJoins gives reports a single optional join.
 */
package br.com.norterel.repositorio.erp.venda;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.venda.VendedorGrupo;
import br.com.norterel.modelo.erp.venda.dto.VendedorGrupoDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class VendedorGrupoRepositorio extends RepositorioBase<VendedorGrupo> {

    @Override
    public List<VendedorGrupoDTO> listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    /**
     * Runs the same listing query and returns every matching row.
     */
    public List<VendedorGrupoDTO> listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Every appended fragment ends with AND until the closing status test, so optional clauses can
     * be added in any combination. The code and name parameters are bound only under the flags
     * that added their clauses. Example: nome "sul" binds "%sul%" and matches "Zona Sul"
     * case-insensitively.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.venda.dto.VendedorGrupoDTO ")
                .append(" ( ")
                .append("   a.id, a.nome, a.codigo, a.ativo")
                .append(" ) ")
                .append("FROM VendedorGrupoCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));
        // Null or empty texts are treated as no filter.
        boolean temCodigo = (Objects.nonNull(filtro.getCodigo())) && (!filtro.getCodigo().isEmpty());
        boolean temNome = (Objects.nonNull(filtro.getNome())) && (!filtro.getNome().isEmpty());
        if (temCodigo) {
            query.append(" (LOWER(a.codigo) LIKE LOWER(:codigo)) AND ");
        }
        if (temNome) {
            query.append(" (LOWER(a.nome) LIKE LOWER(:nome)) AND ");
        }
        query.append(FiltroQuery.addStatusQuery(filtro, "a"))
                .append(" (a.status % 2) = 0 ");
        // A positive registro sorts ids descending; otherwise they sort ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC ");
        } else {
            query.append("ORDER BY a.id");
        }
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());
        if (temCodigo) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }
        if (temNome) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }
        // Binds the values used by the visibility fragment added to the WHERE.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry;
    }

    /**
     * Matches one text against name or code, and keeps groups whose ativo is true or null. The
     * label is "code - name", and it falls back to the name when the code is null and the
     * concatenation is null. A null argument becomes "%null%".
     */
    public List<VendedorGrupoDTO> buscarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.venda.dto.VendedorGrupoDTO")
                .append(" ( ")
                .append(" u.id, coalesce(concat(u.codigo, concat(' - ', u.nome)), u.nome), u.codigo ")
                .append(" ) ")
                .append("FROM VendedorGrupoCtrl c ")
                .append("INNER JOIN c.entidade u ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (u.ativo = true OR u.ativo is null) AND ")
                .append(" ((lower(u.nome) like lower( :nome )) OR (lower(u.codigo) like lower( :nome ))) AND")
                .append(" (u.status % 2) = 0 ");
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%");
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Offers only the sequence join, keyed by its prefixed alias, and hands it to
     * RelatorioQuery.gerarJoins with the report fields and the base FROM.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN vendedorGrupo.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        StringBuilder query = new StringBuilder();
        // The vendedorGrupo alias must match the one the join path above starts from.
        query.append(" FROM VendedorGrupoCtrl c ")
                .append("INNER JOIN c.entidade vendedorGrupo ");
        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }

}
