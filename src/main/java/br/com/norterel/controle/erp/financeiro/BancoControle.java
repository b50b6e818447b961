/*
 * Read-only lookup endpoints under api/v1/financeiro/banco forward a Filtro or a name to the
 * inherited BancoServico and wrap each result with APIRetorno.retornoOk. All four handlers
 * declared here require permission code 1 and none of them writes.
 */
package br.com.norterel.controle.erp.financeiro;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.financeiro.Banco;
import br.com.norterel.servico.erp.financeiro.BancoServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/financeiro/banco")
public class BancoControle extends Controle<BancoServico, Banco> {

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

    /**
     * nome is taken from a single URL path segment, so it arrives URL-decoded by Spring; a request
     * ending in /nome/ with nothing after it does not match this mapping.
     */
    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.listarPorNome(nome));
    }

    /**
     * Takes the same Filtro type as /filtro but calls consultar instead of buscarComFiltro, so the
     * two paths can return different results for the same body.
     */
    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consulta(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultar(filtro));
    }
}
