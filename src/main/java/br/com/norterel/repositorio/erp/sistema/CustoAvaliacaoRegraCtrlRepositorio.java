/*
 * Registers a Spring repository bean for CustoAvaliacaoRegraCtrl, with all of its behavior
 * inherited unchanged from RepositorioBase.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.erp.sistema.CustoAvaliacaoRegraCtrl;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class CustoAvaliacaoRegraCtrlRepositorio extends RepositorioBase<CustoAvaliacaoRegraCtrl> {

}
