/*
 * Spring repository for DfeInutilizacao entities that only uses the operations inherited from
 * RepositorioBase.
 */
package br.com.norterel.repositorio.erp.fiscal;

import br.com.norterel.modelo.erp.fiscal.DfeInutilizacao;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class DFeInutilizacaoRepositorio extends RepositorioBase<DfeInutilizacao> {
}
