/*
 * Serves Ncm lookups at api/v1/uniao/ncm. buscarPorNome takes the name from the path and consultar
 * takes a JSON Filtro; both forward their input unchanged to NcmServico and wrap the result with
 * APIRetorno.retornoOk.
 */
package br.com.norterel.controle.erp.uniao;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.servico.erp.uniao.NcmServico;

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
public class NcmControle
{
    /**
     * Spring fills this field by injection, and nothing here checks it, so an instance built
     * outside the container would hold null.
     */
    @Autowired
    private NcmServico ncmServico;

    /**
     * GET api/v1/uniao/ncm/nome/x binds nome to "x".
     */
    @GetMapping(value = "/ncm/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome)
    {
        return APIRetorno.retornoOk(this.ncmServico.buscarPorNome(nome));
    }

    @PostMapping(value = "/ncm/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro)
    {
        return APIRetorno.retornoOk(this.ncmServico.consultar(filtro));
    }
}
