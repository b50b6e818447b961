/*
 * Serves Dashboard records under api/v1/dashboard on top of the generic Controle base, which
 * supplies the servico field. Handlers here are selected by which query parameter is present
 * rather than by path segment, so three mappings share the base path.
 */
package br.com.norterel.controle.erp.sistema;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.sistema.Dashboard;
import br.com.norterel.servico.erp.sistema.DashboardServico;

import java.util.List;

import javax.validation.Valid;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/dashboard")
public class DashboardControle extends Controle<DashboardServico, Dashboard> {

    /**
     * Overrides the inherited update so that it matches PUT with an id query parameter. The
     * unannotated Long id is bound from that parameter as a simple-type request parameter.
     */
    @Override
    @PutMapping(params = "id")
    @PreAuthorize("autorizar(3)")
    public APIRetorno atualizar(Long id, @RequestBody @Valid Dashboard entidade) {
        return APIRetorno.retornoOk(servico.atualizar(id, entidade), "Registro atualizado com sucesso.");
    }

    /**
     * Matches a GET only when the portlet-padrao parameter is present.
     */
    @GetMapping(params = "portlet-padrao")
    @PreAuthorize("autorizar(1)")
    public APIRetorno portletsPadrao() {
        return APIRetorno.retornoOk(servico.listarPortletsPadrao());
    }

    /**
     * Spring picks this handler over the update when the PUT carries lote instead of id. The whole
     * list is handed to salvarLote in one call.
     */
    @PutMapping(params = "lote")
    @PreAuthorize("autorizar(3)")
    public APIRetorno salvarLote(@RequestBody @Valid List<Dashboard> entidades) {
        return APIRetorno.retornoOk(servico.salvarLote(entidades), "Registro atualizado com sucesso.");
    }
}
