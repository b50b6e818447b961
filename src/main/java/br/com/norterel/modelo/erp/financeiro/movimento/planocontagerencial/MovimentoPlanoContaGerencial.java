/*
 * Holds the movement list that each subclass fills through adicionar while its constructor runs.
 * listar returns the internal list itself, so any change the caller makes to it changes this
 * object's contents.
 */
package br.com.norterel.modelo.erp.financeiro.movimento.planocontagerencial;

import br.com.norterel.modelo.erp.financeiro.ContaGerencialMovimento;

import java.util.ArrayList;
import java.util.List;

public abstract class MovimentoPlanoContaGerencial {

    private List<ContaGerencialMovimento> planoContaGerencialMovimentos = new ArrayList<>();

    public void adicionar(ContaGerencialMovimento resultadoMovimento) {
        planoContaGerencialMovimentos.add(resultadoMovimento);
    }

    public List<ContaGerencialMovimento> listar() {
        return planoContaGerencialMovimentos;
    }

}
