/*
 * Exposes two POST endpoints under api/v1/manufatura. Each takes a report filter from the JSON
 * body, passes it to the print routine of a manufacturing service and wraps the returned value in
 * an APIRetorno success envelope. The bill-of-materials route goes to ListaMaterialServico and the
 * production-order route goes to OrdemProducaoServico. Both services come in through the
 * constructor and are kept in final fields, so the controller holds no other state.
 */
package br.com.norterel.controle.erp.manufatura.relatorio;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.manufatura.filtro.RelatorioListaMaterialFiltro;
import br.com.norterel.modelo.erp.manufatura.filtro.RelatorioOrdemProducaoFiltro;
import br.com.norterel.servico.erp.manufatura.ListaMaterialServico;
import br.com.norterel.servico.erp.manufatura.OrdemProducaoServico;

import java.io.IOException;

import net.sf.jasperreports.engine.JRException;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/manufatura")
public class RelatorioManufaturaControle {

    private final ListaMaterialServico listaMaterialServico;
    private final OrdemProducaoServico ordemProducaoServico;

    /**
     * Spring supplies both service beans to this only constructor. The parameter order differs
     * from the field order, but each bean is assigned to its field by name, so the mismatch has no
     * effect.
     */
    public RelatorioManufaturaControle(OrdemProducaoServico ordemProducaoServico, ListaMaterialServico listaMaterialServico) {
        this.listaMaterialServico = listaMaterialServico;
        this.ordemProducaoServico = ordemProducaoServico;
    }

    @PostMapping("/lista-materiais/imprimir")
    @PreAuthorize("autorizar(1)")
    public APIRetorno imprimir(@RequestBody RelatorioListaMaterialFiltro filtro) throws IOException, JRException {
        // An IOException or JRException raised while the service builds the report is not caught
        // here. It propagates out of the handler, and the same holds for the production-order
        // route.
        return APIRetorno.retornoOk(listaMaterialServico.imprimir(filtro));
    }

    @PostMapping("/ordens-producao/imprimir")
    @PreAuthorize("autorizar(1)")
    public APIRetorno imprimirOrdemProducao(@RequestBody RelatorioOrdemProducaoFiltro filtro) throws IOException, JRException {
        return APIRetorno.retornoOk(ordemProducaoServico.imprimirOrdemProducao(filtro));
    }
}
