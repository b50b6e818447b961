/*
 * Serves sales campaign records over REST under api/v1/venda/campanha. Each handler passes the
 * JSON body or the path value unchanged to the service in the inherited servico field, then wraps
 * what it returns with APIRetorno.retornoOk. All four endpoints carry the same autorizar(1)
 * expression, which Spring Security evaluates before the method body runs.
 */
package br.com.norterel.controle.erp.venda;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.venda.Campanha;
import br.com.norterel.servico.erp.venda.CampanhaServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/venda/campanha")
public class CampanhaControle extends Controle<CampanhaServico, Campanha> {
    
    /**
     * The Filtro arrives as a JSON request body, so this search is a POST rather than a GET.
     */
    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody Filtro filtro) 
    {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    /**
     * The filter is the same kind as in buscarComFiltro, but the service's exportarCsv produces
     * the result that gets wrapped.
     */
    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody Filtro filtro) 
    {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }
    
    /**
     * The name comes from a single path segment, so a value containing a slash will not reach this
     * route.
     */
    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome) 
    {
        return APIRetorno.retornoOk(servico.buscarPorNome(nome));
    }
    
    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) 
    {
        return APIRetorno.retornoOk(servico.consultar(filtro));
    }

}
