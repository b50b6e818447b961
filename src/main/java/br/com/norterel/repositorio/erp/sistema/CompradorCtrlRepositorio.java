/*
 * Spring repository bean for CompradorCtrl, adding no members beyond those inherited from
 * RepositorioBase.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.erp.sistema.CompradorCtrl;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class CompradorCtrlRepositorio extends RepositorioBase<CompradorCtrl> {
}
