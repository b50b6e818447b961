/*
 * Reads active inventory items, meaning those with an even status, for one inventory: either all
 * of them or only those whose product is outside a given list of counted products.
 */
package br.com.norterel.repositorio.erp.estoque;

import br.com.norterel.modelo.comum.query.QueryTool;
import br.com.norterel.modelo.erp.estoque.InventarioItem;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class InventarioItemRepositorio extends RepositorioBase<InventarioItem> {

    /**
     * Returns the inventory's items whose product is not in produtosContados, that is, products
     * that received no count. With counted products [1, 2], the items for product 3 are returned.
     * The list is bound directly into NOT IN.
     */
    public List<InventarioItem> listarInventarioItemSemContagem(List<Long> produtosContados, Long inventarioId) {

        QueryTool queryTool = new QueryTool();
        queryTool.selectDistinct("ii")
                .from("InventarioItem ii")
                .innerJoin("ii.inventario i")
                .innerJoin("ii.produto p")
                .where("i.id = :inventarioId")
                .and("p.id NOT IN( :produtos )")
                .and("(ii.status % 2) = 0");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("inventarioId", inventarioId)
                .setParameter("produtos", produtosContados);

        return qry.getResultList();
    }

    /**
     * Returns all active items of the inventory, with no product filter.
     */
    public List<InventarioItem> listarInventarioItem(Long inventarioId) {

        QueryTool queryTool = new QueryTool();
        queryTool.selectDistinct("ii")
                .from("InventarioItem ii")
                .innerJoin("ii.inventario i")
                .where("i.id = :inventarioId")
                .and("(ii.status % 2) = 0");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("inventarioId", inventarioId);

        return qry.getResultList();
    }
}
