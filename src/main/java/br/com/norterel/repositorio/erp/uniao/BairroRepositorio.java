/*
 * Lists neighbourhoods as paged BairroDTO rows through a JPQL query whose optional name filter and
 * sort direction come from the Filtro passed in.
 */
package br.com.norterel.repositorio.erp.uniao;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.uniao.Bairro;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class BairroRepositorio extends RepositorioBase<Bairro> {

    @Override
    public Object listar(Filtro filtro) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.uniao.dto.BairroDTO")
                .append(" ( b.id, b.nome, b.uuid ) ")
                .append("FROM Bairro b ")
                .append("WHERE ");

        // The dangling AND is closed by the status test that is always appended next. A null or
        // empty nome adds no name clause, and only rows with an even status pass.
        if (Objects.nonNull(filtro.getNome()) && (!filtro.getNome().isEmpty()))
            query.append(" (LOWER(b.nome) LIKE LOWER(:nome)) AND ");

        query.append(" (b.status % 2) = 0 ");
        // A positive registro sorts by id descending, and zero or less sorts ascending.
        if (filtro.getRegistro() > 0)
            query.append("ORDER BY b.id DESC");
        else
            query.append("ORDER BY b.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        // This uses the same test as the clause above, so :nome is bound only when it is present
        // in the query. A nome of "rua" becomes "%rua%".
        if (Objects.nonNull(filtro.getNome()) && (!filtro.getNome().isEmpty()))
            qry.setParameter("nome", "%" + filtro.getNome() + "%");

        return qry.getPaginationResultList(filtro);
    }
}
