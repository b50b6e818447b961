/*
 * Spring repository for Dfe entities, with one lookup that finds the Dfe attached to a given Df
 * id.
 */
package br.com.norterel.repositorio.erp.fiscal;

import br.com.norterel.modelo.erp.fiscal.Dfe;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class DFeRepositorio extends RepositorioBase<Dfe> {

    /**
     * Both the Dfe and its Df must have even status for the row to be found.
     */
    public Dfe buscarPorDfId(final Long id) {
        return (Dfe) mozaikoRepositorio.createQuery("SELECT p FROM Dfe p INNER JOIN p.df d WHERE (d.id = :id) AND (p.status % 2) = 0 AND (d.status % 2) = 0")
                .setParameter("id" , id)
                .getUniqueResult();
    }

}
