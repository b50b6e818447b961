/*
 * Spring repository bean for AmbienteCtrl that adds nothing and relies entirely on
 * RepositorioBase.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.erp.sistema.AmbienteCtrl;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class AmbienteCtrlRepositorio extends RepositorioBase<AmbienteCtrl> {
}
