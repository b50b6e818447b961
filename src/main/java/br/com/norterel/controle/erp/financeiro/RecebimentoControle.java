/*
 * Exposes receivable records over HTTP under api/v1/financeiro/recebimento. Each request becomes
 * one call on the injected TituloReceberServico, and the result is wrapped with
 * APIRetorno.retornoOk, sometimes with a success message. Every handler is guarded by a Spring
 * Security @PreAuthorize expression calling autorizar with a numeric code, so the service is
 * reached only after that check passes. Single records arrive as JSON bodies checked with @Valid,
 * batches as JSON arrays, and attachments as multipart parts. Several routes come as POST and PUT
 * pairs that reach the same service method and differ only in the code passed to autorizar.
 */
package br.com.norterel.controle.erp.financeiro;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.financeiro.Recebimento;
import br.com.norterel.modelo.erp.financeiro.filtro.TituloFiltro;
import br.com.norterel.servico.erp.financeiro.TituloReceberServico;

import java.util.List;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("api/v1/financeiro/recebimento")
public class RecebimentoControle {

    /**
     * Spring injects this field after construction, and the controller keeps no other state, so
     * each request depends only on its own arguments and the service.
     */
    @Autowired
    private TituloReceberServico servico;

    /**
     * This is POST rather than GET so the TituloFiltro can travel as a JSON body, and /exportar
     * takes the same body type for its CSV result.
     */
    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarRecebimentoComFiltros(@RequestBody TituloFiltro filtro) {
        return APIRetorno.retornoOk(servico.listarRecebimentosAReceberFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody TituloFiltro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsvRecebimento(filtro));
    }

    /**
     * Spring prefers literal paths over patterns, so GET /entidade-sequencia and /modelo-impressao
     * reach their own handlers rather than this one. A non-numeric segment such as /abc fails
     * conversion to Long before the service is called.
     */
    @GetMapping("/{id}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPagamentoPorId(@PathVariable Long id) {
        return APIRetorno.retornoOk(servico.buscarRecebimentoPorId(id));
    }

    @GetMapping("/clonar/{id}")
    @PreAuthorize("autorizar(5)")
    public APIRetorno clonarPagamento(@PathVariable Long id) {
        return APIRetorno.retornoOk(servico.clonarRecebimento(id));
    }

    /**
     * This matches GET on the base path itself, and produces limits it to requests whose Accept
     * header allows JSON.
     */
    @PreAuthorize("autorizar(1)")
    @GetMapping(produces = {MediaType.APPLICATION_JSON_VALUE})
    public APIRetorno pagamentoAReceber() {
        return APIRetorno.retornoOk(servico.listarRecebimentosAReceber());
    }

    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(2)")
    public APIRetorno inserirPagamentoAReceber(@RequestBody @Valid Recebimento recebimento) {
        return APIRetorno.retornoOk(servico.inserirRecebimentoRateio(recebimento), "Registro incluído com sucesso.");
    }

    /**
     * The id comes from the path and the new state from the body, and atualizar receives both as
     * separate arguments.
     */
    @PutMapping("/{id}")
    @PreAuthorize("autorizar(3)")
    public APIRetorno atualizar(@PathVariable Long id, @RequestBody @Valid Recebimento recebimento) {
        return APIRetorno.retornoOk(servico.atualizar(id, recebimento), "Registro atualizado com sucesso.");
    }

    @PostMapping("/salvar-aberto")
    @PreAuthorize("autorizar(8)")
    public APIRetorno salvarAberto(@RequestBody @Valid Recebimento recebimento) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(recebimento), "Registro incluído com sucesso.");
    }

    @PutMapping("/salvar-aberto")
    @PreAuthorize("autorizar(11)")
    public APIRetorno _salvarAberto(@RequestBody @Valid Recebimento recebimento) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(recebimento), "Registro incluído com sucesso.");
    }

    @PostMapping("/salvar-e-autorizar")
    @PreAuthorize("autorizar(9)")
    public APIRetorno salvarEAutorizar(@RequestBody @Valid Recebimento recebimento) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(recebimento), "Registro incluído com sucesso.");
    }

    @PutMapping("/salvar-e-autorizar")
    @PreAuthorize("autorizar(12)")
    public APIRetorno _salvarEAutorizar(@RequestBody @Valid Recebimento recebimento) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(recebimento), "Registro incluído com sucesso.");
    }

    /**
     * Both /baixar routes answer 201 on success and call inserirRecebimentoRateioBaixar, the POST
     * under code 2 and the PUT under code 3.
     */
    @PostMapping("/baixar")
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(2)")
    public APIRetorno inserirRecebimentoBaixar(@RequestBody @Valid Recebimento recebimento) {
        return APIRetorno.retornoOk(servico.inserirRecebimentoRateioBaixar(recebimento), "Registro incluído com sucesso.");
    }

    @PutMapping("/baixar")
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(3)")
    public APIRetorno _inserirRecebimentoBaixar(@RequestBody @Valid Recebimento recebimento) {
        return APIRetorno.retornoOk(servico.inserirRecebimentoRateioBaixar(recebimento), "Registro incluído com sucesso.");
    }

    /**
     * The whole JSON array goes to estornar in one call, and its result is returned with the
     * reversal message.
     */
    @PutMapping("/estornar-lote")
    @PreAuthorize("autorizar(14)")
    public APIRetorno estornarRecebimentos(@RequestBody List<Recebimento> recebimentos) {
        return APIRetorno.retornoOk(servico.estornar(recebimentos), "Registro estornado com sucesso.");
    }

    @PutMapping("/autorizar-lote")
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizarLote(@RequestBody List<Recebimento> recebimentos) {
        return APIRetorno.retornoOk(servico.autorizarLote(recebimentos), "Registro incluído com sucesso.");
    }

    @GetMapping("/entidade-sequencia")
    @PreAuthorize("autorizar(1)")
    public APIRetorno entidadeSequencia() {
        return APIRetorno.retornoOk(servico.entidadeSequencia(Recebimento.class));
    }

    @GetMapping("/modelo-impressao")
    @PreAuthorize("autorizar(22)")
    public APIRetorno modeloImpressao() {
        return APIRetorno.retornoOk(servico.modeloImpressao());
    }

    /**
     * Deletion is mapped to PUT on the base path with a list body, not to DELETE. Because the
     * method returns nothing, success answers 204 with an empty body.
     */
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @PutMapping
    @PreAuthorize("autorizar(4)")
    public void deletar(@RequestBody List<Recebimento> recebimentos) {
        servico.deletarRecebimentos(recebimentos);
    }

    /**
     * The multipart form supplies the id parameter and one or more parts named file, and all of
     * them go to inserirArquivosRecebimento. The checked exceptions the service declares propagate
     * out of this handler.
     */
    @PostMapping("/upload")
    @PreAuthorize("autorizar(3)")
    public APIRetorno upload(@RequestParam("id") Long id, @RequestParam("file") MultipartFile[] file)
            throws InstantiationException, IllegalAccessException {

        return APIRetorno.retornoOk(servico.inserirArquivosRecebimento(id, file),
                "Registro atualizado com sucesso.");
    }

    @GetMapping("/upload/{id}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno uploadId(@PathVariable Long id)
            throws InstantiationException, IllegalAccessException {

        return APIRetorno.retornoOk(servico.uploadPorIdRecebimento(id));
    }

    @DeleteMapping("/upload/{id}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @PreAuthorize("autorizar(4)")
    public void deleteUploadId(@PathVariable Long id) throws InstantiationException, IllegalAccessException {
        servico.deleteUploadPorId(id, Recebimento.class);
    }
}
