/*
 * Maps buyer endpoints under the purchasing base path. Each handler uses the servico field it
 * inherits from the generic Controle base, typed here as CompradorServico. The request body or
 * path value goes straight to one service method, and the result is wrapped with
 * APIRetorno.retornoOk, with no extra checks or messages.
 */
package br.com.norterel.controle.erp.compra;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.compra.Comprador;
import br.com.norterel.servico.erp.compra.CompradorServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/compra/comprador")
public class CompradorControle extends Controle<CompradorServico, Comprador> {

    /**
     * All four routes use the same autorizar(1) expression. Spring Security evaluates it before
     * the method body, so a denied caller never reaches the service.
     */
    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    /**
     * Same filter type as /filtro. The handler adds nothing for export, so whatever the service
     * builds from the filter is returned inside the envelope.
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

    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultar(filtro));
    }
}
