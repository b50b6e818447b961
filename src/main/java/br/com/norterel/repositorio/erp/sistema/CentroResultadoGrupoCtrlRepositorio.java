/*
 * Registers a Spring repository bean for CentroResultadoGrupoCtrl, with all of its behavior
 * inherited unchanged from RepositorioBase.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.erp.sistema.CentroResultadoGrupoCtrl;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class CentroResultadoGrupoCtrlRepositorio extends RepositorioBase<CentroResultadoGrupoCtrl> {
}
