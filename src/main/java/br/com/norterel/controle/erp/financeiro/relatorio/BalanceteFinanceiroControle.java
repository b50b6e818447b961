/*
 * Exposes the balancete financeiro report over HTTP. Each POST handler takes a
 * BalanceteFinanceiroFiltro read from the JSON body, passes it to the injected
 * BalanceteFinanceiroServico, and wraps the service's result with APIRetorno.retornoOk.
 */
package br.com.norterel.controle.erp.financeiro.relatorio;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.financeiro.filtro.Relatorio.BalanceteFinanceiroFiltro;
import br.com.norterel.servico.erp.financeiro.relatorio.BalanceteFinanceiroServico;

import java.io.IOException;

import net.sf.jasperreports.engine.JRException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/financeiro/balancete-financeiro")
public class BalanceteFinanceiroControle {

    /**
     * Injected by field. Both handlers depend on it, and the controller keeps no state of its own.
     */
    @Autowired
    private BalanceteFinanceiroServico servico;

    /**
     * Returns the generated report data, not a printable document. The print endpoint below takes
     * the same filter shape.
     */
    @PostMapping(value = "/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno balanceteFinanceiro(@RequestBody BalanceteFinanceiroFiltro filtro) {
        return APIRetorno.retornoOk(servico.gerarBalanceteFinanceiro(filtro));
    }

    /**
     * IOException and JRException from report generation are not caught here. They propagate to
     * Spring's exception handling instead of producing an ok response.
     */
    @PostMapping(value = "/imprimir")
    @PreAuthorize("autorizar(1)")
    public APIRetorno imprimirBalanceteFinanceiro(@RequestBody BalanceteFinanceiroFiltro filtro) throws IOException, JRException {
        return APIRetorno.retornoOk(servico.imprimir(filtro));
    }
}
