/*
 * Adds a filtered search for DfNfe records to the generic Controle base, whose inherited servico
 * is a DFNFeServico. The POST /filtro handler forwards the generic Filtro body to
 * servico.buscarComFiltro and wraps the result with APIRetorno.retornoOk under autorizar(1).
 */
package br.com.norterel.controle.erp.fiscal;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.fiscal.DfNfe;
import br.com.norterel.servico.erp.fiscal.DFNFeServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/fiscal/documento-fiscal-nfe")
public class DFNFeControle extends Controle<DFNFeServico, DfNfe> {

    @PostMapping(value = "/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarDFParametroComFiltro(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }
}
