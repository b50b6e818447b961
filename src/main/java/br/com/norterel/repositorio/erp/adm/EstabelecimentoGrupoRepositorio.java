/*
 * Queries EstabelecimentoGrupo for list screens and declares its joins for custom reports. listar
 * and listarSemPaginacao run the query from listarPadrao with and without paging; the one-argument
 * listarPadrao takes the current installation, while the two-argument form accepts an explicit
 * one. Optional code and name filters are appended as clauses and bound only when present, and
 * only rows with an even status are returned.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.EstabelecimentoGrupo;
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
public class EstabelecimentoGrupoRepositorio extends RepositorioBase<EstabelecimentoGrupo> {

    @Override
    public Object listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        return listarPadrao(filtro, retornaInstalacao());
    }

    /**
     * Unlike the Empresa list, no per-user establishment visibility applies here; only the
     * installation, the optional filters and the status narrow the rows.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro, Integer instalacaoId) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.adm.dto.EstabelecimentoGrupoDTO(e.id, e.nome, e.codigo, e.ativo) ")
                .append("FROM EstabelecimentoGrupo e ")
                .append("WHERE ")
                .append(" (e.instalacaoId = :instalacaoId) AND ");

        // Each optional clause ends in AND so the even-status test can close the chain; a null or
        // empty filter adds nothing.
        boolean filtraCodigo = Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty();
        if (filtraCodigo) {
            query.append(" (LOWER(e.codigo) LIKE LOWER( :codigo )) AND ");
        }
        boolean filtraNome = Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty();
        if (filtraNome) {
            query.append(" (LOWER(e.nome) LIKE LOWER( :nome )) AND ");
        }
        query.append(FiltroQuery.addStatusQuery(filtro, "e"));
        query.append(" (e.status % 2) = 0 ");

        // A positive registro lists newest ids first, otherwise ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY e.id DESC");
        } else {
            query.append("ORDER BY e.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", instalacaoId);
        // Bound only when its clause exists, as a contains pattern: code x1 becomes %x1% and,
        // after both sides are lowered, matches AX10.
        if (filtraCodigo) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }
        if (filtraNome) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }

        return qry;
    }

    /**
     * Offers the sequence and group-membership joins, both starting from the root alias
     * estabelecimentoGrupo set in the FROM, to RelatorioQuery.gerarJoins with the report fields.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN estabelecimentoGrupo.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO + "entidadeSequencia"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN estabelecimentoGrupo.estabelecimentoGrupoEstabelecimentos", "estabelecimentoGrupoEstabelecimentos"));

        StringBuilder query = new StringBuilder();
        query.append(" FROM EstabelecimentoGrupo estabelecimentoGrupo ");
        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
