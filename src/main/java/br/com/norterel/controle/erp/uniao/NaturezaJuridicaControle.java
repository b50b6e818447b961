/*
 * Serves NaturezaJuridica lookups at api/v1/uniao/natureza-juridica, passing a path name or a JSON
 * Filtro to the injected NaturezaJuridicaServico and wrapping its result with
 * APIRetorno.retornoOk. Several controllers share the api/v1/uniao class prefix, so each method
 * path must stay unique across them, or Spring reports an ambiguous mapping at startup.
 */
package br.com.norterel.controle.erp.uniao;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.servico.erp.uniao.NaturezaJuridicaServico;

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
public class NaturezaJuridicaControle
{
    @Autowired
    private NaturezaJuridicaServico naturezaJuridicaServico;

    @GetMapping(value = "/natureza-juridica/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome)
    {
        return APIRetorno.retornoOk(this.naturezaJuridicaServico.buscarPorNome(nome));
    }

    /**
     * A missing or unreadable Filtro body fails before this method runs.
     */
    @PostMapping(value = "/natureza-juridica/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro)
    {
        return APIRetorno.retornoOk(this.naturezaJuridicaServico.consultar(filtro));
    }
}
