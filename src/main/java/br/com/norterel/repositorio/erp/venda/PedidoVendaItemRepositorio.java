/*
 * Loads the items of one sales order, optionally narrowed to given item ids. Each item is joined
 * to its order and to the order's establishment so the installation can be checked. The JPQL text
 * and the bound parameters are built under the same conditions, which keeps them in step.
 */
package br.com.norterel.repositorio.erp.venda;

import br.com.norterel.modelo.erp.venda.PedidoVendaItem;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class PedidoVendaItemRepositorio extends RepositorioBase<PedidoVendaItem> {

    public List<PedidoVendaItem> buscarPedidoVendaItensPorId(List<Long> itensId, Long pedidoVendaId) {
        this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT p ")
                .append("FROM PedidoVendaItem p ")
                .append("INNER JOIN p.pedidoVenda pv ")
                .append("INNER JOIN pv.estabelecimento e ")
                .append("WHERE ")
                .append(" ( pv.id = :id )  AND ");
        
        // When mozaikoPos() returns false, items must belong to an establishment of the current
        // installation; otherwise no installation clause is added.
        if (!mozaikoPos()) {
            query.append(" e.instalacaoId = :instalacaoId AND ");
        }
        // A null or empty id list adds no id clause, so every even-status item of the order is
        // returned, ordered by ascending id.
        if (Objects.nonNull(itensId) && !itensId.isEmpty()) {
            query.append(" (p.id in( :itensId ) ) AND ");
        }
        query.append(" (p.status % 2) = 0 ")
                .append("ORDER BY p.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString());

        if (Objects.nonNull(itensId) && !itensId.isEmpty()) {
            qry.setParameter("itensId", itensId);
        }
        if(Objects.nonNull(pedidoVendaId)){
            qry.setParameter("id", pedidoVendaId);
        }
        // Tests the same condition as the clause above, so :instalacaoId is bound only when the
        // query text uses it.
        if (!mozaikoPos()) {
            qry.setParameter("instalacaoId", this.retornaInstalacao());
        }

        return qry.getResultList();
    }

}
