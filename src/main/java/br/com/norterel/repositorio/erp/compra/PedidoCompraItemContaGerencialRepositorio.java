/*
 * Spring repository for PedidoCompraItemContaGerencial that adds no members of its own and
 * inherits all behavior from RepositorioBase.
 */
package br.com.norterel.repositorio.erp.compra;

import br.com.norterel.modelo.erp.compra.PedidoCompraItemContaGerencial;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class PedidoCompraItemContaGerencialRepositorio extends RepositorioBase<PedidoCompraItemContaGerencial> {
}
