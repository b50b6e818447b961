/*
 * Lists Municipio rows as paginated MunicipioDTO values, with an optional case-insensitive
 * substring filter on name and no installation restriction. Only rows with even status are
 * returned.
 */
package br.com.norterel.repositorio.erp.uniao;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.uniao.Municipio;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class MunicipioRepositorio extends RepositorioBase<Municipio> {

    @Override
    public Object listar(Filtro filtro) {

        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.uniao.dto.MunicipioDTO")
                .append(" ( m.id, m.nome, m.uuid ) ")
                .append("FROM Municipio m ")
                .append("WHERE ");

        // A null or empty name adds no clause. The same flag guards the clause and its binding,
        // and the clause's trailing AND is closed by the status test.
        boolean filtraNome = Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty();
        if (filtraNome) {
            query.append(" (LOWER(m.nome) LIKE LOWER( :nome )) AND ");
        }

        query.append(" (m.status % 2) = 0 ");

        // A positive getRegistro() orders by descending id; otherwise by ascending id.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY m.id DESC");
        } else {
            query.append("ORDER BY m.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        if (filtraNome) {
            qry.setParameter("nome", '%' + filtro.getNome() + '%');
        }

        return qry.getPaginationResultList(filtro);

    }

}
