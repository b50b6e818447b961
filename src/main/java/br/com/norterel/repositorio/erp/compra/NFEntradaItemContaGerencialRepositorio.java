/*
 * Repository for NFEntradaItemContaGerencial that adds no members of its own, so all behaviour
 * comes from RepositorioBase.
 */
package br.com.norterel.repositorio.erp.compra;

import br.com.norterel.modelo.erp.compra.NFEntradaItemContaGerencial;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class NFEntradaItemContaGerencialRepositorio extends RepositorioBase<NFEntradaItemContaGerencial> {

}
