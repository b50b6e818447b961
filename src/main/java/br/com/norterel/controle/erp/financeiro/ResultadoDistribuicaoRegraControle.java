/*
 * Serves the ResultadoDistribuicaoRegra endpoints under
 * api/v1/financeiro/resultado-distribuicao-regra, on top of Controle, which supplies the servico
 * field used here. All four handlers take their input from the request, forward it to one service
 * method, wrap the answer with APIRetorno.retornoOk and require autorizar(1).
 */
package br.com.norterel.controle.erp.financeiro;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.financeiro.ResultadoDistribuicaoRegra;
import br.com.norterel.servico.erp.financeiro.ResultadoDistribuicaoRegraServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/financeiro/resultado-distribuicao-regra")
public class ResultadoDistribuicaoRegraControle extends Controle<ResultadoDistribuicaoRegraServico, ResultadoDistribuicaoRegra> {

    /**
     * This uses POST so the Filtro travels as a JSON body, and /exportar takes the same body type
     * for its CSV result.
     */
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
     * Only a single path segment binds to nome, so a name containing a slash is not matched here.
     */
    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.buscarPorNome(nome));
    }

    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultar(filtro));
    }
}
