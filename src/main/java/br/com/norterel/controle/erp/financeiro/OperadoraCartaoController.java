/*
 * Exposes HTTP endpoints under api/v1/financeiro/operadora-cartao for OperadoraCartao records: a
 * query, a filtered search, an export and a name lookup. Each handler passes its input to the
 * servico field inherited from Controle. The result comes back wrapped by APIRetorno.retornoOk,
 * and every route requires autorizar(1).
 */
package br.com.norterel.controle.erp.financeiro;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.financeiro.OperadoraCartao;
import br.com.norterel.servico.erp.financeiro.OperadoraCartaoServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/financeiro/operadora-cartao")
public class OperadoraCartaoController extends Controle<OperadoraCartaoServico, OperadoraCartao> {

    /**
     * /consulta and /filtro both take a Filtro body but call different service methods, consultar
     * and buscarComFiltro.
     */
    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultar(filtro));
    }

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarOperadoraCartaoComFiltro(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    /**
     * The name is taken from the path segment as-is and passed to listarPorNome with no checks at
     * this layer.
     */
    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.listarPorNome(nome));
    }
}
