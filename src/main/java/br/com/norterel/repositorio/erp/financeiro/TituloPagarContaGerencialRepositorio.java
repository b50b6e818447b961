/*
 * Repository for TituloPagarContaGerencial entities, with every query operation inherited from
 * RepositorioBase.
 */
package br.com.norterel.repositorio.erp.financeiro;

import br.com.norterel.modelo.erp.financeiro.TituloPagarContaGerencial;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class TituloPagarContaGerencialRepositorio extends RepositorioBase<TituloPagarContaGerencial> {
}
