/*
 * Serves api/v1/administrativo/tipo-frete by forwarding each request to the TipoFreteServico in
 * the servico field inherited from Controle. Handlers only translate the incoming Filtro body or
 * name segment into one service call and place the answer in an APIRetorno through retornoOk, so
 * all filtering and lookup rules live in the service.
 */
package br.com.norterel.controle.erp.adm;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.adm.TipoFrete;
import br.com.norterel.servico.erp.adm.TipoFreteServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Classe que representa o controle de dados do Tipo de Frete
 *
 * @see br.com.norterel.modelo.erp.adm.TipoFrete
 * @see br.com.norterel.servico.erp.adm.TipoFreteServico
 */
@RestController
@RequestMapping("api/v1/administrativo/tipo-frete")
public class TipoFreteControle extends Controle<TipoFreteServico, TipoFrete> {

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(super.servico.buscarComFiltro(filtro));
    }

    /**
     * The export is built by the service from the same Filtro body the search uses; nothing here
     * catches its exceptions, so they propagate out of the handler.
     */
    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(super.servico.exportarCsv(filtro));
    }

    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(super.servico.buscarPorNome(nome));
    }

    /**
     * Takes the same Filtro as /filtro; the two routes differ only in which service method
     * receives it.
     */
    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(super.servico.consultar(filtro));
    }
}
