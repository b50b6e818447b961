package br.com.quademex.custo.impl;

import br.com.quademex.custo.CalculoCusto;
import br.com.norterel.framework.custo.CalculoCustoParam;
import br.com.norterel.framework.custo.CalculoCustoRetorno;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Custo pelo método UEPS (LIFO): "o último que entra é o primeiro que sai".
 * Ainda sem implementação: retorna null.
 */
@Component
public class UepsLifoImpl implements CalculoCusto {

    /**
     * Selected by CalculoCustoServico when the tipo is UEPS_LIFO; each call there creates a new
     * instance of this class.
     */
    @Override
    public List<CalculoCustoRetorno> getCusto(CalculoCustoParam calculoCustoParam) {
        return null;
    }

}
