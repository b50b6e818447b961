/*
 * Serves NivelProgresso records under api/v1/venda/nivel-progresso; Controle supplies the generic
 * routes and this class adds filtered search, CSV export, name lookup and consulta. Each method
 * hands its input to the inherited servico, here a NivelProgressoServico, wraps the result with
 * APIRetorno.retornoOk, and is guarded by the same autorizar(1) check.
 */
package br.com.norterel.controle.erp.venda;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.venda.NivelProgresso;
import br.com.norterel.servico.erp.venda.NivelProgressoServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/venda/nivel-progresso")
public class NivelProgressoControle extends Controle<NivelProgressoServico, NivelProgresso> {

    /**
     * The Filtro is read from the POST body with no bean validation, so the service receives it as
     * sent.
     */
    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(
                servico.buscarComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(
                servico.buscarPorNome(nome));
    }

    /**
     * Uses the same Filtro body as /filtro and /exportar; only the path decides that consultar is
     * the method called.
     */
    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultar(filtro));
    }

}
