/*
 * Serves Uf lookups at api/v1/uniao/uf by name, by JSON Filtro or as a full list. Each endpoint
 * forwards to UfServico and wraps the result with APIRetorno.retornoOk under the same autorizar(1)
 * check.
 */
package br.com.norterel.controle.erp.uniao;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.servico.erp.uniao.UfServico;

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
public class UfControle
{
    @Autowired
    private UfServico ufServico;

    @GetMapping(value = "/uf/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome)
    {
        return APIRetorno.retornoOk(this.ufServico.buscarPorNome(nome));
    }

    /**
     * The Filtro arrives as JSON in the body, and a missing body is rejected before the method
     * runs.
     */
    @PostMapping(value = "/uf/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro)
    {
        return APIRetorno.retornoOk(this.ufServico.consultar(filtro));
    }

    /**
     * This handler takes no parameters, so GET api/v1/uniao/uf/lista returns whatever listar
     * yields, with no filtering applied here.
     */
    @GetMapping(value = "/uf/lista")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listar()
    {
        return APIRetorno.retornoOk(this.ufServico.listar());
    }
}
