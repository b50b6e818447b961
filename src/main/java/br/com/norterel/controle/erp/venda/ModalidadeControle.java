/*
 * Maps the Modalidade endpoints under api/v1/venda/modalidade, adding search, export and lookup
 * routes to those inherited from Controle. Each method hands its input to the servico field
 * inherited from Controle, typed here as ModalidadeServico, and wraps the result with
 * APIRetorno.retornoOk. All of them share the same autorizar(1) check.
 */
package br.com.norterel.controle.erp.venda;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.venda.Modalidade;
import br.com.norterel.servico.erp.venda.ModalidadeServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "api/v1/venda/modalidade")
public class ModalidadeControle extends Controle<ModalidadeServico, Modalidade> {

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
     * Takes no input and returns whatever buscarTodosComAtendimentosReduzido produces.
     */
    @GetMapping("/com-atendimento/reduzido")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarTodosReduzido() {
        return APIRetorno.retornoOk(servico.buscarTodosComAtendimentosReduzido());
    }

    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultar(filtro));
    }

    /**
     * The name is bound from a single path segment, so a value containing a slash does not match
     * this route.
     */
    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.buscarPorNome(nome));
    }

    @GetMapping("/padrao")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarModalidadeBalcaoPadrao() {
        return APIRetorno.retornoOk(servico.buscarModalidadeBalcaoPadrao());
    }
}
