/*
 * Spring repository for DfItemGrupoDeExportacao entities, with no members beyond those inherited
 * from RepositorioBase.
 */
package br.com.norterel.repositorio.erp.fiscal;

import br.com.norterel.modelo.erp.fiscal.DfItemGrupoDeExportacao;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class DFItemGrupoDeExportacaoRepositorio extends RepositorioBase<DfItemGrupoDeExportacao> {
    
}
