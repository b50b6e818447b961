package br.com.norterel.repositorio.erp.venda;

import br.com.norterel.modelo.erp.venda.NFSaidaContaGerencial;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

/**
 * Repositório do modelo {@link NFSaidaContaGerencial}
 */
@Repository
public class NFSaidaContaGerencialRepositorio extends RepositorioBase<NFSaidaContaGerencial> {

}
