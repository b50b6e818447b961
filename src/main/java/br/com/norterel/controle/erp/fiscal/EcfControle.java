/*
 * Adds filtered search and CSV export for Ecf records to the generic Controle base. Both POST
 * handlers read the body into the same EcfFiltro, so one filter drives both the search and the
 * export. Each passes the filter to the inherited EcfServico and wraps the result with
 * APIRetorno.retornoOk under autorizar(1).
 */
package br.com.norterel.controle.erp.fiscal;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.fiscal.Ecf;
import br.com.norterel.modelo.erp.fiscal.filtro.EcfFiltro;
import br.com.norterel.servico.erp.fiscal.EcfServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/fiscal/ecf")
public class EcfControle extends Controle<EcfServico, Ecf> {

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody EcfFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody EcfFiltro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }
}
