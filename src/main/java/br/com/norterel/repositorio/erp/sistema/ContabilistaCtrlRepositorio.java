/*
 * Registers a Spring repository bean for ContabilistaCtrl; all operations are inherited unchanged
 * from RepositorioBase.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.erp.sistema.ContabilistaCtrl;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class ContabilistaCtrlRepositorio extends RepositorioBase<ContabilistaCtrl> {

}
