package br.com.norterel.repositorio.erp.venda;

import br.com.norterel.modelo.erp.venda.NFSaidaItemContaGerencial;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

/**
 * Repositório do modelo {@link NFSaidaItemContaGerencial}
 */
@Repository
public class NFSaidaItemContaGerencialRepositorio extends RepositorioBase<NFSaidaItemContaGerencial> {}
