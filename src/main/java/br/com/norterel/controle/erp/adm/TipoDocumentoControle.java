/*
 * Exposes document-type endpoints under api/v1/administrativo/tipo-documento. Each handler
 * forwards its input to the inherited servico and returns the result through APIRetorno.retornoOk.
 * Filter, export and query read a Filtro body, and the name search reads a path segment.
 * autorizar(1) must evaluate true for any of them to run.
 */
package br.com.norterel.controle.erp.adm;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.adm.TipoDocumento;
import br.com.norterel.servico.erp.adm.TipoDocumentoServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/administrativo/tipo-documento")
public class TipoDocumentoControle extends Controle<TipoDocumentoServico, TipoDocumento> {

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    /**
     * The handler places whatever exportarCsv returns in the standard APIRetorno wrapper rather
     * than streaming it as a file.
     */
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

    /**
     * Shares the Filtro body type with /filtro and /exportar but calls consultar.
     */
    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro){
        return APIRetorno.retornoOk(servico.consultar(filtro));
    }
}
