/*
 * Declares a Spring repository bean for EntregaVendaContaGerencial that adds nothing to the
 * operations inherited from RepositorioBase.
 */
package br.com.norterel.repositorio.erp.venda;

import br.com.norterel.modelo.erp.venda.EntregaVendaContaGerencial;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class EntregaVendaContaGerencialRepositorio extends RepositorioBase<EntregaVendaContaGerencial> {

}
