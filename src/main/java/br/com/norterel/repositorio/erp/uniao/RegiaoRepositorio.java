/*
 * Lists Regiao rows as paginated RegiaoDTO values, with an optional case-insensitive substring
 * filter on name and no installation restriction. Only rows with even status are included.
 */
package br.com.norterel.repositorio.erp.uniao;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.uniao.Regiao;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class RegiaoRepositorio extends RepositorioBase<Regiao> {

    @Override
    public Object listar(Filtro filtro) {

        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.uniao.dto.RegiaoDTO")
                .append(" ( r.id, r.nome, r.uuid ) ")
                .append("FROM Regiao r ")
                .append("WHERE ");

        // A null or empty name skips the clause. The same flag later decides whether :nome is
        // bound, so the query text and its parameters agree.
        boolean filtraNome = Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty();
        if (filtraNome) {
            query.append(" (LOWER(r.nome) LIKE LOWER( :nome )) AND ");
        }

        // Closes the WHERE clause, because the optional name clause ends in AND.
        query.append(" (r.status % 2) = 0 ");

        // A positive getRegistro() gives descending id order; otherwise ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY r.id DESC");
        } else {
            query.append("ORDER BY r.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        if (filtraNome) {
            qry.setParameter("nome", '%' + filtro.getNome() + '%');
        }

        return qry.getPaginationResultList(filtro);

    }

}
