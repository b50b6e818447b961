/*
 * Registers a Spring repository bean for ComissaoDistribuicaoEstruturaCtrl, declaring no members
 * and taking all its behavior from RepositorioBase.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.erp.sistema.ComissaoDistribuicaoEstruturaCtrl;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class ComissaoDistribuicaoEstruturaCtrlRepositorio extends RepositorioBase<ComissaoDistribuicaoEstruturaCtrl> {

}
