/*
 * Exposes one POST endpoint that turns a RelatorioDocumentoFiscalFiltro from the request body into
 * a fiscal document report through RelatorioDocumentoFiscalServico, and returns the service result
 * wrapped by APIRetorno.retornoOk.
 */
package br.com.norterel.controle.erp.fiscal.relatorio;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.fiscal.filtro.RelatorioDocumentoFiscalFiltro;
import br.com.norterel.servico.erp.fiscal.relatorio.RelatorioDocumentoFiscalServico;

import java.io.IOException;

import net.sf.jasperreports.engine.JRException;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/fiscal")
public class RelatorioFiscalControle {

    private final RelatorioDocumentoFiscalServico servico;

    /**
     * Spring injects the service through this single constructor.
     */
    public RelatorioFiscalControle(RelatorioDocumentoFiscalServico servico) {
        this.servico = servico;
    }

    @PostMapping("/relatorio-documento-fiscal/imprimir")
    @PreAuthorize("autorizar(1)")
    public APIRetorno imprimir(@RequestBody RelatorioDocumentoFiscalFiltro filtro) throws IOException, JRException {
        // IOException and JasperReports' JRException are not caught here, so a report generation
        // failure propagates to Spring's exception handling instead of coming back inside an
        // APIRetorno.
        return APIRetorno.retornoOk(servico.imprimir(filtro));
    }
}
