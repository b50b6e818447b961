/*
 * Registers a Spring repository bean for AgendaEventoCtrl; every operation is inherited unchanged
 * from RepositorioBase.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.erp.sistema.AgendaEventoCtrl;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class AgendaEventoCtrlRepositorio extends RepositorioBase<AgendaEventoCtrl> {

}
