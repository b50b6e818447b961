/*
 * Read-only REST endpoints under api/v1/fiscal/monitor-documento-fiscal for watching fiscal
 * documents and the DF-e distribution log, all backed by a single DFServico. There are two
 * parallel groups: list, filter and CSV export for documents, and list and filter for the log
 * under the distribuicao-dfe sub-path. Every handler requires autorizar(1) and wraps the service
 * result with APIRetorno.retornoOk.
 */
package br.com.norterel.controle.erp.fiscal;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.fiscal.filtro.DfFiltro;
import br.com.norterel.modelo.erp.fiscal.filtro.DistribuicaoDfeLogFiltro;
import br.com.norterel.servico.erp.fiscal.DFServico;

import lombok.RequiredArgsConstructor;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/fiscal/monitor-documento-fiscal")
@RequiredArgsConstructor
public class MonitorDocumentoFiscalControle {

    private final DFServico servico;

    @GetMapping("/{id}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorIdParaMonitorFiscal(@PathVariable Long id) {
        return APIRetorno.retornoOk(servico.buscarPorId(id));
    }

    @GetMapping
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarParaMonitorFiscal(){
        return APIRetorno.retornoOk(servico.listarDocumentoFiscal());
    }

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltroParaMonitorFiscal(@RequestBody DfFiltro filtro){
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody DfFiltro filtro){
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    /**
     * Log entries live under a sub-path of the same base; their filter endpoint binds
     * DistribuicaoDfeLogFiltro rather than the DfFiltro used for documents.
     */
    @GetMapping("/distribuicao-dfe")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarDistribuicaoDfeLog(){
        return APIRetorno.retornoOk(servico.listarDistribuicaoDfeLog());
    }

    @PostMapping("/distribuicao-dfe/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltroDistribuicaoDfeLog(@RequestBody DistribuicaoDfeLogFiltro filtro){
        return APIRetorno.retornoOk(servico.buscarComFiltroDistribuicaoDfeLog(filtro));
    }
}
