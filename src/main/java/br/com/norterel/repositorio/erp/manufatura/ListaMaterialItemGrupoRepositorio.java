/*
 * Loads bill-of-material item groups with JPQL, and each query keeps only rows whose status is
 * even at every filtered level. buscarPorId returns the entities themselves. The two list methods
 * return flattened DTO rows, one per list, group and item, sorted so a caller can walk them in
 * nested order.
 */
package br.com.norterel.repositorio.erp.manufatura;

import br.com.norterel.modelo.erp.manufatura.ListaMaterialItemGrupo;
import br.com.norterel.modelo.erp.manufatura.dto.composicao.ListaMaterialItemGrupoQueryDTO;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class ListaMaterialItemGrupoRepositorio extends RepositorioBase<ListaMaterialItemGrupo> {

    /**
     * The id is a bill of material's id, so the result is every group in that list, not the group
     * with that id. A group is dropped when either the group or the list has an odd status.
     */
    @Override
    public List<ListaMaterialItemGrupo> buscarPorId(Long id) {
        final StringBuilder query = new StringBuilder();
        query.append("SELECT lmig ")
                .append("FROM ListaMaterialItemGrupo lmig ")
                .append("INNER JOIN lmig.listaMaterial lm ")
                .append("WHERE ")
                .append(" (lm.id = :id ) AND ")
                .append(" (lmig.status % 2) = 0 AND ")
                .append(" (lm.status % 2) = 0");


        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("id", id)
                .getResultList();
    }

    /**
     * Takes bill-of-material ids. The inner join through the group-item link leaves out groups
     * with no items, and DISTINCT collapses repeated rows. Each row is one list, group and item
     * combination, ordered by list, then group, then item.
     */
    public List<ListaMaterialItemGrupoQueryDTO> listarItemGrupoPorListaMaterial(List<Long> ids) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.manufatura.dto.composicao.ListaMaterialItemGrupoQueryDTO ")
                .append(" ( ")
                .append("   lm.id, lm.tipo, lmi.id, lmig.id, lmig.nome ")
                .append(" ) ")
                .append("FROM ListaMaterialItemGrupo lmig ")
                .append("INNER JOIN lmig.listaMaterialItemGrupoItens lmigi ")
                .append("INNER JOIN lmig.listaMaterial lm ")
                .append("INNER JOIN lmigi.listaMaterialItem lmi ")
                .append("WHERE ")
                .append(" (lm.id IN( :ids )) AND ")
                .append(" (lm.status % 2) = 0 AND ")
                .append(" (lmig.status % 2) = 0 AND ")
                .append(" (lmigi.status % 2) = 0 ")
                .append("ORDER BY lm.id, lmig.id, lmi.id ASC");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("ids", ids)
                .getResultList();
    }

    /**
     * Unlike the method above, the ids here are product ids. Rows also need a link from the group
     * item to an assembly stage whose product equals the list's product, so items not placed in a
     * stage of that same product are excluded. The single ids parameter feeds both IN tests.
     */
    public List<ListaMaterialItemGrupoQueryDTO> listarProdutoItemGrupoPorListaMaterial(List<Long> ids) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.manufatura.dto.composicao.ListaMaterialItemGrupoQueryDTO ")
                .append(" ( ")
                .append("   lm.id, lm.tipo, lm.produto, lmi.id, lmig.id, lmig.nome ")
                .append(" ) ")
                .append("FROM ListaMaterialItemGrupo lmig ")
                .append("INNER JOIN lmig.listaMaterialItemGrupoItens lmigi ")
                .append("INNER JOIN lmig.listaMaterial lm ")
                .append("INNER JOIN lmigi.listaMaterialItem lmi ")
                .append("INNER JOIN lmigi.etapaMontagemListaMaterialItemGrupoItens emlm ")
                .append("INNER JOIN emlm.etapaMontagem em ")
                .append("WHERE ")
                .append(" (lm.produto.id IN( :ids )) AND ")
                .append(" (em.produto.id IN( :ids )) AND ")
                .append(" (em.produto.id = lm.produto.id) AND ")
                .append(" (lm.status % 2) = 0 AND ")
                .append(" (lmig.status % 2) = 0 AND ")
                .append(" (lmigi.status % 2) = 0 AND ")
                .append(" (emlm.status % 2) = 0 AND ")
                .append(" (em.status % 2) = 0 ")
                .append("ORDER BY lm.id, lmig.id, lmi.id ASC");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("ids", ids)
                .getResultList();
    }


}
