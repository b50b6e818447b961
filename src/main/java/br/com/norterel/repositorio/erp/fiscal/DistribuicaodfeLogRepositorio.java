/*
 * Lists DistribuicaoDfe log entries as DistribuicaoDfeLogGridDTO rows, paged by the filter.
 * listarPadrao first builds the JPQL with QueryTool, adding a condition for each filter field that
 * is set, then binds parameters under the same tests. Both passes must change together, since a
 * condition without its parameter, or a parameter without its condition, makes the query fail. The
 * establishment list comes from the filter or, when that is empty, from the user's visibility.
 */
package br.com.norterel.repositorio.erp.fiscal;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.query.QueryTool;
import br.com.norterel.modelo.comum.query.QueryWhere;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.fiscal.DistribuicaodfeLog;
import br.com.norterel.modelo.erp.fiscal.filtro.DistribuicaoDfeLogFiltro;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class DistribuicaodfeLogRepositorio extends RepositorioBase<DistribuicaodfeLog> {
    public Object listar(DistribuicaoDfeLogFiltro filtro) {
        return listarPadrao(filtro)
                .getPaginationResultList(filtro);
    }

    private MozaikoRepositorioQuery listarPadrao(DistribuicaoDfeLogFiltro filtro) {
        QueryTool queryTool = new QueryTool();
        QueryWhere queryWhere = queryTool
                .selectDistinct(""
                        .concat(" new br.com.norterel.modelo.erp.fiscal.dto.DistribuicaoDfeLogGridDTO ")
                        .concat(" ( ")
                        .concat("   l.id, l.dataHora, l.tipo, l.situacao, l.mensagem ")
                        .concat(" ) "))
                .from("DistribuicaodfeLog l")
                .innerJoin("l.distribuicaoDfe d")
                .leftJoin("d.distribuicaoDfeNfes n")
                .where("(l.status % 2) = 0");

        // This condition is added every time, so the estabelecimentos parameter is always bound
        // below, either from the filter or from the user's visibility.
        queryWhere.and("d.estabelecimento IN( :estabelecimentos )");

        // Filters by the id of a joined DistribuicaoDfeNfe, not by the log id. A null or
        // non-positive id adds nothing.
        if (Objects.nonNull(filtro.getId()) && filtro.getId() > 0) {
            queryWhere.and("n.id = :id");
        }

        if (Objects.nonNull(filtro.getTipo())) {
            queryWhere.and("l.tipo = :tipo");
        }

        if (Objects.nonNull(filtro.getSituacao())) {
            queryWhere.and("l.situacao = :situacao");
        }

        // An empty message is treated like null and adds no condition.
        if (Objects.nonNull(filtro.getMensagem()) && !filtro.getMensagem().isEmpty()) {
            queryWhere.and("(LOWER(l.mensagem) LIKE LOWER( :mensagem ))");
        }

        // Both ends give BETWEEN, only a start gives >= and only an end gives <=. The dates are
        // formatted into the text by formataDataPerfil rather than bound, and a range with neither
        // end adds nothing.
        if (Objects.nonNull(filtro.getDataHora())) {
            if (Objects.nonNull(filtro.getDataHora().getStartDate()) && Objects.nonNull(filtro.getDataHora().getEndDate())) {
                queryWhere.and(String.format("(l.dataHora BETWEEN '%s' AND '%s')", DataHoraUtilitario.formataDataPerfil(filtro.getDataHora().getStartDate()), DataHoraUtilitario.formataDataPerfil(filtro.getDataHora().getEndDate())));
            } else if (Objects.nonNull(filtro.getDataHora().getStartDate())) {
                queryWhere.and(String.format("(l.dataHora >= '%s')", DataHoraUtilitario.formataDataPerfil(filtro.getDataHora().getStartDate())));
            } else if (Objects.nonNull(filtro.getDataHora().getEndDate())) {
                queryWhere.and(String.format("(l.dataHora <= '%s')", DataHoraUtilitario.formataDataPerfil(filtro.getDataHora().getEndDate())));
            }
        }
        // Newest entries come first, by descending id.
        queryWhere.orderByDesc("l.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(queryTool.toSQL());


        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
        } else {
            Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimentos());
        }

        if (Objects.nonNull(filtro.getId()) && filtro.getId() > 0) {
            qry.setParameter("id", filtro.getId());
        }

        if (Objects.nonNull(filtro.getTipo())) {
            qry.setParameter("tipo", filtro.getTipo());
        }

        if (Objects.nonNull(filtro.getSituacao())) {
            qry.setParameter("situacao", filtro.getSituacao());
        }

        if (Objects.nonNull(filtro.getMensagem()) && !filtro.getMensagem().isEmpty()) {
            // The message is wrapped in % so the case-insensitive LIKE matches anywhere: a message
            // of erro is bound as %erro%.
            qry.setParameter("mensagem", '%' + filtro.getMensagem() + '%');
        }

        return qry;
    }
}
