/*
 * Repository for NFEntradaDevolucaoItemContaGerencial that declares no queries of its own and uses
 * only what RepositorioBase provides.
 */
package br.com.norterel.repositorio.erp.compra;

import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoItemContaGerencial;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class NFEntradaDevolucaoItemContaGerencialRepositorio extends RepositorioBase<NFEntradaDevolucaoItemContaGerencial> {
}
