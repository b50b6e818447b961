/*
 * Extends the generic Controle for DFParametro records with filtered search, CSV export, lookup by
 * code and a generic query. Search and export use the specific DFParametroFiltro, while /consulta
 * takes the base Filtro type, so the two kinds of body are read into different classes. All four
 * handlers call the inherited DFParametroServico, return its result through APIRetorno.retornoOk
 * and require autorizar(1).
 */
package br.com.norterel.controle.erp.fiscal;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.fiscal.DFParametro;
import br.com.norterel.modelo.erp.fiscal.filtro.DFParametroFiltro;
import br.com.norterel.servico.erp.fiscal.DFParametroServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/fiscal/dfparametro")
public class DFParametroControle extends Controle<DFParametroServico, DFParametro> {

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarDFParametroComFiltro(@RequestBody DFParametroFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody DFParametroFiltro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    /**
     * The code arrives as a String path segment and is handed to buscarPorCodigo unchanged.
     */
    @GetMapping("/codigo/{codigo}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorCodigo(@PathVariable String codigo) {
        return APIRetorno.retornoOk(servico.buscarPorCodigo(codigo));
    }

    /**
     * The body binds to the generic Filtro, not DFParametroFiltro, so fields that exist only on
     * the latter are not bound for this query.
     */
    @PostMapping(value = "/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultar(filtro));
    }
}
