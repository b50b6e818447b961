/*
 * Registers a Spring repository bean for DashboardUsuario; all operations are inherited unchanged
 * from RepositorioBase.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.erp.sistema.DashboardUsuario;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class DashboardUsuarioRepositorio extends RepositorioBase<DashboardUsuario> {
}
