/*
 * Repository for NFEntradaDevolucaoContaGerencial that declares no queries of its own and uses
 * only what RepositorioBase provides.
 */
package br.com.norterel.repositorio.erp.compra;

import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoContaGerencial;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class NFEntradaDevolucaoContaGerencialRepositorio extends RepositorioBase<NFEntradaDevolucaoContaGerencial> {
}
