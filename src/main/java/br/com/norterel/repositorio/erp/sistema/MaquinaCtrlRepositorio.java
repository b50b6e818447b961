/*
 * Spring repository for MaquinaCtrl that adds nothing; all behaviour comes from RepositorioBase.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.erp.sistema.MaquinaCtrl;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class MaquinaCtrlRepositorio extends RepositorioBase<MaquinaCtrl> {

}
