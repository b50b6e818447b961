/*
 * Spring repository for ModeloImpressaoCtrl that adds nothing; all behaviour comes from
 * RepositorioBase.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.erp.sistema.ModeloImpressaoCtrl;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class ModeloImpressaoCtrlRepositorio extends RepositorioBase<ModeloImpressaoCtrl> {
}
