/*
 * Queries EquipamentoPOS records through EquipamentoPOSCtrl. It offers paged or full lists of
 * EquipamentoPOSDTO filtered by codigo and nome, a name search, a lookup for a given instalacao,
 * and the FROM and joins for custom reports. The list and name-search queries restrict rows to the
 * current user's instalacao and visibility: they append FiltroQuery.addQuery text and later bind
 * its values with FiltroQuery.setParamVisibilidade from the same Visibilidade. In listarPadrao,
 * conditions are added and their parameters bound under identical tests, so the two blocks must
 * change together.
 */
package br.com.norterel.repositorio.erp.fiscal;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.fiscal.EquipamentoPOS;
import br.com.norterel.modelo.erp.fiscal.dto.EquipamentoPOSDTO;
import br.com.norterel.modelo.erp.fiscal.filtro.EquipamentoPOSFiltro;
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
public class EquipamentoPOSRepositorio extends RepositorioBase<EquipamentoPOS> {
    public List listar(EquipamentoPOSFiltro filtro) {
        return listarPadrao(filtro)
                .getPaginationResultList(filtro);
    }

    public List listarSemPaginacao(EquipamentoPOSFiltro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    public MozaikoRepositorioQuery listarPadrao(EquipamentoPOSFiltro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.EquipamentoPOSDTO ")
                .append(" ( ")
                .append("    e.id, e.codigo, e.nome, e.inicio, e.conclusao ")
                .append(" ) ")
                .append("FROM EquipamentoPOSCtrl c ")
                .append("INNER JOIN c.entidade e ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));
        // Each optional condition ends in AND, and the status test appended after them closes the
        // clause. Codigo and nome are matched as case-insensitive substrings.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(e.codigo) LIKE LOWER( :codigo )) AND ");
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(e.nome) LIKE LOWER( :nome )) AND ");
        }
        query.append(" (e.status % 2) = 0 ");
        // A positive registro gives descending ids, newest first; otherwise the order is
        // ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY e.id DESC");
        } else {
            query.append("ORDER BY e.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", '%' + filtro.getNome() + '%');
        }

        // Binds the values that the FiltroQuery.addQuery text expects.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry;
    }

    /**
     * Returns every visible, even-status equipment whose name contains nome, ignoring case, with
     * no ordering applied; an empty nome becomes %% and matches every non-null name. The
     * projection passes id, nome, codigo, ativo, inicio and conclusao, a different argument list
     * from listarPadrao's, so EquipamentoPOSDTO needs a constructor for each shape.
     */
    public List<EquipamentoPOSDTO> buscarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.EquipamentoPOSDTO")
                .append(" ( ")
                .append("   tg.id, tg.nome, tg.codigo, tg.ativo, tg.inicio, tg.conclusao ")
                .append(" ) ")
                .append("FROM EquipamentoPOSCtrl c ")
                .append("INNER JOIN c.entidade tg ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (lower(tg.nome) like lower( :nome )) AND ")
                .append(" (tg.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%");

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Uses the caller's instalacaoId instead of the user's and skips visibility conditions. Only
     * an even-status entity qualifies, and getUniqueResult returns it as a single object.
     */
    public EquipamentoPOS buscarPorInstalacao(Integer instalacaoId) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT p ")
                .append("FROM EquipamentoPOSCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (p.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", instalacaoId);

        return qry.getUniqueResult();
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        var joins = new ArrayList<RelatorioQuery.MozaikoJoin>();

        // Only the entidadeSequencia join is offered, keyed with ObjetoUtilitario.JOIN_PREFIXO.
        // Its path starts from the equipamentoPOS alias declared in the FROM below.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN equipamentoPOS.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

        var query = new StringBuilder();
        query.append(" FROM EquipamentoPOSCtrl c ")
                .append("INNER JOIN c.entidade equipamentoPOS");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
