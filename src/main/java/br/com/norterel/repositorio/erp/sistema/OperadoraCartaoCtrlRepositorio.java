/*
 * Spring repository bean for OperadoraCartaoCtrl, adding nothing to the data access it inherits
 * from RepositorioBase.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.erp.sistema.OperadoraCartaoCtrl;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class OperadoraCartaoCtrlRepositorio extends RepositorioBase<OperadoraCartaoCtrl> {

}
