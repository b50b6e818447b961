/*
 * Offers a single name lookup at api/v1/uniao/tipi/nome/{nome}, with no filter query, forwarding
 * the name to TipiServico and wrapping the result with APIRetorno.retornoOk.
 */
package br.com.norterel.controle.erp.uniao;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.servico.erp.uniao.TipiServico;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/uniao")
public class TipiControle
{
    @Autowired
    private TipiServico tipiServico;

    @GetMapping(value = "/tipi/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome)
    {
        return APIRetorno.retornoOk(this.tipiServico.buscarPorNome(nome));
    }
}
