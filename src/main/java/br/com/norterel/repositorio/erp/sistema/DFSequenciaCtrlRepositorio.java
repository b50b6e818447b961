/*
 * Registers a Spring repository bean for DFSequenciaCtrl; all operations are inherited unchanged
 * from RepositorioBase.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.erp.sistema.DFSequenciaCtrl;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class DFSequenciaCtrlRepositorio extends RepositorioBase<DFSequenciaCtrl> {

}
