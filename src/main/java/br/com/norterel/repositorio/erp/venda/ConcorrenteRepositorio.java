/*
 * Queries competitors through their ConcorrenteCtrl control records. Each of its two queries is
 * limited to the user's installation, the visibility fragment from FiltroQuery.addQuery and even
 * status. listarPadrao builds the filtered listing that listar and listarSemPaginacao execute,
 * buscarPorNome serves name lookups, and gerarInnerJoins provides the report FROM clause.
 */
package br.com.norterel.repositorio.erp.venda;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.venda.Concorrente;
import br.com.norterel.modelo.erp.venda.dto.ConcorrenteDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class ConcorrenteRepositorio extends RepositorioBase<Concorrente> {

    /**
     * Runs listarPadrao one page at a time with the paging data carried by the filter.
     */
    @Override
    public List<ConcorrenteDTO> listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List<ConcorrenteDTO> listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Optional code and name substring conditions each end in AND. They are followed by the status
     * fragment from FiltroQuery.addStatusQuery for alias e and then the closing even-status test.
     * A positive registro sorts newest id first; otherwise ids ascend.
     */
    public MozaikoRepositorioQuery listarPadrao(final Filtro filtro) {

        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        final StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.venda.dto.ConcorrenteDTO ")
                .append(" ( ")
                .append("   e.id, e.nome, e.codigo, e.ativo")
                .append(" ) ")
                .append("FROM ConcorrenteCtrl c ")
                .append("INNER JOIN c.entidade e ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(e.codigo) LIKE LOWER( :codigo )) AND ");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(e.nome) LIKE LOWER( :nome )) AND ");
        }

        query.append(FiltroQuery.addStatusQuery(filtro, "e"))
                .append(" (e.status % 2) = 0 ");

        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY e.id DESC ");
        } else {
            query.append("ORDER BY e.id");
        }

        final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        // These bindings repeat the tests used when building the text, so a parameter is set
        // exactly when its placeholder exists; codigo "ab" is bound as "%ab%".
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }

        // Binds the visibility fragment's values on the query built from this same Visibilidade.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry;
    }

    /**
     * Matches only the name, not the code, case-insensitively as a substring, among competitors
     * whose ativo is true or null. The results have no ORDER BY, so they come back unordered. A
     * null nome becomes "%null%".
     */
    public List<ConcorrenteDTO> buscarPorNome(String nome) {

        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        final StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.venda.dto.ConcorrenteDTO ")
                .append(" ( ")
                .append("\te.id, e.nome, e.codigo, e.ativo ")
                .append(" ) ")
                .append("FROM ConcorrenteCtrl c ")
                .append("INNER JOIN c.entidade e ")
                .append("WHERE ")
                .append(" (c.instalacaoId =  :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (e.ativo = true OR e.ativo is null) AND ")
                .append(" (lower(e.nome) like lower( :nome )) AND ")
                .append(" (e.status % 2) = 0 ");

        final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%");

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Returns the report FROM clause with the alias concorrente and one candidate LEFT JOIN to the
     * sequence, aliased with the ObjetoUtilitario.JOIN_PREFIXO prefix. RelatorioQuery.gerarJoins
     * combines these with the report fields.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {

        //Joins
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN concorrente.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

        StringBuilder query = new StringBuilder();
        query.append(" FROM ConcorrenteCtrl c ")
                .append("INNER JOIN c.entidade concorrente");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
