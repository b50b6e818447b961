/*
 * Counts the events already stored for an establishment that have the same chave and tipo as the
 * given DistribuicaoDfeEvento, reaching them through their parent DistribuicaoDfe. A row counts
 * only when the event's own status and its parent's status are both even.
 */
package br.com.norterel.repositorio.erp.fiscal;

import br.com.norterel.modelo.comum.query.QueryTool;
import br.com.norterel.modelo.erp.fiscal.DistribuicaoDfeEvento;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class DistribuicaoDfeEventoRepositorio extends RepositorioBase<DistribuicaoDfeEvento> {

    public Long existeEvento(DistribuicaoDfeEvento distribuicaoDfeEvento) {
        QueryTool queryTool = new QueryTool();
        queryTool.selectDistinct("count(e.id)")
                .from("DistribuicaoDfe d")
                .innerJoin("d.distribuicaoDfeEventos e")
                .where("(d.estabelecimento.id = :estabelecimentoId)")
                .and("e.chave = :chave")
                .and("e.tipo = :tipo")
                .and("(e.status % 2) = 0")
                .and("(d.status % 2) = 0");

        // The event must reference a DistribuicaoDfe with an estabelecimento, or building the
        // parameters throws NullPointerException. A count query yields zero when nothing matches.
        return (Long) mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("estabelecimentoId", distribuicaoDfeEvento.getDistribuicaoDfe().getEstabelecimento().getId())
                .setParameter("chave", distribuicaoDfeEvento.getChave())
                .setParameter("tipo", distribuicaoDfeEvento.getTipo())
                .setMaxResults(1)
                .getUniqueResult();
    }
}
