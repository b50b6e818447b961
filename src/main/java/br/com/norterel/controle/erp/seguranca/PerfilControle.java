/*
 * Adds filter, export, query and name-lookup endpoints for profiles on top of the generic Controle
 * base, parameterised with PerfilServico and Perfil, which supplies the servico field these
 * handlers call. Each handler passes its input straight to that service and wraps the result with
 * APIRetorno.retornoOk under the read code 1. As a RestController, every return value is already
 * written as the response body, so the ResponseBody on the first handler adds nothing.
 */
package br.com.norterel.controle.erp.seguranca;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.seguranca.Perfil;
import br.com.norterel.servico.erp.seguranca.PerfilServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/seguranca/perfil")
public class PerfilControle extends Controle<PerfilServico, Perfil> {

    @ResponseBody
    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPerfilComFiltro(@RequestBody Filtro filtro) {
        // The /filtro and /consulta endpoints take the same Filtro body but call different service
        // methods, buscarComFiltro and consultar.
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultar(filtro));
    }

    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.buscarPorNome(nome));
    }

}
