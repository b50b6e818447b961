/*
 * Registers a Spring repository bean for ComissaoRegraCtrl; every operation is inherited unchanged
 * from RepositorioBase.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.erp.sistema.ComissaoRegraCtrl;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class ComissaoRegraCtrlRepositorio extends RepositorioBase<ComissaoRegraCtrl> {
}
