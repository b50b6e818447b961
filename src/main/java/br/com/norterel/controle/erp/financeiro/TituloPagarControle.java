/*
 * Exposes accounts-payable titles over REST under api/v1/financeiro/titulo-pagar. Each handler
 * first passes a numbered permission check through @PreAuthorize, then hands its body or path id
 * straight to the inherited servico, a TituloPagarServico. Each handler that returns a value wraps
 * the service result in APIRetorno.retornoOk. The controller adds no business rule of its own, so
 * title status, parcel and result-dimension behaviour is decided in the service. Several routes
 * are aliases: they reach the same service call under another path, verb or permission code.
 */
package br.com.norterel.controle.erp.financeiro;

import br.com.norterel.controle.comum.MovimentacaoControle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.erp.financeiro.TituloPagar;
import br.com.norterel.modelo.erp.financeiro.dto.ItemRateioResultadoDimensaoDTO;
import br.com.norterel.modelo.erp.financeiro.filtro.TituloFiltro;
import br.com.norterel.servico.erp.financeiro.TituloPagarServico;

import java.util.List;

import javax.validation.Valid;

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

/**
 * The generic arguments bind the base class's servico field to TituloPagarServico and its entity
 * type to TituloPagar, and listar and deletar override handlers the base declares.
 */
@RestController
@RequestMapping("api/v1/financeiro/titulo-pagar")
public class TituloPagarControle extends MovimentacaoControle<TituloPagarServico, TituloPagar> {

    @Override
    @GetMapping
    @PreAuthorize("autorizar(1)")
    public APIRetorno listar() {
        // Returns the unfiltered list from tituloAPagar(); callers that need filtering use
        // /filtro, which passes a TituloFiltro to the overload.
        return APIRetorno.retornoOk(servico.tituloAPagar());
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody TituloFiltro filtro) {
        // The filter travels as a JSON body, which is why this read-only export is a POST rather
        // than a GET.
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    @PostMapping
    @ResponseStatus(value = HttpStatus.CREATED)
    @PreAuthorize("autorizar(7)")
    public APIRetorno inserir(@RequestBody @Valid TituloPagar tituloPagar) {
        return APIRetorno.retornoOk(servico.inserirTituloAPagar(tituloPagar), "Registro incluído com sucesso.");
    }

    /**
     * POST and PUT on /salvar-aberto both call salvarEmAberto and differ only in the permission
     * code, 8 against 11, so any change to open-saving behaviour belongs in the service and
     * affects both verbs.
     */
    @PostMapping("/salvar-aberto")
    @PreAuthorize("autorizar(8)")
    public APIRetorno salvarRasculho(@RequestBody @Valid TituloPagar tituloPagar) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(tituloPagar), "Registro incluído com sucesso.");
    }

    @PutMapping("/salvar-aberto")
    @PreAuthorize("autorizar(11)")
    public APIRetorno _salvarRasculho(@RequestBody @Valid TituloPagar tituloPagar) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(tituloPagar), "Registro incluído com sucesso.");
    }

    /**
     * Same pairing as /salvar-aberto: POST checks permission 9 and PUT checks 12, and both end in
     * salvarEAutorizar; code 12 also guards /autorizar and /autorizar-lote.
     */
    @PostMapping("/salvar-e-autorizar")
    @PreAuthorize("autorizar(9)")
    public APIRetorno salvarEAutorizar(@RequestBody @Valid TituloPagar tituloPagar) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(tituloPagar), "Registro incluído com sucesso.");
    }

    @PutMapping("/salvar-e-autorizar")
    @PreAuthorize("autorizar(12)")
    public APIRetorno _salvarEAutorizar(@RequestBody @Valid TituloPagar tituloPagar) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(tituloPagar), "Registro incluído com sucesso.");
    }

    /**
     * The body is a single ItemRateioResultadoDimensaoDTO, and the service's result for that one
     * item is returned unchanged inside APIRetorno.
     */
    @PostMapping("/gerar-resultado-dimensao-item")
    @PreAuthorize("autorizar(7)")
    public APIRetorno gerarResultadoDimensaoItem(@RequestBody ItemRateioResultadoDimensaoDTO item) {

        return APIRetorno.retornoOk(servico.
                gerarMovimentoResultadoDimensao(item), "Registro incluído com sucesso.");
    }

    /**
     * This overloads gerarResultadoDimensaoItem by parameter type; Spring dispatches on the mapped
     * path, so the shared Java name has no effect on routing.
     */
    @PostMapping("/gerar-resultado-dimensao-por-conta-gerencial")
    @PreAuthorize("autorizar(7)")
    public APIRetorno gerarResultadoDimensaoItem(@RequestBody List<MovimentoContaGerencialDTO> movimentoContaGerencial) {

        return APIRetorno.retornoOk(servico.
                gerarMovimentoContaGerencialResultadoDimensao(movimentoContaGerencial), "Registro incluído com sucesso.");
    }

    @PostMapping("/gerar-resultado-dimensao-centro-resultado")
    @PreAuthorize("autorizar(7)")
    public APIRetorno gerarResultadoDistribuicaoItem(
            @RequestBody MovimentoResultadoDimensaoDTO movimentoResultadoDimensao
    ) {
        return APIRetorno.retornoOk(servico.
                gerarMovimentoResultadoDimensaoCentroResultado(movimentoResultadoDimensao), "Registro incluído com sucesso.");
    }

    /**
     * /autorizar and /autorizar-lote are identical: same permission 12, same body type, same
     * servico.autorizar call.
     */
    @PutMapping("/autorizar")
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizar(@RequestBody List<TituloPagar> titulos) {
        return APIRetorno.retornoOk(servico.autorizar(titulos), "Registro incluído com sucesso.");
    }

    /**
     * /desautorizar and /desautorizar-lote both check permission 44 and delegate to
     * servico.desautorizar with the whole list.
     */
    @PutMapping("/desautorizar")
    @PreAuthorize("autorizar(44)")
    public APIRetorno desautorizar(@RequestBody List<TituloPagar> titulos) {
        return APIRetorno.retornoOk(servico.desautorizar(titulos), "Registro incluído com sucesso.");
    }

    @PutMapping("/autorizar-lote")
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizarLote(@RequestBody List<TituloPagar> titulos) {
        return APIRetorno.retornoOk(servico.autorizar(titulos), "Registro incluído com sucesso.");
    }

    @PutMapping("/desautorizar-lote")
    @PreAuthorize("autorizar(44)")
    public APIRetorno desautorizarLote(@RequestBody List<TituloPagar> titulos) {
        return APIRetorno.retornoOk(servico.desautorizar(titulos), "Registro incluído com sucesso.");
    }

    /**
     * Deletion is a PUT on the base path carrying the list of titles in the body and answers 204
     * with no APIRetorno wrapper, because the method returns void.
     */
    @Override
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @PutMapping
    @PreAuthorize("autorizar(4)")
    public void deletar(@RequestBody List<TituloPagar> titulos) {
        servico.deletar(titulos);
    }

    @PutMapping("/cancelar")
    @PreAuthorize("autorizar(17)")
    public APIRetorno cancelar(@RequestBody List<TituloPagar> titulosPagar) {
        return APIRetorno.retornoOk(servico.cancelar(titulosPagar), "Registro incluído com sucesso.");
    }

    /**
     * Despite the path, this handler only loads the title by id through buscarPorId; it changes
     * nothing itself.
     */
    @GetMapping("/baixar/{id}")
    @PreAuthorize("autorizar(15)")
    public APIRetorno editarEBaixar(@PathVariable Long id) {
        return APIRetorno.retornoOk(servico.buscarPorId(id));
    }

    /**
     * Shares tituloAPagar(filtro) with /filtro/pagamento; the two paths return the same data for
     * the same filter.
     */
    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarTituloAPagarComFiltros(@RequestBody TituloFiltro filtro) {
        return APIRetorno.retornoOk(servico.tituloAPagar(filtro));
    }

    /**
     * Receives whole TituloPagar objects rather than bare ids and returns whatever
     * pegaFormaPagamento derives from them.
     */
    @PostMapping("/pega-forma-pagamento")
    @PreAuthorize("autorizar(1)")
    public APIRetorno pegaFormaPagamento(@RequestBody List<TituloPagar> titulosApagar) {
        return APIRetorno.retornoOk(servico.pegaFormaPagamento(titulosApagar));
    }

    @PostMapping("/filtro/pagamento")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPagamentoComFiltros(@RequestBody TituloFiltro filtro) {
        return APIRetorno.retornoOk(servico.tituloAPagar(filtro));
    }

    /**
     * Answers 200 with the result of gerarParcelasSimplificada, whereas
     * /parcelamento/salvar-em-lote answers 201 and calls salvarEmLote on the same validated body.
     */
    @PostMapping("/parcelamento")
    @PreAuthorize("autorizar(7)")
    public APIRetorno parcelamento(@RequestBody @Valid TituloPagar tituloPagar) {
        return APIRetorno.retornoOk(servico.gerarParcelasSimplificada(tituloPagar),
                "Registro incluído com sucesso.");
    }

    @PostMapping("/parcelamento/salvar-em-lote")
    @ResponseStatus(value = HttpStatus.CREATED)
    @PreAuthorize("autorizar(7)")
    public APIRetorno inserirEmLote(@RequestBody @Valid TituloPagar tituloPagar) {
        return APIRetorno.retornoOk(servico.salvarEmLote(tituloPagar), "Registro incluído com sucesso.");
    }
}
