/*
 * Serves integrator records under api/v1/sistema/integrador and adds filtered search, CSV export,
 * lookup by name, query and a public-token endpoint to what Controle supplies. Each method
 * forwards to the servico field and wraps the result in APIRetorno.retornoOk. The filter endpoints
 * take the generic Filtro in a POST body.
 */
package br.com.norterel.controle.erp.sistema;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.sistema.Integrador;
import br.com.norterel.servico.erp.sistema.IntegradorServico;

import javax.validation.Valid;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The servico field used below comes from Controle, since this class declares no field of its own.
 */
@RestController
@RequestMapping("api/v1/sistema/integrador")
public class IntegradorControle extends Controle<IntegradorServico, Integrador> {

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.buscarPorNome(nome));
    }

    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultar(filtro));
    }

    /**
     * A path segment that is not a number fails conversion to Long before the method runs. Any
     * exception thrown while producing the token propagates unhandled here.
     */
    @GetMapping(value = "/token/{id}")
    @PreAuthorize("autorizar(2)")
    public APIRetorno tokenPublico(@Valid @PathVariable Long id) throws Exception {
        return APIRetorno.retornoOk(servico.tokenPublico(id));
    }
}
