/*
 * Serves purchase ABC-curve data: a plain listing, a filtered search, the grouping options and a
 * printable report. Unlike the CRUD controllers it has no base class and injects its own service.
 * Every handler wraps the service or enum result with APIRetorno.retornoOk, and each route is
 * guarded by autorizar(1).
 */
package br.com.norterel.controle.erp.compra;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.compra.enumerador.AgrupamentoCurvaABCCompraEnum;
import br.com.norterel.modelo.erp.compra.filtro.CurvaABCCompraFiltro;
import br.com.norterel.servico.erp.compra.relatorio.CurvaABCCompraServico;

import java.io.IOException;

import net.sf.jasperreports.engine.JRException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/compra/curva-abc-compra")
public class CurvaABCCompraControle {

    /**
     * The only collaborator; every route except the grouping list goes through it.
     */
    @Autowired
    private CurvaABCCompraServico servico;

    @GetMapping
    @PreAuthorize("autorizar(1)")
    public APIRetorno listar() {
        return APIRetorno.retornoOk(servico.listar());
    }

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarCurvaABCCompraComFiltro(@RequestBody CurvaABCCompraFiltro filtro) {
        // Always passes Boolean.FALSE as the second argument, so this route never asks the service
        // for the other mode of that flag.
        return APIRetorno.retornoOk(servico.buscarCurvaABCCompraComFiltro(filtro, Boolean.FALSE));
    }

    @GetMapping("/tipo-agrupamento")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listaTipoAgrupamento() {
        // values() returns every AgrupamentoCurvaABCCompraEnum constant in declaration order, with
        // no service call.
        return APIRetorno.retornoOk(AgrupamentoCurvaABCCompraEnum.values());
    }

    @PostMapping("/imprimir")
    @PreAuthorize("autorizar(1)")
    public APIRetorno imprimirCurvaABCCompra(@RequestBody CurvaABCCompraFiltro filtro) throws IOException, JRException {
        // IOException and JRException from report generation are not caught here, so they
        // propagate out of the handler.
        return APIRetorno.retornoOk(servico.imprimir(filtro));
    }
}
