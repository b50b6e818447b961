/*
 * Spring repository for DfItemGrupoDeExportacaoIndireta entities, with no members beyond those
 * inherited from RepositorioBase.
 */
package br.com.norterel.repositorio.erp.fiscal;

import br.com.norterel.modelo.erp.fiscal.DfItemGrupoDeExportacaoIndireta;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class DFItemGrupoDeExportacaoIndiretaRepositorio extends RepositorioBase<DfItemGrupoDeExportacaoIndireta> {
    
}
