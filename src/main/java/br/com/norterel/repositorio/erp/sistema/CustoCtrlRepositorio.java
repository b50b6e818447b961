/*
 * Spring repository bean for CustoCtrl, adding no members beyond those inherited from
 * RepositorioBase.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.erp.sistema.CustoCtrl;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class CustoCtrlRepositorio extends RepositorioBase<CustoCtrl> {

}
