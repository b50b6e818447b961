/*
 * Serves GeneroItem lookups over HTTP. Each endpoint hands its input straight to the injected
 * GeneroItemServico and wraps the result with APIRetorno.retornoOk, adding no logic of its own.
 * Every method carries @PreAuthorize("autorizar(1)"), which Spring Security evaluates before the
 * call, so a false result stops the request before the service runs.
 */
package br.com.norterel.controle.erp.uniao;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.uniao.dto.NcmDTO;
import br.com.norterel.servico.erp.uniao.GeneroItemServico;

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
public class GeneroItemControle
{
    @Autowired
    private GeneroItemServico generoItemServico;

    /**
     * GET api/v1/uniao/genero-item/nome/abc binds nome to "abc". {nome} spans one path segment, so
     * a name containing a slash does not match this method.
     */
    @GetMapping(value = "/genero-item/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome)
    {
        return APIRetorno.retornoOk(this.generoItemServico.buscarPorNome(nome));
    }

    @PostMapping(value = "/genero-item/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro)
    {
        return APIRetorno.retornoOk(this.generoItemServico.consultar(filtro));
    }

    @PostMapping(value = "/genero-item/generoitem-codigo")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarCodigoPorNcm(@RequestBody NcmDTO ncm)
    {
        return APIRetorno.retornoOk(this.generoItemServico.buscarCodigoPorNcm(ncm));
    }
}
