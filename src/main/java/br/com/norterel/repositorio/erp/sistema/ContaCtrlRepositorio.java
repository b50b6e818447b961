/*
 * Spring repository bean for ContaCtrl that declares nothing and relies wholly on RepositorioBase.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.erp.sistema.ContaCtrl;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class ContaCtrlRepositorio extends RepositorioBase<ContaCtrl> {

}
