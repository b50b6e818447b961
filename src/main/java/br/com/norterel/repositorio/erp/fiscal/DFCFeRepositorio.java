/*
 * Spring repository for DFCFe entities that only inherits what RepositorioBase provides.
 */
package br.com.norterel.repositorio.erp.fiscal;

import br.com.norterel.modelo.erp.fiscal.DFCFe;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class DFCFeRepositorio extends RepositorioBase<DFCFe> {
    
}
