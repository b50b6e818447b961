/*
 * Registers a Spring repository bean for AreaProducaoCtrl, inheriting all of its operations from
 * RepositorioBase.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.erp.sistema.AreaProducaoCtrl;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class AreaProducaoCtrlRepositorio extends RepositorioBase<AreaProducaoCtrl> {

}
