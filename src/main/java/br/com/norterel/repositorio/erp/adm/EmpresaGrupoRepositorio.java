/*
 * Lists company groups projected to EmpresaGrupoDTO, filtered by installation, optional code and
 * name substrings and the Filtro's status, and declares the joins offered to custom reports.
 * Unlike the expense queries, it reads EmpresaGrupo directly through its own instalacaoId and adds
 * no visibility clauses. listar and listarSemPaginacao both go through listarPadrao, which
 * resolves the current installation and delegates to the overload taking an explicit id. That
 * overload returns the query unexecuted, so each caller chooses paginated or full results.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.EmpresaGrupo;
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
public class EmpresaGrupoRepositorio extends RepositorioBase<EmpresaGrupo> {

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
     * The explicit instalacaoId lets a caller query an installation other than the one
     * retornaInstalacao() gives. Code and name clauses and their "%value%" bindings share the same
     * non-null and non-empty guards and must change together.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro, Integer instalacaoId) {

        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.adm.dto.EmpresaGrupoDTO(e.id, e.nome, e.codigo, e.ativo) ")
                .append("FROM EmpresaGrupo e ")
                .append("WHERE ")
                .append(" (e.instalacaoId = :instalacaoId) AND ");

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(e.codigo) LIKE LOWER( :codigo )) AND ");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(e.nome) LIKE LOWER( :nome )) AND ");
        }

        // The even-status test has no trailing AND and closes the chain of conditions opened
        // above.
        query.append(FiltroQuery.addStatusQuery(filtro, "e")).append(" (e.status % 2) = 0 ");

        // A positive registro orders by descending id, and any other value orders ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY e.id DESC");
        } else {
            query.append("ORDER BY e.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", instalacaoId);

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }

        return qry;
    }

    /**
     * Both candidate join paths start from the alias empresaGrupo set in the FROM text. Only the
     * sequence join's alias carries JOIN_PREFIXO, while the member-company join keeps the plain
     * alias empresaGrupoEmpresas.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();

        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN empresaGrupo.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN empresaGrupo.empresaGrupoEmpresas", "empresaGrupoEmpresas"));

        StringBuilder query = new StringBuilder();
        query.append(" FROM EmpresaGrupo empresaGrupo ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
