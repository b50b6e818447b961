/*
 * Spring repository for EmpresaGrupoEmpresa that declares no members of its own and inherits
 * everything from RepositorioBase.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.erp.adm.EmpresaGrupoEmpresa;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class EmpresaGrupoEmpresaRepositorio extends RepositorioBase<EmpresaGrupoEmpresa> {

}
