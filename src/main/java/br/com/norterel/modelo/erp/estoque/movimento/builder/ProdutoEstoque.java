/*
 * Declares adding one ProdutoEstoqueMovimento at a time and listing them, on top of the shared
 * property key constants.
 */
package br.com.norterel.modelo.erp.estoque.movimento.builder;

import br.com.norterel.modelo.erp.estoque.ProdutoEstoqueMovimento;

import java.util.List;

public interface ProdutoEstoque extends EstoquePropriedade {

    void adicionar(ProdutoEstoqueMovimento estoqueMovimento);

    List<ProdutoEstoqueMovimento> listar();

}
