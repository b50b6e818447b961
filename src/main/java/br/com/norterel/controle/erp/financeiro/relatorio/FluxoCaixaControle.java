/*
 * Serves cash-flow data through three entry points, each delegating to an overload of fluxoCaixa
 * on the injected FluxoCaixaServico. The overload takes either no argument, a filter from the
 * body, or an id from the path. Every result is wrapped with APIRetorno.retornoOk, and every
 * handler carries the same autorizar(1) check.
 */
package br.com.norterel.controle.erp.financeiro.relatorio;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.financeiro.filtro.FluxoCaixaFiltro;
import br.com.norterel.servico.erp.financeiro.FluxoCaixaServico;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/financeiro/fluxo-caixa")
public class FluxoCaixaControle {

    @Autowired
    private FluxoCaixaServico fluxoCaixaServico;

    /**
     * A plain GET on the base path, so it calls the overload that takes no filter.
     */
    @GetMapping
    @PreAuthorize("autorizar(1)")
    public APIRetorno fluxoCaixa() {
        return APIRetorno.retornoOk(fluxoCaixaServico.fluxoCaixa());
    }

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno fluxoCaixaFiltro(@RequestBody FluxoCaixaFiltro filtro) {
        return APIRetorno.retornoOk(fluxoCaixaServico.fluxoCaixa(filtro));
    }

    /**
     * The GET on /filtro/{id} does not collide with the POST on /filtro, because both the HTTP
     * method and the path depth differ. A non-numeric id fails conversion to Long before this
     * method runs.
     */
    @GetMapping("/filtro/{id}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno fluxoCaixaFiltroInicial(@PathVariable Long id) {
        return APIRetorno.retornoOk(fluxoCaixaServico.fluxoCaixa(id));
    }
}
