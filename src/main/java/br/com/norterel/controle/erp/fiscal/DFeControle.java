/*
 * Serves Dfe records through the generic Controle base, adding a lookup under /df/{id}, an
 * overridden list and a filtered search. All three delegate to the inherited DFeServico. Each
 * result is wrapped with APIRetorno.retornoOk under autorizar(1).
 */
package br.com.norterel.controle.erp.fiscal;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.fiscal.Dfe;
import br.com.norterel.servico.erp.fiscal.DFeServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/fiscal/dfe")
public class DFeControle extends Controle<DFeServico, Dfe> {

    /**
     * The id from /df/{id} goes to servico.buscarPorDfId. A non-numeric value fails Long
     * conversion before this method runs.
     */
    @ResponseBody
    @GetMapping("/df/{id}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorDfId(@PathVariable Long id) {
        return APIRetorno.retornoOk(servico.buscarPorDfId(id));
    }

    /**
     * Overrides the base list and declares throws Exception. Any checked exception from the
     * service call therefore propagates to Spring instead of being wrapped in an ok response.
     */
    @Override
    @ResponseBody
    @GetMapping
    @PreAuthorize("autorizar(1)")
    public APIRetorno listar() throws Exception {
        return APIRetorno.retornoOk(servico.listar());
    }

    @ResponseBody
    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarDFParametroComFiltro(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

}
