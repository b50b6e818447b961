/*
 * Registers a Spring repository bean for CentroResultadoCtrl; every operation is inherited
 * unchanged from RepositorioBase.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.erp.sistema.CentroResultadoCtrl;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class CentroResultadoCtrlRepositorio extends RepositorioBase<CentroResultadoCtrl> {

}
