/*
 * Adds Dispositivo query endpoints to the generic Controle base under api/v1/sistema/dispositivo.
 * Each handler takes either a Filtro body or a name path segment, calls one method on the
 * inherited servico, and wraps the result with APIRetorno.retornoOk.
 */
package br.com.norterel.controle.erp.sistema;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.sistema.Dispositivo;
import br.com.norterel.servico.erp.sistema.DispositivoServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/sistema/dispositivo")
public class DispositivoControle extends Controle<DispositivoServico, Dispositivo> {

    /**
     * The same Filtro body shape feeds three service methods: buscarComFiltro here, and
     * exportarCsv and consultar below. The path alone decides which one runs.
     */
    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    /**
     * The export result is wrapped in APIRetorno like every other response here, not streamed.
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
     * nome is a single path segment, so a value containing a slash does not match this mapping.
     */
    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.buscarPorNome(nome));
    }
}
