/*
 * Maps additional-expense endpoints under the administrative API onto DespesaAdicionalServico and
 * wraps each service result in APIRetorno.retornoOk. The filter, CSV export and consult endpoints
 * take a Filtro from the JSON body, while name search reads its term from the URL path. All four
 * require autorizar(1) to pass before they run.
 */
package br.com.norterel.controle.erp.adm;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.adm.DespesaAdicional;
import br.com.norterel.servico.erp.adm.DespesaAdicionalServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/administrativo/despesa-adicional")
public class DespesaAdicionalControle extends Controle<DespesaAdicionalServico, DespesaAdicional> {
    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    /**
     * Only POST reaches this export, and the service's exportarCsv result is returned inside the
     * APIRetorno wrapper rather than written out as a file by this handler.
     */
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

    /**
     * The name is taken from a single path segment, so a value containing a slash will not match
     * this handler.
     */
    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.buscarPorNome(nome));
    }
}
