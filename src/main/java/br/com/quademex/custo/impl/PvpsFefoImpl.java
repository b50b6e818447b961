package br.com.quademex.custo.impl;

import br.com.quademex.custo.CalculoCusto;
import br.com.norterel.framework.custo.CalculoCustoParam;
import br.com.norterel.framework.custo.CalculoCustoRetorno;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Custo pelo método PVPS (FEFO - First Expired, First Out): o primeiro produto a vencer é o primeiro produto a sair.
 * Ainda sem implementação: retorna null.
 */
@Component
public class PvpsFefoImpl implements CalculoCusto {


    /**
     * Selected by CalculoCustoServico when the tipo is PVPS_FEFO; each call there creates a new
     * instance through the bean factory.
     */
    @Override
    public List<CalculoCustoRetorno> getCusto(CalculoCustoParam calculoCustoParam) {
        return null;
    }
}
