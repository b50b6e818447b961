/*
 * Maps operation endpoints onto OperacaoServico, using the specialised OperacaoFiltro body instead
 * of the generic Filtro for search, CSV export and consult. Name lookups come in three forms, each
 * selecting a different buscarPorNome overload: by name alone, by name with an id, and by name
 * with an integer natureza. Every handler requires autorizar(1) and wraps the result in
 * APIRetorno.retornoOk.
 */
package br.com.norterel.controle.erp.adm;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.adm.Operacao;
import br.com.norterel.modelo.erp.adm.filtro.OperacaoFiltro;
import br.com.norterel.servico.erp.fiscal.OperacaoServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/administrativo/operacao")
public class OperacaoControle extends Controle<OperacaoServico, Operacao> {
    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody OperacaoFiltro operacaoFiltro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(operacaoFiltro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody OperacaoFiltro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody OperacaoFiltro operacaoFiltro) {
        return APIRetorno.retornoOk(servico.consultar(operacaoFiltro));
    }

    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.buscarPorNome(nome));
    }

    /**
     * Path variables bind by name, so id and nome are filled correctly even though the method
     * lists them in the opposite order to the URL.
     */
    @GetMapping("/{id}/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome, @PathVariable Long id) {
        return APIRetorno.retornoOk(servico.buscarPorNome(nome, id));
    }

    @GetMapping("/nome/{nome}/natureza/{natureza}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNomeENatureza(@PathVariable String nome, @PathVariable Integer natureza) {
        // The service is called with natureza first and nome second, which selects the overload
        // taking the Integer before the String; a non-numeric natureza segment fails conversion
        // and never reaches this method.
        return APIRetorno.retornoOk(servico.buscarPorNome(natureza, nome));
    }

    @GetMapping("/{id}/lista")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarOutras(@PathVariable Long id) {
        return APIRetorno.retornoOk(servico.listarOutras(id));
    }
}
