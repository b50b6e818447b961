/*
 * Spring repository bean for CalendarioCtrl that declares nothing and relies wholly on
 * RepositorioBase.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.erp.sistema.CalendarioCtrl;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class CalendarioCtrlRepositorio extends RepositorioBase<CalendarioCtrl> {

}
