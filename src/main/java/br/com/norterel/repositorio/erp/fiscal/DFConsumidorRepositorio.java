/*
 * Spring repository for DfConsumidor entities that adds nothing to the behaviour inherited from
 * RepositorioBase.
 */
package br.com.norterel.repositorio.erp.fiscal;

import br.com.norterel.modelo.erp.fiscal.DfConsumidor;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class DFConsumidorRepositorio extends RepositorioBase<DfConsumidor> {
    
}
