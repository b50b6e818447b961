/*
 * Serves SimpProduto lookups at api/v1/uniao/simp-produto, forwarding either a name from the URL
 * path or a JSON Filtro to SimpProdutoServico and wrapping the answer with APIRetorno.retornoOk.
 * The controller keeps no state beyond the injected service.
 */
package br.com.norterel.controle.erp.uniao;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.servico.erp.uniao.SimpProdutoServico;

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
public class SimpProdutoControle
{
    @Autowired
    private SimpProdutoServico simpProdutoServico;

    /**
     * {nome} spans one path segment, so GET .../simp-produto/nome/abc reaches here with nome
     * "abc", while a slash inside the name yields no match.
     */
    @GetMapping(value = "/simp-produto/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome)
    {
        return APIRetorno.retornoOk(this.simpProdutoServico.buscarPorNome(nome));
    }

    @PostMapping(value = "/simp-produto/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro)
    {
        return APIRetorno.retornoOk(this.simpProdutoServico.consultar(filtro));
    }
}
