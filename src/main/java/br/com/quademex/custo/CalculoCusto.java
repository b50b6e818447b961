/*
 * Contract for a costing strategy: takes one cost parameter and returns a list of cost results.
 */
package br.com.quademex.custo;

import br.com.norterel.framework.custo.CalculoCustoParam;
import br.com.norterel.framework.custo.CalculoCustoRetorno;

import java.util.List;

public interface CalculoCusto {

    public List<CalculoCustoRetorno> getCusto(CalculoCustoParam calculoCustoParam);

}
