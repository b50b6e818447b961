/*
 * Registers a Spring repository bean for AtendimentoCtrl; all behavior comes unchanged from its
 * RepositorioBase parent.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.erp.sistema.AtendimentoCtrl;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class AtendimentoCtrlRepositorio extends RepositorioBase<AtendimentoCtrl> {

}
