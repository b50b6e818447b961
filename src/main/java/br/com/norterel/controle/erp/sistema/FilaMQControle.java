/*
 * Exposes create, read, update, delete, search, export, print and lookup endpoints for FilaMQ
 * records under api/v1/integracao/fila. It holds one injected FilaMQServico, and each handler
 * forwards to exactly one of its methods. Because the class is a @RestController, return values
 * are written as the body without per-method @ResponseBody. Most results are wrapped with
 * APIRetorno.retornoOk; the print endpoint returns a raw stream instead.
 */
package br.com.norterel.controle.erp.sistema;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.integracao.FilaMQ;
import br.com.norterel.servico.erp.sistema.FilaMQServico;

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
@RequestMapping("api/v1/integracao/fila")
public class FilaMQControle {

    @Autowired
    private FilaMQServico filaMQServico;

    /**
     * Literal routes such as /lista, /modelo-impressao and /entidade-sequencia take precedence
     * over /{id}. A non-numeric id is rejected before filaMQServico is called.
     */
    @GetMapping("/{id}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorId(@PathVariable Long id) {
        return APIRetorno.retornoOk(filaMQServico.buscarPorId(id));
    }

    @GetMapping("/clonar/{id}")
    @PreAuthorize("autorizar(5)")
    public APIRetorno clonar(@PathVariable Long id) {
        return APIRetorno.retornoOk(filaMQServico.clonar(id));
    }

    /**
     * The root GET uses listar, while /lista further down uses listarGrid, so the two list routes
     * call different service methods.
     */
    @GetMapping
    @PreAuthorize("autorizar(1)")
    public APIRetorno listar() {
        return APIRetorno.retornoOk(filaMQServico.listar());
    }

    /**
     * The same Filtro body shape reaches buscarFilaMQComFiltro here, exportarCsv on /exportar and
     * consultar on /consulta; only the path chooses among them.
     */
    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarFilaMQComFiltro(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(filaMQServico.buscarFilaMQComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(filaMQServico.exportarCsv(filtro));
    }

    /**
     * /lista/{nome} has one more segment than /lista, so the two mappings never compete.
     */
    @GetMapping("/lista/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(filaMQServico.listarPorNome(nome));
    }

    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(2)")
    public APIRetorno inserir(@RequestBody @Valid FilaMQ filaMQ) {
        return APIRetorno.retornoOk(filaMQServico.inserir(filaMQ), "Registro incluído com sucesso.");
    }

    @PutMapping("/{id}")
    @PreAuthorize("autorizar(3)")
    public APIRetorno atualizar(@PathVariable Long id, @RequestBody @Valid FilaMQ filaMQ) {
        return APIRetorno.retornoOk(filaMQServico.atualizar(id, filaMQ), "Registro atualizado com sucesso.");
    }

    @PutMapping
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @PreAuthorize("autorizar(4)")
    public void deletar(@RequestBody List<FilaMQ> filasMQ) {
        filaMQServico.deletar(filasMQ);
    }

    /**
     * The service receives the id, the code list and the raw servlet response. The returned stream
     * is wrapped so Spring writes its bytes directly, and it can be consumed only once.
     */
    @PostMapping("/imprimir/{id}")
    @PreAuthorize("autorizar(22)")
    public InputStreamResource imprimirDados(@PathVariable Long id, @RequestBody List<Long> entidadeCodigo, HttpServletResponse response) throws Exception {
        InputStream input = filaMQServico.imprimir(id, entidadeCodigo, response);
        InputStreamResource report = new InputStreamResource(input);
        return report;
    }

    @GetMapping("/modelo-impressao")
    @PreAuthorize("autorizar(22)")
    public APIRetorno modeloImpressao() {
        return APIRetorno.retornoOk(filaMQServico.modeloImpressao());
    }

    @GetMapping("/entidade-sequencia")
    @PreAuthorize("autorizar(1)")
    public APIRetorno entidadeSequencia() {
        return APIRetorno.retornoOk(filaMQServico.entidadeSequencia());
    }

    @GetMapping("/lista")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarGrid() {
        return APIRetorno.retornoOk(filaMQServico.listarGrid());
    }

    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(filaMQServico.consultar(filtro));
    }

}
