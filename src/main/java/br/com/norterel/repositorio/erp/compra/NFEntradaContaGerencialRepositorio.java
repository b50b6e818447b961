/*
 * Repository for NFEntradaContaGerencial that declares no queries of its own and uses only what
 * RepositorioBase provides.
 */
package br.com.norterel.repositorio.erp.compra;

import br.com.norterel.modelo.erp.compra.NFEntradaContaGerencial;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class NFEntradaContaGerencialRepositorio extends RepositorioBase<NFEntradaContaGerencial> {
}
