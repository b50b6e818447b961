package br.com.quademex.custo.impl;

import br.com.quademex.custo.CalculoCusto;
import br.com.norterel.framework.custo.CalculoCustoParam;
import br.com.norterel.framework.custo.CalculoCustoRetorno;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Custo pelo método da média ponderada móvel, em que o custo é recalculado a cada entrada.
 * Ainda sem implementação: retorna null.
 */
@Component
public class MedioPonderadoMovelImpl implements CalculoCusto {


    /**
     * Selected by CalculoCustoServico when the tipo is MEDIO_PONDERADO_MOVEL; each call there
     * creates a new instance of this class.
     */
    @Override
    public List<CalculoCustoRetorno> getCusto(CalculoCustoParam calculoCustoParam) {
        return null;
    }
}
