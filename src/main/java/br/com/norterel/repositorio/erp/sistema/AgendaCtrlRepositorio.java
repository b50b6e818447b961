/*
 * Registers a Spring repository bean for AgendaCtrl whose behavior all comes unchanged from
 * RepositorioBase.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.erp.sistema.AgendaCtrl;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class AgendaCtrlRepositorio extends RepositorioBase<AgendaCtrl> {

}
