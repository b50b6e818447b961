/*
 * Reads opportunities and their progress entries, each with one unfiltered query that returns the
 * entities whose status is even, with no installation or visibility clause.
 */
package br.com.norterel.repositorio.erp.venda;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.venda.Oportunidade;
import br.com.norterel.modelo.erp.venda.OportunidadeProgresso;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class OportunidadeRepositorio extends RepositorioBase<Oportunidade> {

    @Override
    public Object listar(Filtro filtro) {
        // The filtro argument is not read; the full even-status list comes back unpaged, typed as
        // Object.
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT o ")
                .append("FROM Oportunidade o ")
                .append("WHERE ")
                .append(" (o.status % 2) = 0 ");

        return mozaikoRepositorio.createQuery(query.toString()).getResultList();
    }

    public List<OportunidadeProgresso> listarOportunidadeProgresso() {
        // Same pattern for OportunidadeProgresso, returning every row with an even status.
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT op ")
                .append("FROM OportunidadeProgresso op ")
                .append("WHERE ")
                .append(" (op.status % 2) = 0 ");

        return mozaikoRepositorio.createQuery(query.toString()).getResultList();
    }
}
