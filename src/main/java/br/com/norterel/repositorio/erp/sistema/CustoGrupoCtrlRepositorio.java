/*
 * Spring repository bean for CustoGrupoCtrl that declares nothing and relies wholly on
 * RepositorioBase.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.erp.sistema.CustoGrupoCtrl;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class CustoGrupoCtrlRepositorio extends RepositorioBase<CustoGrupoCtrl> {

}
