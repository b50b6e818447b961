/*
 * Spring repository for EstabelecimentoGrupoEstabelecimento that adds no queries and relies
 * entirely on what RepositorioBase provides.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.erp.adm.EstabelecimentoGrupoEstabelecimento;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class EstabelecimentoGrupoEstabelecimentoRepositorio extends RepositorioBase<EstabelecimentoGrupoEstabelecimento> {
}
