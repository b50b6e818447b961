/*
 * Serves Moeda queries under api/v1/uniao/moeda through the servico field inherited via
 * Controle<MoedaServico, Moeda>. Each handler forwards its filter or name unchanged and wraps the
 * service result with APIRetorno.retornoOk. @PreAuthorize("autorizar(1)") is checked before every
 * call.
 */
package br.com.norterel.controle.erp.uniao;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.uniao.Moeda;
import br.com.norterel.servico.erp.uniao.MoedaServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/uniao/moeda")
public class MoedaControle extends Controle<MoedaServico, Moeda>
{
    /**
     * Both /filtro and /consulta take the same Filtro body but call different service methods, so
     * changing one endpoint leaves the other untouched.
     */
    @PostMapping(value = "/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody Filtro filtro)
    {
        return APIRetorno.retornoOk(this.servico.buscarComFiltro(filtro));
    }

    /**
     * The export result comes back inside the APIRetorno envelope like any other response, not as
     * a raw file download.
     */
    @PostMapping(value = "/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody Filtro filtro)
    {
        return APIRetorno.retornoOk(this.servico.exportarCsv(filtro));
    }

    @GetMapping(value = "/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPorNome(@PathVariable String nome)
    {
        return APIRetorno.retornoOk(this.servico.listarPorNome(nome));
    }

    @PostMapping(value = "/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro)
    {
        return APIRetorno.retornoOk(this.servico.consultar(filtro));
    }
}
