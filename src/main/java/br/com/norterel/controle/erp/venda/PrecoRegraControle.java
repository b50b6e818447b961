/*
 * Serves price rules under api/v1/venda/preco-regra through four endpoints, each guarded by
 * autorizar(1). Each passes its input to the PrecoRegraServico held in the servico field inherited
 * from Controle and wraps the result with APIRetorno.retornoOk.
 */
package br.com.norterel.controle.erp.venda;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.venda.PrecoRegra;
import br.com.norterel.servico.erp.venda.PrecoRegraServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/venda/preco-regra")
public class PrecoRegraControle extends Controle<PrecoRegraServico, PrecoRegra>{

    /**
     * /filtro and /consulta take the same generic Filtro body but call different service methods,
     * buscarComFiltro and consultar. Neither body is validated before the call.
     */
    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro( @RequestBody Filtro filtro ) {
        return APIRetorno.retornoOk( servico.buscarComFiltro(filtro));
    }

    /**
     * The export uses the same Filtro body and code 1 as the search, and its result travels inside
     * the APIRetorno envelope.
     */
    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    /**
     * The name is bound from a single path segment. A value containing a slash therefore does not
     * match this mapping and never reaches buscarPorNome.
     */
    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome( @PathVariable String nome ) {
        return APIRetorno.retornoOk(servico.buscarPorNome(nome));
    }

    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar( @RequestBody Filtro filtro ) {
        return APIRetorno.retornoOk( servico.consultar(filtro));
    }

}
