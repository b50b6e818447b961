/*
 * Extends the generic Controle for DFSequencia records with filtered search, CSV export, lookup by
 * code and a generic query, each delegating to the inherited DFSequenciaServico. Search and export
 * read the body into DFSequenciaFiltro, while /consulta uses the base Filtro. Every result is
 * wrapped with APIRetorno.retornoOk, and every handler requires autorizar(1).
 */
package br.com.norterel.controle.erp.fiscal;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.fiscal.DFSequencia;
import br.com.norterel.modelo.erp.fiscal.filtro.DFSequenciaFiltro;
import br.com.norterel.servico.erp.fiscal.DFSequenciaServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/fiscal/dfsequencia")
public class DFSequenciaControle extends Controle<DFSequenciaServico, DFSequencia> {

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarDFSsequenciaComFiltro(@RequestBody DFSequenciaFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody DFSequenciaFiltro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    /**
     * The handler buscarPorNome matches on the codigo path segment and calls
     * servico.buscarPorCodigo with it unchanged, so the lookup here is by code.
     */
    @GetMapping("/codigo/{codigo}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String codigo) {
        return APIRetorno.retornoOk(servico.buscarPorCodigo(codigo));
    }

    /**
     * Takes the base Filtro rather than DFSequenciaFiltro, so fields that exist only on the latter
     * are not bound for this query.
     */
    @PostMapping(value = "/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultar(filtro));
    }
}
