/*
 * Forwards CST IPI lookups, by a name in the path or by a Filtro body, to CstipiServico and wraps
 * each result with APIRetorno.retornoOk.
 */
package br.com.norterel.controle.erp.uniao;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.servico.erp.uniao.CstipiServico;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/uniao")
public class CstipiControle {
    @Autowired
    private CstipiServico cstipiServico;

    @GetMapping("/cstipi/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(final @PathVariable String nome) {
        return APIRetorno.retornoOk(cstipiServico.buscarPorNome(nome));
    }

    @PostMapping("/cstipi/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(final @RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(cstipiServico.consultar(filtro));
    }
}
