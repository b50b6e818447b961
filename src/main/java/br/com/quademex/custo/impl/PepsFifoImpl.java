package br.com.quademex.custo.impl;

import br.com.quademex.custo.CalculoCusto;
import br.com.norterel.framework.custo.CalculoCustoParam;
import br.com.norterel.framework.custo.CalculoCustoRetorno;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Custo pelo método PEPS (FIFO): "o primeiro que entra é o primeiro que sai".
 * Ainda sem implementação: retorna null.
 */
@Component
public class PepsFifoImpl implements CalculoCusto {

    /**
     * Selected by CalculoCustoServico when the tipo is PEPS_FIXO; each call there creates a new
     * instance of this class.
     */
    @Override
    public List<CalculoCustoRetorno> getCusto(CalculoCustoParam calculoCustoParam) {
        return null;
    }
}
