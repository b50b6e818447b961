/*
 * Exposes a product-price lookup that reads a PrecoProdutoFiltro from the JSON body and returns
 * the service's answer wrapped in APIRetorno.retornoOk. Unlike the other controllers here, it does
 * not extend Controle and receives its service through the constructor.
 */
package br.com.norterel.controle.erp.adm;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.adm.filtro.PrecoProdutoFiltro;
import br.com.norterel.servico.erp.adm.PrecoProdutoServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/administrativo/produto")
public class PrecoProdutoControle {
    /**
     * This field is final and set only by the constructor, which Spring uses for injection because
     * it is the sole constructor.
     */
    private final PrecoProdutoServico servico;

    public PrecoProdutoControle(PrecoProdutoServico servico) {
        this.servico = servico;
    }

    @PostMapping("/preco")
    @PreAuthorize("autorizar(1)")
    public APIRetorno getPrecoProduto(@RequestBody PrecoProdutoFiltro filtro) {
        return APIRetorno.retornoOk(servico.getPrecoProduto(filtro));
    }

    /**
     * Returns void, so the response has no body; the handler only calls the service's teste method
     * once autorizar(1) passes.
     */
    @GetMapping("/teste")
    @PreAuthorize("autorizar(1)")
    public void teste() {
        servico.teste();
    }
}
