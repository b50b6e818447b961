/*
 * Spring repository for PedidoVendaItemContaGerencial that adds no queries and relies only on what
 * RepositorioBase provides.
 */
package br.com.norterel.repositorio.erp.venda;

import br.com.norterel.modelo.erp.venda.PedidoVendaItemContaGerencial;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class PedidoVendaItemContaGerencialRepositorio extends RepositorioBase<PedidoVendaItemContaGerencial> {

}
