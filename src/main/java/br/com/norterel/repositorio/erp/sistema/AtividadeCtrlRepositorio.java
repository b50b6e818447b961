/*
 * Spring repository bean for AtividadeCtrl, adding no members beyond those inherited from
 * RepositorioBase.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.erp.sistema.AtividadeCtrl;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class AtividadeCtrlRepositorio extends RepositorioBase<AtividadeCtrl> {

}
