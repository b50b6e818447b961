/*
 * Lists continents as paged ContinenteDTO rows through a JPQL query whose optional name filter and
 * sort direction come from the Filtro given.
 */
package br.com.norterel.repositorio.erp.uniao;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.uniao.Continente;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class ContinenteRepositorio extends RepositorioBase<Continente> {

    @Override
    public Object listar(Filtro filtro) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.uniao.dto.ContinenteDTO")
                .append(" ( c.id, c.nome, c.uuid ) ")
                .append("FROM Continente c ")
                .append("WHERE ");

        // The trailing AND is completed by the status condition appended right after. When nome is
        // null or empty, only the even-status test remains.
        if (Objects.nonNull(filtro.getNome()) && (!filtro.getNome().isEmpty()))
            query.append(" (LOWER(c.nome) LIKE LOWER(:nome)) AND ");

        query.append(" (c.status % 2) = 0 ");
        // A positive registro gives descending id order, and any other value gives ascending
        // order.
        if (filtro.getRegistro() > 0)
            query.append("ORDER BY c.id DESC");
        else
            query.append("ORDER BY c.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        // The parameter is bound under exactly the test that added :nome, so the query text and
        // its bindings stay in step. "sul" becomes "%sul%".
        if (Objects.nonNull(filtro.getNome()) && (!filtro.getNome().isEmpty()))
            qry.setParameter("nome", "%" + filtro.getNome() + "%");

        return qry.getPaginationResultList(filtro);

    }
}
