/*
 * Sends CST PIS lookups, by a name from the path or by a Filtro body, to CstPisServico and wraps
 * what comes back with APIRetorno.retornoOk.
 */
package br.com.norterel.controle.erp.uniao;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.servico.erp.uniao.CstPisServico;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The cstpis segment is in the class mapping, so the method paths are just /nome/{nome} and
 * /consulta; POST api/v1/uniao/cstpis/consulta with a Filtro body reaches consultar.
 */
@RestController
@RequestMapping("api/v1/uniao/cstpis")
public class CstPisControle {
    @Autowired
    private CstPisServico cstPisServico;

    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(final @PathVariable String nome) {
        return APIRetorno.retornoOk(cstPisServico.buscarPorNome(nome));
    }

    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(final @RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(cstPisServico.consultar(filtro));
    }
}
