/*
 * Lookup endpoints under api/v1/financeiro/bandeira-cartao pass a Filtro or a name to the
 * inherited BandeiraCartaoServico and wrap each result with APIRetorno.retornoOk. Every handler
 * declared here requires permission code 1 and only reads.
 */
package br.com.norterel.controle.erp.financeiro;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.financeiro.BandeiraCartao;
import br.com.norterel.servico.erp.financeiro.BandeiraCartaoServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/financeiro/bandeira-cartao")
public class BandeiraCartaoController extends Controle<BandeiraCartaoServico, BandeiraCartao> {

    /**
     * consulta and filtro accept the same Filtro body but reach different service methods,
     * consultar and buscarComFiltro respectively.
     */
    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro ) {
        return APIRetorno.retornoOk(servico.consultar(filtro ));
    }

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarBandeiraCartaoComFiltro(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    /**
     * The name is read from one URL path segment and decoded by Spring before listarPorNome
     * receives it; an empty segment does not match this mapping.
     */
    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.listarPorNome(nome));
    }

}
