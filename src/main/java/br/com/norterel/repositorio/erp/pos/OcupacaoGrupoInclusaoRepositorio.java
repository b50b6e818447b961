/*
 * Spring repository for OcupacaoGrupoInclusao that adds nothing to what RepositorioBase provides.
 */
package br.com.norterel.repositorio.erp.pos;

import br.com.norterel.modelo.pos.pos.OcupacaoGrupoInclusao;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class OcupacaoGrupoInclusaoRepositorio extends RepositorioBase<OcupacaoGrupoInclusao> {
    
}
