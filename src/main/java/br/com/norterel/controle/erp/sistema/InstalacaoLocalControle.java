/*
 * Exposes REST endpoints for installation records under api/v1/integracao/instalacao-local. Each
 * endpoint hands its arguments to InstalacaoLocalServico and, except for deletion and printing,
 * wraps the result in APIRetorno.retornoOk. Every web method carries a @PreAuthorize expression
 * that Spring Security evaluates before the body runs, so a failed check never reaches the
 * service. Beyond reading and writing records, the controller starts, stops and synchronizes
 * integration environments, returns an activation key and streams a printable report. It also asks
 * the service to restart its consumers when the application context is refreshed.
 */
package br.com.norterel.controle.erp.sistema;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.integracao.InstalacaoLocal;
import br.com.norterel.servico.erp.sistema.InstalacaoLocalServico;

import java.io.InputStream;
import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.event.EventListener;
import org.springframework.core.io.InputStreamResource;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/integracao/instalacao-local")
public class InstalacaoLocalControle {

    /**
     * The single service instance is shared by all requests, so the controller itself holds no
     * per-request state.
     */
    @Autowired
    private InstalacaoLocalServico servico;

    @GetMapping(value = "/{id}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorId(@PathVariable Long id) {
        return APIRetorno.retornoOk(servico.buscarPorId(id));
    }

    /**
     * Mapped to GET and only returns what the service builds from the record with that id; whether
     * the copy is stored is decided by the service.
     */
    @GetMapping("/clonar/{id}")
    @PreAuthorize("autorizar(5)")
    public APIRetorno clonar(@PathVariable Long id) {
        return APIRetorno.retornoOk(servico.clonar(id));
    }

    /**
     * The produces value narrows the match, so a request whose Accept header rules out JSON gets
     * 406 from Spring instead of reaching this method.
     */
    @PreAuthorize("autorizar(1)")
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    public APIRetorno listar() {
        return APIRetorno.retornoOk(servico.listar());
    }

    /**
     * Filtered searches use POST because the Filtro criteria travel in the body; /filtro,
     * /exportar and /consulta take the same Filtro type but call different service methods.
     */
    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarInstalacaoLocalComFiltro(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.buscarInstalacaoLocalComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    /**
     * The name arrives as one path segment and is passed to the service unchanged; how it is
     * matched is decided there.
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

    @GetMapping("/estabelecimento/instalacao")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarEstabelecimentoInstalacao() {
        return APIRetorno.retornoOk(servico.buscarEstabelecimentoInstalacao());
    }

    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(2)")
    public APIRetorno inserir(@RequestBody @Valid InstalacaoLocal instalacaoLocal) {
        return APIRetorno.retornoOk(servico.inserir(instalacaoLocal), "Registro incluído com sucesso.");
    }

    /**
     * The path id and the body are passed separately, so if the body also carries an id, the
     * service decides which one is used.
     */
    @PutMapping(value = "/{id}")
    @PreAuthorize("autorizar(3)")
    public APIRetorno atualizar(@PathVariable Long id, @RequestBody @Valid InstalacaoLocal instalacaoLocal) {
        return APIRetorno.retornoOk(servico.atualizar(id, instalacaoLocal), "Registro atualizado com sucesso.");
    }

    /**
     * Deletion uses PUT on the base path with a JSON array body, so one request can remove a batch
     * of records. It is told apart from atualizar only by the missing /{id} segment, and the 204
     * status means the client gets no body.
     */
    @PutMapping
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @PreAuthorize("autorizar(4)")
    public void deletar(@RequestBody List<InstalacaoLocal> instalacoesLocais) {
        servico.deletar(instalacoesLocais);
    }

    /**
     * The HttpServletResponse is passed to the service so that it can set headers on it before the
     * bytes are written. The InputStreamResource is not wrapped in APIRetorno, so Spring writes
     * the raw stream, and such a resource can be read only once.
     */
    @PostMapping("/imprimir/{id}")
    @PreAuthorize("autorizar(22)")
    public InputStreamResource imprimirDados(@PathVariable Long id, @RequestBody List<Long> entidadeCodigo, HttpServletResponse response) throws Exception {
        InputStream input = servico.imprimir(id, entidadeCodigo, response);
        InputStreamResource report = new InputStreamResource(input);
        return report;
    }

    /**
     * Any exception from building the key propagates to Spring's exception handling instead of
     * being caught here.
     */
    @GetMapping("/chave-ativacao/{id}")
    @PreAuthorize("autorizar(19)")
    public APIRetorno chaveAtivacaoLocal(@PathVariable Long id) throws Exception {
        return APIRetorno.retornoOk(servico.chaveAtivacaoLocal(id));
    }

    /**
     * Starting and stopping are separate POST routes with different authorization expressions, so
     * the right to start does not give the right to stop.
     */
    @PostMapping("/iniciar/{id}")
    @PreAuthorize("autorizar(20)")
    public APIRetorno iniciarAmbienteDeIntegracao(@PathVariable Long id) {
        return APIRetorno.retornoOk(servico.iniciarAmbienteDeIntegracao(id));
    }

    @PostMapping("/parar/{id}")
    @PreAuthorize("autorizar(21)")
    public APIRetorno pararAmbienteDeIntegracao(@PathVariable Long id) {
        return APIRetorno.retornoOk(servico.pararAmbienteDeIntegracao(id));
    }

    /**
     * The id is the AgendamentoIntegracao asking for the run; the service sends the pending
     * MensagemMQ rows to every active installation.
     */
    @PostMapping("/sincronizar/{id}")
    @PreAuthorize("autorizar(20)")
    public APIRetorno sincronizar(@PathVariable Long id) {
        // Uses the same authorization expression as iniciarAmbienteDeIntegracao, so a caller
        // allowed to start an environment may also trigger a synchronization.
        return APIRetorno.retornoOk(servico.sincronizar(id));
    }

    /**
     * Once the context has started, restarts the consumers of the installations left online. A
     * failure (no broker, for example) is logged and does not stop the start.
     */
    @EventListener(ContextRefreshedEvent.class)
    public void reiniciarServico() {
        // ContextRefreshedEvent is published on each refresh of the context, so this can run more
        // than once in one process. It has no request mapping, so no HTTP call reaches it.
        try {
            servico.reiniciarServico();
        } catch (Exception e) {
            LoggerFactory.getLogger(InstalacaoLocalControle.class).error("Não foi possível reiniciar o serviço de integração.", e);
        }
    }

    /**
     * Shares autorizar(22) with imprimirDados, so the same check covers listing print templates
     * and printing.
     */
    @GetMapping("/modelo-impressao")
    @PreAuthorize("autorizar(22)")
    public APIRetorno modeloImpressao() {
        return APIRetorno.retornoOk(servico.modeloImpressao());
    }

    @GetMapping("/entidade-sequencia")
    @PreAuthorize("autorizar(1)")
    public APIRetorno entidadeSequencia() {
        return APIRetorno.retornoOk(servico.entidadeSequencia());
    }


}
