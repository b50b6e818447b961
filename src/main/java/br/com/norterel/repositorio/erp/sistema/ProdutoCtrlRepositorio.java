/*
 * Spring repository bean for ProdutoCtrl, adding nothing to the data access it inherits from
 * RepositorioBase.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.erp.sistema.ProdutoCtrl;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class ProdutoCtrlRepositorio extends RepositorioBase<ProdutoCtrl> {

}
