/*
 * Exposes HTTP endpoints under api/v1/financeiro/forma-pagamento for FormaPagamento records. Each
 * handler forwards its input to the servico field inherited from Controle and wraps the result in
 * APIRetorno.retornoOk. Lookups come in several shapes: a Filtro body, a name or code in the path,
 * or a list of especie codes. All of them sit behind autorizar(1).
 */
package br.com.norterel.controle.erp.financeiro;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.financeiro.FormaPagamento;
import br.com.norterel.servico.erp.financeiro.FormaPagamentoServico;

import java.util.List;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/financeiro/forma-pagamento")
public class FormaPagamentoControle extends Controle<FormaPagamentoServico, FormaPagamento> {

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
     * Passes the Filtro body to buscartodas, a service method separate from the buscarComFiltro
     * used by /filtro.
     */
    @PostMapping("/todas")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarTodas(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.buscartodas(filtro));
    }

    /**
     * /lista/{nome} and /nome/{nome} both take a name from the path but call different service
     * methods: listarFormaPagamento and listarPorNome.
     */
    @GetMapping("/lista/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarFormaPagamento(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.listarFormaPagamento(nome));
    }

    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.listarPorNome(nome));
    }

    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultar(filtro));
    }

    /**
     * Reads the especie codes from a JSON array body, for example [1, 3], and hands the list to
     * listarPorEspecie unchanged.
     */
    @PostMapping("/especie")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPorEspecie(@RequestBody List<Integer> especies) {
        return APIRetorno.retornoOk(servico.listarPorEspecie(especies));
    }

    /**
     * codigo is bound as a String, so leading zeros or letters in the path segment pass through
     * exactly as typed.
     */
    @GetMapping("/local/typeahead/{codigo}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarTypeAHeadFormaPagamentoPorCodigo(@PathVariable String codigo) {
        return APIRetorno.retornoOk(servico.buscarTypeAHeadFormaPagamentoPorCodigo(codigo));
    }
}
