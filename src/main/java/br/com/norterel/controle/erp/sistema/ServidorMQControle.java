/*
 * Maps the api/v1/integracao/servidor endpoints for ServidorMQ records onto ServidorMQServico,
 * covering lookups, changes and printing. Most methods wrap the service result with
 * APIRetorno.retornoOk. deletar returns no body, and imprimirDados sends the service's InputStream
 * back as the response body. Each method has a @PreAuthorize autorizar expression whose argument
 * differs by kind of operation, so reading, cloning, inserting, updating, deleting and printing
 * are checked separately.
 */
package br.com.norterel.controle.erp.sistema;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.integracao.ServidorMQ;
import br.com.norterel.servico.erp.sistema.ServidorMQServico;

import java.io.InputStream;
import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.InputStreamResource;
import org.springframework.http.HttpStatus;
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
@RequestMapping("api/v1/integracao/servidor")
public class ServidorMQControle {
    @Autowired
    private ServidorMQServico servico;

    @GetMapping("/{id}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorId(final @PathVariable Long id) {
        return APIRetorno.retornoOk(servico.buscarPorId(id));
    }

    @GetMapping("/clonar/{id}")
    @PreAuthorize("autorizar(5)")
    public APIRetorno clonar(final @PathVariable Long id) {
        return APIRetorno.retornoOk(servico.clonar(id));
    }

    @GetMapping
    @PreAuthorize("autorizar(1)")
    public APIRetorno listar() {
        return APIRetorno.retornoOk(servico.listar());
    }

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarServidorMQComFiltro(final @RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.buscarServidorMQComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(final @RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(final @PathVariable String nome) {
        return APIRetorno.retornoOk(servico.buscarPorNome(nome));
    }

    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(final @RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultar(filtro));
    }

    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(2)")
    public APIRetorno inserir(final @RequestBody @Valid ServidorMQ servidorMQ) {
        return APIRetorno.retornoOk(servico.inserir(servidorMQ), "Registro incluído com sucesso.");
    }

    /**
     * The id comes from the path and the new data from the body; both are handed to atualizar,
     * which decides how they are reconciled, and the body is validated first just as in inserir.
     */
    @PutMapping("/{id}")
    @PreAuthorize("autorizar(3)")
    public APIRetorno atualizar(final @PathVariable Long id, final @RequestBody @Valid ServidorMQ servidorMQ) {
        return APIRetorno.retornoOk(servico.atualizar(id, servidorMQ), "Registro atualizado com sucesso.");
    }

    /**
     * Deletion uses PUT on the base path with a JSON list of records in the body, so several
     * records go in one call; the 204 status means the client gets no payload back.
     */
    @PutMapping
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @PreAuthorize("autorizar(4)")
    public void deletar(final @RequestBody List<ServidorMQ> servidoresMQ) {
        servico.deletar(servidoresMQ);
    }

    /**
     * The raw HttpServletResponse goes to the service together with the id and the body list, so
     * anything the service writes to the response happens before Spring writes the returned
     * stream.
     */
    @PostMapping("/imprimir/{id}")
    @PreAuthorize("autorizar(22)")
    public InputStreamResource imprimirDados(final @PathVariable Long id, final @RequestBody List<Long> entidadeCodigo,
                                             HttpServletResponse response) throws Exception {
        InputStream input = servico.imprimir(id, entidadeCodigo, response);
        // InputStreamResource wraps the stream without reading it; Spring reads it when writing
        // the body, and it can be read only once.
        InputStreamResource report = new InputStreamResource(input);

        return report;
    }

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
