/*
 * Exposes payment records for payable titles over HTTP under api/v1/financeiro/pagamento. Each
 * handler binds path variables, request parameters or a JSON body and passes them to the one
 * injected TituloPagarServico. It then wraps the service result in APIRetorno.retornoOk, sometimes
 * with a success message. Handlers keep no state beyond that service reference, and none checks or
 * transforms data itself. A Spring Security autorizar(n) expression gates each endpoint, and
 * several POST and PUT pairs reach the same service call, differing only in that number.
 */
package br.com.norterel.controle.erp.financeiro;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.financeiro.Pagamento;
import br.com.norterel.modelo.erp.financeiro.filtro.TituloFiltro;
import br.com.norterel.servico.erp.financeiro.TituloPagarServico;

import java.util.List;

import javax.validation.Valid;

import org.springframework.http.HttpStatus;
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

/**
 * This class does not extend Controle, unlike the other financeiro controllers here, so every
 * route it serves is declared in this class.
 */
@RestController
@RequestMapping("api/v1/financeiro/pagamento")
public class PagamentoControle {

  /**
   * This is the only collaborator, set once through the sole constructor, which Spring uses for
   * injection.
   */
  private final TituloPagarServico servico;

  public PagamentoControle(TituloPagarServico servico) {
    this.servico = servico;
  }

  @GetMapping("/{id}")
  @PreAuthorize("autorizar(1)")
  public APIRetorno _buscarPagamentoPorId(@PathVariable Long id) {
    return APIRetorno.retornoOk(servico.buscarPagamentoPorId(id));
  }
  
  @GetMapping("/clonar/{id}")
  @PreAuthorize("autorizar(5)")
  public APIRetorno clonarPagamento(@PathVariable Long id) {
    return APIRetorno.retornoOk(servico.clonarPagamento(id));
  }

  /**
   * Mapped to the bare base path, so a plain GET lists with no filter, and requests whose Accept
   * header excludes JSON are not matched.
   */
  @PreAuthorize("autorizar(1)")
  @GetMapping(produces = "application/json")
  public APIRetorno pagamentoAPagar() {
    return APIRetorno.retornoOk(servico.listarPagamentosAPagar());
  }

  /**
   * /filtro and /exportar take the same TituloFiltro body: one returns the filtered list, the
   * other hands the filter to the CSV export, whose result is still wrapped in APIRetorno.
   */
  @PostMapping("/filtro")
  @PreAuthorize("autorizar(1)")
  public APIRetorno buscarTituloAPagarNoPagamentoComFiltros(@RequestBody TituloFiltro filtro) {
    return APIRetorno.retornoOk(servico.listarPagamentosAPagarFiltro(filtro));
  }

  @PostMapping("/exportar")
  @PreAuthorize("autorizar(1)")
  public APIRetorno exportarCsv(@RequestBody TituloFiltro filtro) {
    return APIRetorno.retornoOk(servico.exportarCsvPagamento(filtro));
  }
  
  @PostMapping
  @ResponseStatus(HttpStatus.CREATED)
  @PreAuthorize("autorizar(2)")
  public APIRetorno inserirPagamento(@RequestBody @Valid Pagamento pagamento) {
    return APIRetorno.retornoOk(servico.inserirPagamentoRateio(pagamento), "Registro inclu\u00eddo com sucesso.");
  }

  /**
   * The id comes from the path and the record from the body, and both reach the service unchanged,
   * so this handler does not check that they agree.
   */
  @PutMapping("/{id}")
  @PreAuthorize("autorizar(3)")
  public APIRetorno atualizar(@PathVariable Long id, @RequestBody @Valid Pagamento pagamento) {
    return APIRetorno.retornoOk(servico.atualizar(id, pagamento), "Registro atualizado com sucesso.");
  }

  /**
   * POST and PUT on /baixar call the same inserirPagamentoRateioBaixar and both reply 201. They
   * differ only in the autorizar number (2 versus 3), so changing one route's behaviour means
   * changing the shared service call or splitting them.
   */
  @PostMapping("/baixar")
  @ResponseStatus(HttpStatus.CREATED)
  @PreAuthorize("autorizar(2)")
  public APIRetorno inserirPagamentoBaixar(@RequestBody @Valid Pagamento pagamento) {
    return APIRetorno.retornoOk(servico.inserirPagamentoRateioBaixar(pagamento), "Registro inclu\u00eddo com sucesso.");
  }
  
  @PutMapping("/baixar")
  @ResponseStatus(HttpStatus.CREATED)
  @PreAuthorize("autorizar(3)")
  public APIRetorno _inserirPagamentoBaixar(@RequestBody @Valid Pagamento pagamento) {
    return APIRetorno.retornoOk(servico.inserirPagamentoRateioBaixar(pagamento), "Registro inclu\u00eddo com sucesso.");
  }

  @PutMapping("/estornar-lote")
  @PreAuthorize("autorizar(14)")
  public APIRetorno estornarPagamentos(@RequestBody List<Pagamento> pagamentos) {
    return APIRetorno.retornoOk(servico.estornar(pagamentos), "Registro estornado com sucesso.");
  }
  
  @GetMapping("/modelo-impressao")
  @PreAuthorize("autorizar(22)")
  public APIRetorno modeloImpressao(){
    return APIRetorno.retornoOk(servico.modeloImpressao());
  }

  /**
   * The salvar-aberto and salvar-e-autorizar pairs follow the /baixar pattern: POST and PUT share
   * one service call and differ in autorizar number (8/11 and 9/12).
   */
  @PostMapping("/salvar-aberto")
  @PreAuthorize("autorizar(8)")
  public APIRetorno salvarAberto(@RequestBody @Valid Pagamento pagamento) {
    return APIRetorno.retornoOk(servico.salvarEmAberto(pagamento), "Registro inclu\u00eddo com sucesso.");
  }
  
  @PutMapping("/salvar-aberto")
  @PreAuthorize("autorizar(11)")
  public APIRetorno _salvarAberto(@RequestBody @Valid Pagamento pagamento) {
    return APIRetorno.retornoOk(servico.salvarEmAberto(pagamento), "Registro inclu\u00eddo com sucesso.");
  }

  @PostMapping("/salvar-e-autorizar")
  @PreAuthorize("autorizar(9)")
  public APIRetorno salvarEAutorizar(@RequestBody @Valid Pagamento pagamento) {
    return APIRetorno.retornoOk(servico.salvarEAutorizar(pagamento), "Registro inclu\u00eddo com sucesso.");
  }
  
  @PutMapping("/salvar-e-autorizar")
  @PreAuthorize("autorizar(12)")
  public APIRetorno _salvarEAutorizar(@RequestBody @Valid Pagamento pagamento) {
    return APIRetorno.retornoOk(servico.salvarEAutorizar(pagamento), "Registro inclu\u00eddo com sucesso.");
  }

  @PutMapping("/autorizar-lote")
  @PreAuthorize("autorizar(12)")
  public APIRetorno autorizarLote(@RequestBody List<Pagamento> pagamentos) {
    return APIRetorno.retornoOk(servico.autorizarLote(pagamentos), "Registro inclu\u00eddo com sucesso.");
  }
  
  /**
   * Pagamento.class names the entity type to the generic service call, as deleteUploadPorId below
   * also receives it.
   */
  @GetMapping("/entidade-sequencia")
  @PreAuthorize("autorizar(1)")
  public APIRetorno entidadeSequencia() {
    return APIRetorno.retornoOk(servico.entidadeSequencia(Pagamento.class));
  }  

  /**
   * A PUT on the bare base path deletes: Spring routes it here rather than to PUT /{id}, which
   * needs an extra path segment, and the 204 reply carries no body.
   */
  @ResponseStatus (HttpStatus.NO_CONTENT)
  @PutMapping
  @PreAuthorize("autorizar(4)")
  public void deletar(@RequestBody List<Pagamento> pagamentos) {
    servico.deletarPagamentos(pagamentos);
  }
  
  /* UPLOAD ARQUIVO */
  @PostMapping("/upload")
  @PreAuthorize("autorizar(3)")
  public APIRetorno upload(@RequestParam("id") Long id, @RequestParam("file") MultipartFile[] file) 
		  throws InstantiationException, IllegalAccessException {
	// id and file come as multipart request parameters, and several files sent under the name file
	// arrive as one array. The declared reflective exceptions are not caught here and reach
	// Spring's exception handling.
	return APIRetorno.retornoOk(servico.inserirArquivosPagamento(id, file), "Registro atualizado com sucesso.");
  }
  
  @GetMapping("/upload/{id}")
  @PreAuthorize("autorizar(1)")
  public APIRetorno uploadId(@PathVariable Long id) throws InstantiationException, IllegalAccessException {
	// Reads by payment id through uploadPorIdPagamento, with the same uncaught reflective
	// exceptions as upload.
	return APIRetorno.retornoOk(servico.uploadPorIdPagamento(id));
  }  
  
  /**
   * Removes only a file of a Pagamento, as GET /upload/{id} reads only those.
   */
  @DeleteMapping("/upload/{id}")
  @ResponseStatus(HttpStatus.NO_CONTENT)
  @PreAuthorize("autorizar(4)")
  public void deleteUploadId(@PathVariable Long id) throws InstantiationException, IllegalAccessException {
  	// Passes Pagamento.class as the entity type together with the id, and the method returns
  	// nothing, so the reply is an empty 204.
  	servico.deleteUploadPorId(id, Pagamento.class);
  }

}
