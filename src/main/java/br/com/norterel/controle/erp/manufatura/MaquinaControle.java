/*
 * Exposes Maquina records over REST under api/v1/manufatura/maquina, adding filter, CSV export,
 * query and name lookup endpoints to the handlers inherited from Controle. Each handler requires
 * autorizar(1), passes its request input unchanged to the inherited servico and wraps the result
 * in APIRetorno.retornoOk, so errors reach the caller only as exceptions from the service.
 */
package br.com.norterel.controle.erp.manufatura;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.manufatura.Maquina;
import br.com.norterel.servico.erp.manufatura.MaquinaServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/manufatura/maquina")
public class MaquinaControle extends Controle<MaquinaServico, Maquina> {

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody Filtro filtro) {
        // Spring rejects a missing or unreadable JSON body with a 400 before the service is
        // called.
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
        // A name that contains a slash cannot match {nome}, which binds exactly one path segment.
        return APIRetorno.retornoOk(servico.buscarPorNome(nome));
    }
}
