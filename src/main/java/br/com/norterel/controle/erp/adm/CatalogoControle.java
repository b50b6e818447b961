/*
 * Exposes endpoints under api/v1/administrativo/catalogo that relay requests to the inherited
 * servico and wrap each result in APIRetorno.retornoOk. One handler uses a second injected
 * service, ProdutoCtrlServico. Spring Security evaluates each @PreAuthorize expression before the
 * body runs. The autorizar endpoint passes a different number to that expression than the rest, so
 * its access rule can differ.
 */
package br.com.norterel.controle.erp.adm;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.adm.Catalogo;
import br.com.norterel.servico.erp.adm.CatalogoServico;
import br.com.norterel.servico.erp.sistema.ctrl.ProdutoCtrlServico;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "api/v1/administrativo/catalogo")
public class CatalogoControle extends Controle<CatalogoServico, Catalogo> {

    /**
     * Only the GET exportar handler uses this service; every other handler goes through the
     * inherited servico.
     */
    @Autowired
    private ProdutoCtrlServico produtoCtrlServico;

    @PostMapping(value = "/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    @PostMapping(value = "/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    @GetMapping(value = "/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.buscarPorNome(nome));
    }

    @PostMapping(value = "/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultar(filtro));
    }

    /**
     * This handler takes no input and returns listarTodos in full, with no filtering, so every
     * record comes back in one response.
     */
    @GetMapping(value = "/autorizar")
    @PreAuthorize("autorizar(6)")
    public APIRetorno autorizar() {
        return APIRetorno.retornoOk(servico.listarTodos());
    }

    /**
     * This GET handler shares the path /exportar with the POST handler above; Spring routes
     * between them by HTTP method alone. The argument passed to exportar is fixed, so the caller
     * cannot influence the export from the request.
     */
    @GetMapping(value = "/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportar() {
        return APIRetorno.retornoOk(produtoCtrlServico.exportar(""));
    }

}
