/*
 * Maps agenda-event-type requests under api/v1/administrativo/tipo-agenda-evento to the inherited
 * servico and returns each service result inside APIRetorno.retornoOk. Filter, export and query
 * take the same Filtro body, while the name lookup takes the name from the path. Each handler is
 * guarded by the @PreAuthorize expression autorizar(1).
 */
package br.com.norterel.controle.erp.adm;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.adm.TipoAgendaEvento;
import br.com.norterel.servico.erp.adm.TipoAgendaEventoServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/administrativo/tipo-agenda-evento")
public class TipoAgendaEventoControle extends Controle<TipoAgendaEventoServico, TipoAgendaEvento> {

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody Filtro filtro){
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody Filtro filtro){
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    /**
     * The service receives the Filtro exactly as deserialized from the request body; this
     * controller adds no defaults or checks.
     */
    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro){
        return APIRetorno.retornoOk(servico.consultar(filtro));
    }

    /**
     * As a GET, the lookup carries no body, and the whole query is the single path segment after
     * /nome/.
     */
    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome){
        return APIRetorno.retornoOk(servico.buscarPorNome(nome));
    }
}
