/*
 * Spring repository for DfCteFluxo entities that adds nothing to the behaviour inherited from
 * RepositorioBase.
 */
package br.com.norterel.repositorio.erp.fiscal;

import br.com.norterel.modelo.erp.fiscal.DfCteFluxo;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class DFCTeFluxoRepositorio extends RepositorioBase<DfCteFluxo> {
    
}
