/*
 * Holds an Inventario as the entity read by Estoque; construction rejects a null inventory with
 * ValidacaoException, and both adicionarMovimentoEstoque and desfazerMovimentoEstoque return this
 * without calling gerar, so neither adds a movement.
 */
package br.com.norterel.modelo.erp.estoque.movimento.core;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.erp.estoque.Inventario;
import br.com.norterel.modelo.erp.estoque.movimento.MovimentoEstoque;
import br.com.norterel.modelo.erp.estoque.movimento.builder.ProdutoEstoque;

import java.util.Objects;

public class InventarioMovimentoEstoque extends Estoque implements MovimentoEstoque {

	private static final long serialVersionUID = -6423038045430822565L;

	private Inventario inventario;
	
	public InventarioMovimentoEstoque(Inventario inventario) {
		super(inventario);
		this.inventario = inventario;
		this.validar();
	}

	@Override
	public void validar() {
		if (Objects.isNull(this.inventario)) throw new ValidacaoException("Inventário não foi informado.");
	}

	@Override
	public ProdutoEstoque adicionarMovimentoEstoque() {
		return this;
	}

	@Override
	public ProdutoEstoque desfazerMovimentoEstoque() {
		return this;
	}

}
