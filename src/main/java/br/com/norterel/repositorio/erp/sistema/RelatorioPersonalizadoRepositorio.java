/*
 * Reads and runs queries for RelatorioPersonalizado. Lookups join from RelatorioPersonalizadoCtrl
 * to its entidade and are limited to the user's instalacaoId and visibility fragment.
 * buscarPorNome and listarPadrao build JPQL text, create the query and bind parameters in that
 * order; listar and listarSemPaginacao run the listarPadrao query paged or whole. The other
 * methods run a caller-supplied query string, run a query assembled by RelatorioFiltro from
 * returned filter values, or delete parameter rows one at a time.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.erp.sistema.RelatorioPersonalizado;
import br.com.norterel.modelo.erp.sistema.RelatorioPersonalizadoParam;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoDTO;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioFiltro;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class RelatorioPersonalizadoRepositorio extends RepositorioBase<RelatorioPersonalizado> {



    /**
     * Returns reports whose ativo is true or null and whose nome or codigo contains the text,
     * ignoring case, with a codigo - nome label and the raw codigo and ativo. The label falls back
     * to nome when the concat yields null, as it does for a null codigo under SQL null rules.
     */
    public List<RelatorioPersonalizadoDTO> buscarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoDTO")
                .append("( ")
                .append("   u.id, coalesce(concat(u.codigo, concat(' - ', u.nome)), u.nome), u.codigo, u.ativo")
                .append(") ")
                .append("FROM RelatorioPersonalizadoCtrl c ")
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
    
    @Override
    public Object listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(Filtro filtro){
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Returns the built query without running it, so callers choose paging or a full fetch. filtro
     * must not be null, since its getters are read directly.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoDTO")
                .append("(a.id, a.nome, a.codigo, a.ativo) ")
                .append("FROM RelatorioPersonalizadoCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));
        // A null or empty value adds no condition. Reusing these flags for binding keeps each
        // clause and its setParameter together; changing one without the other leaves a parameter
        // unbound or unknown.
        boolean filtraCodigo = Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty();
        boolean filtraNome = Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty();
        if (filtraCodigo) {
            query.append(" (LOWER(a.codigo) LIKE LOWER(:codigoFiltro)) AND ");
        }
        if (filtraNome) {
            query.append(" (LOWER(a.nome) LIKE LOWER(:nomeFiltro)) AND ");
        }
        // addStatusQuery also sits before an AND-joined condition, so its text must be empty or
        // end with AND.
        query.append(FiltroQuery.addStatusQuery(filtro, "a")).append(" (a.status % 2) = 0 ");
        // A registro above zero lists the highest ids first, so registro 3 gives ORDER BY a.id
        // DESC. Otherwise ids ascend.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC");
        } else {
            query.append("ORDER BY a.id");
        }
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());
        if (filtraCodigo) {
            qry.setParameter("codigoFiltro", "%" + filtro.getCodigo() + "%");
        }
        if (filtraNome) {
            qry.setParameter("nomeFiltro", "%" + filtro.getNome() + "%");
        }
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry;
    }

    /**
     * Runs the given query text as is, with no instalacaoId or visibility condition and no
     * parameters bound.
     */
    public List<Object> listarRelatorio(String relatorioQuery) {
        return mozaikoRepositorio.createQuery(relatorioQuery).getResultList();
    }
    
    /**
     * RelatorioFiltro.montarFiltro gets the filter values, the select text, this repository's
     * mozaikoRepositorio and the user's visibility, and returns a query that is executed here in
     * full, without paging.
     */
    public List<Object> gerarRelatorio(List<RelatorioPersonalizadoRetornoDTO> filtro, StringBuilder querySelect) {
        MozaikoRepositorioQuery query = RelatorioFiltro
                .montarFiltro(filtro, querySelect, mozaikoRepositorio, retornaVisibilidadeDoUsuario());
        return query.getResultList();
    }

    /**
     * Issues one deletar call per parameter, in list order; an empty list deletes nothing.
     */
    public void removerParametrosDoRelatorio(List<RelatorioPersonalizadoParam> relatorioPersonalizadoParamDB) {
        relatorioPersonalizadoParamDB.forEach(param -> {
            mozaikoRepositorio.deletar(param);
        });
    }
}
