/*
 * Spring repository for TituloReceberContaGerencial entities that relies entirely on the inherited
 * RepositorioBase operations.
 */
package br.com.norterel.repositorio.erp.financeiro;

import br.com.norterel.modelo.erp.financeiro.TituloReceberContaGerencial;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class TituloReceberContaGerencialRepositorio extends RepositorioBase<TituloReceberContaGerencial> {

}
