/*
 * Spring repository for DfReferenciado entities that adds nothing to the behaviour inherited from
 * RepositorioBase.
 */
package br.com.norterel.repositorio.erp.fiscal;

import br.com.norterel.modelo.erp.fiscal.DfReferenciado;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class DFReferenciadoRepositorio extends RepositorioBase<DfReferenciado> {
    
}
