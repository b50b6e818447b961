/*
 * Spring repository for TituloPagarResultadoDimensao entities that adds nothing to the shared
 * RepositorioBase behaviour.
 */
package br.com.norterel.repositorio.erp.financeiro;

import br.com.norterel.modelo.erp.financeiro.TituloPagarResultadoDimensao;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class TituloPagarResultadoDimensaoRepositorio extends RepositorioBase<TituloPagarResultadoDimensao> {

}
