/*
 * Adds search routes for print-template configuration records under
 * api/v1/sistema/modelo-impressao-configuracao to what Controle supplies. Filtered search, CSV
 * export and query each take a generic Filtro in the POST body, while lookup by name takes a path
 * segment. Each calls the inherited servico and wraps its return in APIRetorno.retornoOk.
 */
package br.com.norterel.controle.erp.sistema;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.sistema.ModeloImpressaoConfiguracao;
import br.com.norterel.servico.erp.sistema.ModeloImpressaoConfiguracaoServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/sistema/modelo-impressao-configuracao")
public class ModeloImpressaoConfiguracaoControle extends Controle<ModeloImpressaoConfiguracaoServico, ModeloImpressaoConfiguracao> {

    /**
     * Takes the same Filtro type as exportarCsv, so a client can send the object it used to list
     * rows to export those rows.
     */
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
     * The name is a single path segment passed unchanged; the service decides how it matches.
     */
    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.buscarPorNome(nome));
    }

    /**
     * Same body type as /filtro, but routed to servico.consultar.
     */
    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultar(filtro));
    }


}
