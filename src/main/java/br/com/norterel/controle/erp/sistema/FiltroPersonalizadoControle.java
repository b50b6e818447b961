/*
 * Serves FiltroPersonalizado records under api/v1/sistema/filtro-personalizado, inheriting the
 * generic handlers and the servico field from Controle and adding one POST search.
 */
package br.com.norterel.controle.erp.sistema;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.sistema.FiltroPersonalizado;
import br.com.norterel.servico.erp.sistema.FiltroPersonalizadoServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/sistema/filtro-personalizado")
public class FiltroPersonalizadoControle extends Controle<FiltroPersonalizadoServico, FiltroPersonalizado> {

    /**
     * The search criteria arrive as a generic Filtro in the request body and are passed unchanged
     * to buscarComFiltro on the inherited servico.
     */
    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }
}
