/*
 * Chooses a costing strategy from the parameter's tipo and runs it. On each call, the Spring bean
 * factory creates a fresh instance of the chosen implementation with dependencies wired by type,
 * so strategy instances are never shared between calls. getValor is the only public entry point
 * and passes straight through.
 */
package br.com.quademex.custo;

import br.com.quademex.custo.impl.MedioPonderadoFixoImpl;
import br.com.quademex.custo.impl.MedioPonderadoMovelImpl;
import br.com.quademex.custo.impl.PepsFifoImpl;
import br.com.quademex.custo.impl.PvpsFefoImpl;
import br.com.quademex.custo.impl.UepsLifoImpl;
import br.com.norterel.framework.custo.CalculoCustoParam;
import br.com.norterel.framework.custo.CalculoCustoRetorno;

import java.util.List;

import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.stereotype.Component;

@Component
public class CalculoCustoServico {

    /**
     * Factory that builds strategy instances on demand rather than injecting each one. Spring
     * supplies it through the constructor.
     */
    private final AutowireCapableBeanFactory beanFactory;

    public CalculoCustoServico(AutowireCapableBeanFactory beanFactory) {
        this.beanFactory = beanFactory;
    }

    /**
     * Public wrapper; the list returned is exactly what the selected strategy returns.
     */
    public List<CalculoCustoRetorno> getValor(CalculoCustoParam calculoCustoParam) {
        return getCusto(calculoCustoParam);
    }

    /**
     * Cria a implementação de cálculo de custo correspondente ao tipo informado e delega o cálculo a ela.
     * Quando o tipo não é um dos tratados, usa a média ponderada fixa.
     */
    private List<CalculoCustoRetorno> getCusto(CalculoCustoParam calculoCustoParam) {
        final CalculoCusto calculoCusto;
        // getTipo must not be null, because a switch on a null enum throws NullPointerException
        // before any strategy is created.
        switch (calculoCustoParam.getTipo()) {
            case PEPS_FIXO:
                // createBean builds a new, fully initialised instance on every call and resolves
                // its dependencies by type.
                calculoCusto = (CalculoCusto) beanFactory.createBean(PepsFifoImpl.class, AutowireCapableBeanFactory.AUTOWIRE_BY_TYPE, true);
                break;
            case UEPS_LIFO:
                calculoCusto = (CalculoCusto) beanFactory.createBean(UepsLifoImpl.class, AutowireCapableBeanFactory.AUTOWIRE_BY_TYPE, true);
                break;
            case PVPS_FEFO:
                calculoCusto = (CalculoCusto) beanFactory.createBean(PvpsFefoImpl.class, AutowireCapableBeanFactory.AUTOWIRE_BY_TYPE, true);
                break;
            case MEDIO_PONDERADO_MOVEL:
                calculoCusto = (CalculoCusto) beanFactory.createBean(MedioPonderadoMovelImpl.class, AutowireCapableBeanFactory.AUTOWIRE_BY_TYPE, true);
                break;
            default:
                calculoCusto = (CalculoCusto) beanFactory.createBean(MedioPonderadoFixoImpl.class, AutowireCapableBeanFactory.AUTOWIRE_BY_TYPE, true);
                break;
        }
        // No checks are made here on the parameter; any validation is left to the chosen strategy.
        return calculoCusto.getCusto(calculoCustoParam);
    }

}
