/*
 * Registers a Spring repository bean for CampanhaCtrl whose operations all come unchanged from
 * RepositorioBase.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.erp.sistema.CampanhaCtrl;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class CampanhaCtrlRepositorio extends RepositorioBase<CampanhaCtrl> {

}
