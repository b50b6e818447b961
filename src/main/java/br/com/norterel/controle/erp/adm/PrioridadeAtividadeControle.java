/*
 * Serves activity-priority lookups under api/v1/administrativo/prioridade-atividade. Each handler
 * passes its Filtro body or path name unchanged to the inherited servico and wraps the result with
 * APIRetorno.retornoOk. The class keeps no state. Spring evaluates the @PreAuthorize expression
 * autorizar(1) on every handler first, so the service is reached only when it yields true.
 */
package br.com.norterel.controle.erp.adm;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.adm.PrioridadeAtividade;
import br.com.norterel.servico.erp.adm.PrioridadeAtividadeServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/administrativo/prioridade-atividade")
public class PrioridadeAtividadeControle extends Controle<PrioridadeAtividadeServico, PrioridadeAtividade> {

    /**
     * Filter, export and query all read the same Filtro body and differ only in the service method
     * they call. A change to Filtro's shape therefore affects all three routes at once.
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

    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultar(filtro));
    }

    /**
     * The name comes from a single path segment, so a value holding a literal slash adds a segment
     * and no longer matches this route.
     */
    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.buscarPorNome(nome));
    }
}
