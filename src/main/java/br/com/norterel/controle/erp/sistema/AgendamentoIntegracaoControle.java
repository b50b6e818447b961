/*
 * Exposes HTTP endpoints for AgendamentoIntegracao records under
 * api/v1/integracao/agendamento-integracao and forwards each call to AgendamentoIntegracaoServico.
 * Most handlers pass a path variable or request body straight to one service method and wrap the
 * result with APIRetorno.retornoOk, adding a fixed message on insert and update. The print
 * endpoint is different: it streams the service's InputStream as the response body. Every handler
 * has a @PreAuthorize expression, which Spring evaluates before the service is called.
 */
package br.com.norterel.controle.erp.sistema;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.integracao.AgendamentoIntegracao;
import br.com.norterel.servico.erp.sistema.AgendamentoIntegracaoServico;

import java.io.InputStream;
import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.InputStreamResource;
import org.springframework.http.HttpStatus;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@Controller
@RequestMapping("api/v1/integracao/agendamento-integracao")
public class AgendamentoIntegracaoControle {

    /**
     * Spring injects one service instance that all handlers share; the controller keeps no state
     * of its own.
     */
    @Autowired
    private AgendamentoIntegracaoServico agendamentoIntegracaoServico;

    /**
     * A non-numeric id fails Long conversion, and Spring rejects the request before buscarPorId
     * runs. Literal paths such as /lista, /modelo-impressao and /entidade-sequencia take
     * precedence over this /{id} pattern, so each reaches its own handler.
     */
    @ResponseBody
    @GetMapping("/{id}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorId(@PathVariable Long id) {
        return APIRetorno.retornoOk(agendamentoIntegracaoServico.buscarPorId(id));
    }

    /**
     * Cloning is a GET whose result comes from the service's clonar. It is guarded by a different
     * autorizar argument than the plain read handlers.
     */
    @ResponseBody
    @GetMapping("/clonar/{id}")
    @PreAuthorize("autorizar(5)")
    public APIRetorno clonar(@PathVariable Long id) {
        return APIRetorno.retornoOk(agendamentoIntegracaoServico.clonar(id));
    }

    @GetMapping
    @ResponseBody
    @PreAuthorize("autorizar(1)")
    public APIRetorno listar() {
        return APIRetorno.retornoOk(agendamentoIntegracaoServico.listar());
    }

    @ResponseBody
    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarAgendamentoIntegracaoComFiltro(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(agendamentoIntegracaoServico.buscarAgendamentoIntegracaoComFiltro(filtro));
    }

    @ResponseBody
    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(agendamentoIntegracaoServico.exportarCsv(filtro));
    }

    /**
     * Makes the same service call as listar on the root path, exposed again under /lista.
     */
    @ResponseBody
    @GetMapping("/lista")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarTodos() {
        return APIRetorno.retornoOk(agendamentoIntegracaoServico.listar());
    }

    @PostMapping
    @ResponseBody
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(2)")
    public APIRetorno inserir(@RequestBody @Valid AgendamentoIntegracao agendamentoIntegracao) {
        return APIRetorno.retornoOk(agendamentoIntegracaoServico.inserir(agendamentoIntegracao), "Registro incluído com sucesso.");
    }

    /**
     * The id comes from the path and the record from the body; both are passed to atualizar, and
     * the body is validated before the call.
     */
    @ResponseBody
    @PutMapping("/{id}")
    @PreAuthorize("autorizar(3)")
    public APIRetorno atualizar(@PathVariable Long id, @RequestBody @Valid AgendamentoIntegracao agendamentoIntegracao) {
        return APIRetorno.retornoOk(agendamentoIntegracaoServico.atualizar(id, agendamentoIntegracao), "Registro atualizado com sucesso.");
    }

    @PutMapping
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @PreAuthorize("autorizar(4)")
    public void deletar(@RequestBody List<AgendamentoIntegracao> agendamentoIntegracoes) {
        agendamentoIntegracaoServico.deletar(agendamentoIntegracoes);
    }

    /**
     * The service receives the id, the list of codes and the raw servlet response. Its stream is
     * wrapped in InputStreamResource so Spring copies the bytes into the body instead of
     * serializing an APIRetorno. An InputStreamResource can be read only once.
     */
    @ResponseBody
    @PostMapping("/imprimir/{id}")
    @PreAuthorize("autorizar(22)")
    public InputStreamResource imprimirDados(@PathVariable Long id, @RequestBody List<Long> entidadeCodigo, HttpServletResponse response) throws Exception {
        InputStream input = agendamentoIntegracaoServico.imprimir(id, entidadeCodigo, response);
        InputStreamResource report = new InputStreamResource(input);
        return report;
    }

    /**
     * Shares the autorizar argument of the print endpoint instead of the one used by plain reads.
     */
    @ResponseBody
    @GetMapping("/modelo-impressao")
    @PreAuthorize("autorizar(22)")
    public APIRetorno modeloImpressao() {
        return APIRetorno.retornoOk(agendamentoIntegracaoServico.modeloImpressao());
    }

    @ResponseBody
    @GetMapping("/entidade-sequencia")
    @PreAuthorize("autorizar(1)")
    public APIRetorno entidadeSequencia() {
        return APIRetorno.retornoOk(agendamentoIntegracaoServico.entidadeSequencia());
    }
}
