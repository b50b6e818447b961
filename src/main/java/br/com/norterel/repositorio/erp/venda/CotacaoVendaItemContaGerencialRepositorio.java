/*
 * Spring repository for CotacaoVendaItemContaGerencial entities that declares nothing of its own,
 * so all its behaviour comes from RepositorioBase.
 */
package br.com.norterel.repositorio.erp.venda;

import br.com.norterel.modelo.erp.venda.CotacaoVendaItemContaGerencial;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class CotacaoVendaItemContaGerencialRepositorio extends RepositorioBase<CotacaoVendaItemContaGerencial> {
}
