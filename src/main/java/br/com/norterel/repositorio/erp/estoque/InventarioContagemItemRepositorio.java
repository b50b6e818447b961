/*
 * Queries and updates the items of an inventory count, and every query here looks only at rows
 * whose status is even. An item is identified by its count, product and unit-measure factor
 * together: one method counts such rows, another returns the id of the match. Sequence numbers for
 * a count are read highest first, and the update rewrites an item's quantity in place by id.
 */
package br.com.norterel.repositorio.erp.estoque;

import br.com.norterel.modelo.comum.query.QueryTool;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.estoque.InventarioContagemItem;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.math.BigDecimal;

import org.springframework.stereotype.Repository;

@Repository
public class InventarioContagemItemRepositorio extends RepositorioBase<InventarioContagemItem> {

    /**
     * Counts items of the given count with this product and unit-measure factor; COUNT yields 0
     * when none match, so the cast result is not null in that case.
     */
    public long produtoCadastrado(Long inventarioContagemId, Long produtoId, Long produtoUnidadeMedidaFatorId) {
        QueryTool queryTool = new QueryTool();
        queryTool.select("COUNT(i.id)")
                .from("InventarioContagemItem i")
                .innerJoin("i.produto p")
                .innerJoin("i.produtoUnidadeMedidaFator f")
                .innerJoin("i.inventarioContagem c")
                .where("c.id = :id")
                .and("p.id = :produtoId")
                .and("f.id = :produtoUnidadeMedidaFatorId")
                .and("i.status % 2 = 0");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("id", inventarioContagemId)
                .setParameter("produtoId", produtoId)
                .setParameter("produtoUnidadeMedidaFatorId", produtoUnidadeMedidaFatorId);
        return (Long) qry.getUniqueResult();
    }

    /**
     * Reads the count's item sequences with null read as 0, ordered highest first, and returns
     * what getUniqueResult gives for that ordered result.
     */
    public Integer getSequenciaItem(Long inventarioContagemId) {
        QueryTool queryTool = new QueryTool();
        queryTool.select("COALESCE(i.sequencia, 0)")
                .from("InventarioContagemItem i")
                .innerJoin("i.inventarioContagem c")
                .where("c.id = :id")
                .and("i.status % 2 = 0")
                .orderByDesc("i.sequencia");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("id", inventarioContagemId);
        return qry.getUniqueResult();
    }

    /**
     * Same criteria as produtoCadastrado, but selects the item id instead of counting.
     */
    public Long getInventarioContagemItemId(Long inventarioContagemId, Long produtoId, Long produtoUnidadeMedidaFatorId) {
        QueryTool queryTool = new QueryTool();
        queryTool.select("i.id")
                .from("InventarioContagemItem i")
                .innerJoin("i.produto p")
                .innerJoin("i.produtoUnidadeMedidaFator f")
                .innerJoin("i.inventarioContagem c")
                .where("c.id = :id")
                .and("p.id = :produtoId")
                .and("f.id = :produtoUnidadeMedidaFatorId")
                .and("i.status % 2 = 0");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("id", inventarioContagemId)
                .setParameter("produtoId", produtoId)
                .setParameter("produtoUnidadeMedidaFatorId", produtoUnidadeMedidaFatorId);
        return qry.getUniqueResult();
    }

    /**
     * Bulk UPDATE by id that sets the quantity, stamps edicao with DataHoraUtilitario.dataUTC()
     * and resets status to 0. Since 0 is even, the row then passes the status % 2 = 0 checks in
     * the queries above; an id matching no row updates nothing.
     */
    public void updateInventarioContagemItemQuantidade(Long id, BigDecimal quantidade) {
        mozaikoRepositorio.createQuery("UPDATE InventarioContagemItem i SET i.quantidade =:quantidade, i.edicao =:edicao, i.status =:status WHERE i.id =:id")
                .setParameter("id", id)
                .setParameter("status", 0L)
                .setParameter("quantidade", quantidade)
                .setParameter("edicao", DataHoraUtilitario.dataUTC())
                .executeUpdate();
    }
}
