/*
 * Spring repository for ModalidadeCtrl that adds nothing; all behaviour comes from
 * RepositorioBase.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.erp.sistema.ModalidadeCtrl;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class ModalidadeCtrlRepositorio extends RepositorioBase<ModalidadeCtrl> {
}
