/*
 * Offers read-only access to queued messages under
 * api/v1/integracao/monitor-integracao/mensagemmq: lookup by id, a full list, and a filtered
 * search, each delegating to MensagemMQServico. It shares its base path with
 * MonitorIntegracaoControle, and the mensagemmq segment is the only thing that keeps the two sets
 * of routes apart.
 */
package br.com.norterel.controle.erp.sistema;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.integracao.filtro.MensagemMQFiltro;
import br.com.norterel.servico.erp.sistema.MensagemMQServico;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/integracao/monitor-integracao")
public class MensagemMQControle {


    @Autowired
    private MensagemMQServico mensagemMQServico;

    /**
     * Calls buscarPorId, while the monitor's /{id} route calls buscarPorIdVisualizar on the same
     * service.
     */
    @GetMapping(value = "/mensagemmq/{id}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorId(@PathVariable Long id) {
        return APIRetorno.retornoOk(mensagemMQServico.buscarPorId(id));
    }

    /**
     * A GET to .../mensagemmq also fits the monitor's /{id} pattern; Spring prefers the pattern
     * with no variable, so the request lands here.
     */
    @GetMapping(value = "/mensagemmq")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listar() {
        return APIRetorno.retornoOk(mensagemMQServico.lista());
    }

    /**
     * The body binds to MensagemMQFiltro, the same type the monitor's /filtro route accepts.
     */
    @PostMapping(value = "/mensagemmq/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody MensagemMQFiltro filtro) {
        return APIRetorno.retornoOk(mensagemMQServico.buscarComFiltro(filtro));
    }
}
