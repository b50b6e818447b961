/*
 * Registers a Spring repository bean for DFParametroCtrl; every operation is inherited unchanged
 * from RepositorioBase.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.erp.sistema.DFParametroCtrl;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class DFParametroCtrlRepositorio extends RepositorioBase<DFParametroCtrl> {

}
