/*
 * Adds a filtered search for DfCte records on top of the generic Controle base, which supplies the
 * servico field typed as DFCTeServico. The POST /filtro handler passes the generic Filtro body to
 * servico.buscarComFiltro and wraps the result with APIRetorno.retornoOk under autorizar(1).
 */
package br.com.norterel.controle.erp.fiscal;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.fiscal.DfCte;
import br.com.norterel.servico.erp.fiscal.DFCTeServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/fiscal/dfcte")
public class DFCTeControle extends Controle<DFCTeServico, DfCte> {

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarDFParametroComFiltro(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }
}
