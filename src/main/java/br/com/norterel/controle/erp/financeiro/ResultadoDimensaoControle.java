/*
 * Serves the ResultadoDimensao endpoints under api/v1/financeiro/resultado-dimensao. Each handler
 * forwards its argument to the servico field inherited from Controle and wraps the answer with
 * APIRetorno.retornoOk. Every handler here requires the same autorizar(1) check.
 */
package br.com.norterel.controle.erp.financeiro;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.financeiro.ResultadoDimensao;
import br.com.norterel.servico.erp.financeiro.ResultadoDimensaoServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/financeiro/resultado-dimensao")
public class ResultadoDimensaoControle extends Controle<ResultadoDimensaoServico, ResultadoDimensao> {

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
     * This overrides listarTodos from Controle, maps it to GET /listar and returns the full list
     * from the service.
     */
    @Override
    @GetMapping("/listar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarTodos() {
        return APIRetorno.retornoOk(servico.listarTodos());
    }

    /**
     * The name is bound from a single path segment, so a value containing a slash does not reach
     * this handler.
     */
    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.buscarPorNome(nome));
    }

    /**
     * /consulta and /filtro both take a Filtro body, but they call different service methods:
     * consultar here and buscarComFiltro there.
     */
    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultar(filtro));
    }
}
