/*
 * Serves productive resources under api/v1/manufatura/recurso-produtivo through query endpoints
 * only. Each endpoint is guarded by the same autorizar(1) expression, forwards its input unchanged
 * to the inherited servico, and wraps the result with APIRetorno.retornoOk. Filter-based endpoints
 * take the generic Filtro in a POST body, while the name lookup takes the name from the path.
 */
package br.com.norterel.controle.erp.manufatura;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.manufatura.RecursoProdutivo;
import br.com.norterel.servico.erp.manufatura.RecursoProdutivoServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/manufatura/recurso-produtivo")
public class RecursoProdutivoControle extends Controle<RecursoProdutivoServico, RecursoProdutivo> {

    @PostMapping("/filtro")
	@PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    @PostMapping("/exportar")
	@PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    /**
     * Shares the Filtro type and permission with /filtro and /exportar, but routes to
     * servico.consultar.
     */
    @PostMapping("/consulta")
	@PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultar(filtro));
    }

    /**
     * The name is bound from a single path segment, so a value containing a slash will not match
     * this mapping.
     */
    @GetMapping("/nome/{nome}")
	@PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.buscarPorNome(nome));
    }


}
