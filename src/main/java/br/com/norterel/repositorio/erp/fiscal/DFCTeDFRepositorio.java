/*
 * Spring repository for DfCteDf entities that adds nothing to the behaviour inherited from
 * RepositorioBase.
 */
package br.com.norterel.repositorio.erp.fiscal;

import br.com.norterel.modelo.erp.fiscal.DfCteDf;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class DFCTeDFRepositorio extends RepositorioBase<DfCteDf> {
    
}
