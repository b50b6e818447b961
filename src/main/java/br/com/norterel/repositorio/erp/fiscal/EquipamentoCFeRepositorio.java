/*
 * Queries EquipamentoCFe records through EquipamentoCFeCtrl. It offers a paged or full list of
 * EquipamentoCFeDTO projections limited to the current user's instalacao and visibility, a lookup
 * of the entity for an instalacao passed by the caller, and the FROM and joins used by custom
 * reports. listarPadrao builds the JPQL as text and binds parameters afterwards under the same
 * tests that added each condition, so the two must change together.
 */
package br.com.norterel.repositorio.erp.fiscal;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.fiscal.EquipamentoCFe;
import br.com.norterel.modelo.erp.fiscal.filtro.EquipamentoCFeFiltro;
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
public class EquipamentoCFeRepositorio extends RepositorioBase<EquipamentoCFe> {
    @Override
    public Object listar(Filtro filtro) {
        return listarPadrao(filtro)
                .getPaginationResultList(filtro);
    }

    public List listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Requires an EquipamentoCFeFiltro; another Filtro subtype throws ClassCastException.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        return listarPadrao((EquipamentoCFeFiltro) filtro);
    }

    public MozaikoRepositorioQuery listarPadrao(EquipamentoCFeFiltro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.EquipamentoCFeDTO")
                .append(" ( ")
                .append("   e.id, e.codigo, e.inicio, e.conclusao, e.nome ")
                .append(" ) ")
                .append("FROM EquipamentoCFeCtrl c ")
                .append("INNER JOIN c.entidade e ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));
        // Each optional condition ends in AND, and the status test appended after them completes
        // the WHERE clause. Codigo and nome are case-insensitive substring matches.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(e.codigo) LIKE LOWER( :codigo )) AND ");
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(e.nome) LIKE LOWER( :nome )) AND ");
        }
        // Dates are compared by day only, with the formatted value inlined into the query text
        // instead of bound.
        if (Objects.nonNull(filtro.getInicio())) {
            query.append(String.format(" (cast(e.inicio as date) = '%s') AND ", DataHoraUtilitario.formataDataPerfil(filtro.getInicio())));
        }
        if (Objects.nonNull(filtro.getConclusao())) {
            query.append(String.format(" (cast(e.conclusao as date) = '%s') AND ", DataHoraUtilitario.formataDataPerfil(filtro.getConclusao())));
        }
        query.append(" (e.status % 2) = 0 ");
        // A positive registro sorts by descending id, so the newest come first; otherwise the sort
        // is ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY e.id DESC");
        } else {
            query.append("ORDER BY e.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // The search text is wrapped in %, so codigo 01 is bound as %01% and matches anywhere
            // in the value.
            qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", '%' + filtro.getNome() + '%');
        }

        // Binds the values for the clause that FiltroQuery.addQuery appended, from the same
        // Visibilidade.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry;
    }

    /**
     * Unlike listarPadrao, it uses the instalacaoId passed in instead of the user's and adds no
     * visibility conditions. Only an entity with an even status qualifies, and it is returned as a
     * single object through getUniqueResult.
     */
    public EquipamentoCFe buscarPorInstalacao(Integer instalacaoId) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT p ")
                .append("FROM EquipamentoCFeCtrl c ")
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

        // Each entry pairs an optional left join off the equipamentoCFe alias with its key. Only
        // entidadeSequencia carries ObjetoUtilitario.JOIN_PREFIXO; the collections use their bare
        // names.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN equipamentoCFe.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN equipamentoCFe.equipamentoCFeMFes", "equipamentoCFeMFes"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN equipamentoCFe.equipamentoCFeInterfaceRedeWiFiConfigs", "equipamentoCFeInterfaceRedeWiFiConfigs"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN equipamentoCFe.equipamentoCFeRedeLANIPFixoConfigs", "equipamentoCFeRedeLANIPFixoConfigs"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN equipamentoCFe.equipamentoCFeRedeLANPPPoEConfigs", "equipamentoCFeRedeLANPPPoEConfigs"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN equipamentoCFe.equipamentoCFeSATs", "equipamentoCFeSATs"));

        var query = new StringBuilder();
        // The alias equipamentoCFe must match the prefix of every join path listed above.
        query.append(" FROM EquipamentoCFeCtrl c ")
                .append("INNER JOIN c.entidade equipamentoCFe ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
