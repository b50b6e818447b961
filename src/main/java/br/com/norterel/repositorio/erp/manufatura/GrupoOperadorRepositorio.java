/*
 * Reads operator groups for the user's installation with JPQL built as strings over
 * GrupoOperadorCtrl joined to its entity. Each query pairs FiltroQuery.addQuery, which splices
 * visibility conditions into the WHERE, with FiltroQuery.setParamVisibilidade, which binds their
 * parameters once the query exists, and keeps only rows with an even status. listar and
 * listarSemPaginacao share the query built by listarPadrao and differ only in paging.
 */
package br.com.norterel.repositorio.erp.manufatura;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.manufatura.GrupoOperador;
import br.com.norterel.modelo.erp.manufatura.dto.GrupoOperadorDTO;
import br.com.norterel.modelo.erp.manufatura.dto.GrupoOperadorModeloDTO;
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
public class GrupoOperadorRepositorio extends RepositorioBase<GrupoOperador> {

    /**
     * Matches the text anywhere in the name or the code, ignoring case, by wrapping it in % signs,
     * among groups that are active or have a null active flag. It returns the id and a label of
     * code, dash, name: code G01 and name Solda give "G01 - Solda", and coalesce falls back to the
     * bare name when the concatenation comes out null.
     */
    public List<GrupoOperadorModeloDTO> buscarPorNome(String nome) {
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.manufatura.dto.")
                .append(GrupoOperadorModeloDTO.class.getSimpleName())
                .append(" ( ")
                .append("	u.id, coalesce(concat(u.codigo, concat(' - ', u.nome)), u.nome)")
                .append(" ) ")
                .append("FROM GrupoOperadorCtrl c ")
                .append("INNER JOIN c.entidade u ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (u.ativo = true OR u.ativo is null) AND")
                .append(" ((lower(u.nome) like lower( :nome )) OR (lower(u.codigo) like lower( :nome ))) AND ")
                .append(" (u.status % 2) = 0 ");
        // Visibility parameters are bound after creation because their placeholders come from the
        // fragment added to the WHERE above.
        final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%");

        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Returns a paged result of the shared query; the Filtro drives both the conditions and the
     * page.
     */
    @Override
    public Object listar(Filtro filtro) {
        final MozaikoRepositorioQuery qry = listarPadrao(filtro);

        return qry.getPaginationResultList(filtro);
    }

    /**
     * Runs the same query as listar but returns every matching row at once.
     */
    public List<GrupoOperadorDTO> listarSemPaginacao(Filtro filtro) {
        final MozaikoRepositorioQuery qry = listarPadrao(filtro);

        return qry.getResultList();
    }

    /**
     * Returns the query unexecuted so callers can choose paging. Each optional condition ends in
     * AND, and the closing status parity test ends the chain, so the WHERE stays valid whichever
     * conditions are present.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.manufatura.dto.")
                .append(GrupoOperadorDTO.class.getSimpleName())
                .append(" ( ")
                .append("	a.id, a.codigo, a.nome, a.ativo ")
                .append(" ) ")
                .append("FROM GrupoOperadorCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        // The code and name conditions are added only when their values are non-empty. The same
        // checks gate the parameter binding below, so both places must change together, or the
        // query will hold an unbound or unused parameter.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(a.codigo) LIKE LOWER(:codigo)) AND ");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(a.nome) LIKE LOWER(:nome)) AND ");
        }

        query.append(FiltroQuery.addStatusQuery(filtro, "a"))
                .append(" (a.status % 2) = 0 ");

        // A positive registro sorts by id descending; zero or a negative value sorts ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC");
        } else {
            query.append("ORDER BY a.id");
        }
        final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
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
     * Builds the report FROM clause with alias grupoOperador and passes two optional LEFT JOIN
     * candidates with their aliases, plus the report field list, to RelatorioQuery.gerarJoins.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        final List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN grupoOperador.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN grupoOperador.grupoOperadorOperadores", "grupoOperadorOperadores"));
        StringBuilder query = new StringBuilder();
        query.append(" FROM GrupoOperadorCtrl c ")
        .append("INNER JOIN c.entidade grupoOperador ");
        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
    
}
