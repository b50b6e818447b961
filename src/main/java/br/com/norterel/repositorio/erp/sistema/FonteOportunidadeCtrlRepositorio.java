/*
 * Spring repository bean for FonteOportunidadeCtrl; it relies only on the operations inherited
 * from RepositorioBase.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.erp.sistema.FonteOportunidadeCtrl;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class FonteOportunidadeCtrlRepositorio extends RepositorioBase<FonteOportunidadeCtrl> {}
