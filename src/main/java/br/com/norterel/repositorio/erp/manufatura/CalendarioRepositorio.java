/*
 * Builds JPQL queries over CalendarioCtrl joined to its calendar entity for the current user. The
 * name search and the list query both filter by installation, add the visibility fragment from
 * FiltroQuery and accept only even status values. listarPadrao returns the query unexecuted so
 * that listar can page it and listarSemPaginacao can run it whole. gerarInnerJoins gives reports a
 * base FROM with joins to the sequence and to the calendar days.
 */
package br.com.norterel.repositorio.erp.manufatura;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.manufatura.Calendario;
import br.com.norterel.modelo.erp.manufatura.dto.CalendarioModeloDTO;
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
public class CalendarioRepositorio extends RepositorioBase<Calendario> {

    /**
     * The label is code ' - ' name, or only the name when codigo is null, because concat then
     * yields null and coalesce takes nome. Rows whose ativo is false are excluded; a null ativo
     * counts as active.
     */
    public List<CalendarioModeloDTO> buscarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.manufatura.dto.CalendarioModeloDTO")
                .append(" ( ")
                .append("\tu.id, coalesce(concat(u.codigo, concat(' - ', u.nome)), u.nome) ")
                .append(" ) ")
                .append("FROM CalendarioCtrl c ")
                .append("INNER JOIN c.entidade u ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (u.ativo = true OR u.ativo is null) AND")
                .append(" ((lower(u.nome) like lower( :nome )) OR (lower(u.codigo) like lower( :nome ))) AND ")
                .append(" (u.status % 2) = 0 ");

        // The name is bound as %name%, so a search for 'turno' matches any nome or codigo
        // containing it in any case. The visibility parameters are set from the Visibilidade used
        // for the fragment.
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
     * Returns the unpaged result of listarPadrao as a plain list.
     */
    public Object listarSemPaginacao(Filtro filtro) {
        return this.listarPadrao(filtro).getResultList();
    }

    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        // This query builds CalendarioDTO with four values, while buscarPorNome builds
        // CalendarioModeloDTO. The fully qualified name in the string is what resolves it, so no
        // import is involved.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.manufatura.dto.CalendarioDTO")
                .append(" ( ")
                .append("\ta.id, a.codigo, ")
                .append("\ta.nome, a.ativo ")
                .append(" ) ");

        query.append("FROM CalendarioCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        // Each optional filter adds a LIKE clause ending in AND, so the next appended condition
        // completes the expression. Its parameter is bound later only under the same test.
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

        // registro above zero lists the largest ids first; otherwise ids ascend.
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
        // Both join paths start from the alias calendario defined below. The sequence join alias
        // carries JOIN_PREFIXO, while the days join uses the bare alias calendarioDias.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN calendario.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN calendario.calendarioDias", "calendarioDias"));

        StringBuilder query = new StringBuilder();
        query.append(" FROM CalendarioCtrl c ").append("INNER JOIN c.entidade calendario ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }

}
