/*
 * Serves the integration monitor under api/v1/integracao/monitor-integracao: a message shown by
 * id, a full list, and a filtered search, all through MensagemMQServico. Every method adds
 * @ResponseBody itself, so results go out as APIRetorno bodies.
 */
package br.com.norterel.controle.erp.sistema;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.integracao.filtro.MensagemMQFiltro;
import br.com.norterel.servico.erp.sistema.MensagemMQServico;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("api/v1/integracao/monitor-integracao")
public class MonitorIntegracaoControle {


    @Autowired
    private MensagemMQServico mensagemMQServico;


    /**
     * Uses buscarPorIdVisualizar rather than buscarPorId. An IOException from it propagates to
     * Spring, and a non-numeric id fails conversion first.
     */
    @ResponseBody
    @GetMapping(value = "/{id}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorId(@PathVariable Long id) throws IOException {
        return APIRetorno.retornoOk(mensagemMQServico.buscarPorIdVisualizar(id));
    }

    @GetMapping
    @ResponseBody
    @PreAuthorize("autorizar(1)")
    public APIRetorno listar() {
        return APIRetorno.retornoOk(mensagemMQServico.lista());
    }

    /**
     * Despite the method name, it searches messages with MensagemMQFiltro through buscarComFiltro.
     */
    @ResponseBody
    @PostMapping(value = "/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarAgendamentoIntegracaoComFiltro(@RequestBody MensagemMQFiltro filtro) {
        return APIRetorno.retornoOk(mensagemMQServico.buscarComFiltro(filtro));
    }

}
