/*
 * Contract for stock moves: create them, reverse them, and check their input.
 */
package br.com.norterel.modelo.erp.estoque.movimento;

public interface MovimentoEstoque {

    Object adicionarMovimentoEstoque();

    Object desfazerMovimentoEstoque();

    void validar();

}
