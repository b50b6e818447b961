/*
 * Spring repository for PedidoVendaContaGerencial that adds no queries and relies only on what
 * RepositorioBase provides.
 */
package br.com.norterel.repositorio.erp.venda;

import br.com.norterel.modelo.erp.venda.PedidoVendaContaGerencial;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class PedidoVendaContaGerencialRepositorio extends RepositorioBase<PedidoVendaContaGerencial> {

}
