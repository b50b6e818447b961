/*
 * Spring repository for RecebimentoCompraItemContaGerencial that adds nothing beyond the methods
 * it inherits from RepositorioBase.
 */
package br.com.norterel.repositorio.erp.compra;

import br.com.norterel.modelo.erp.compra.RecebimentoCompraItemContaGerencial;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class RecebimentoCompraItemContaGerencialRepositorio extends RepositorioBase<RecebimentoCompraItemContaGerencial> {
}
