/*
 * Spring repository for OperacaoCtrl that adds nothing; all behaviour comes from RepositorioBase.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.erp.sistema.OperacaoCtrl;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class OperacaoCtrlRepositorio extends RepositorioBase<OperacaoCtrl> {

}
