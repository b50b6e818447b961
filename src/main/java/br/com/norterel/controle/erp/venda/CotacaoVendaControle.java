/*
 * Exposes sales quotations (CotacaoVenda) as REST routes under api/v1/venda/cotacao. Each handler
 * first passes a @PreAuthorize check. It then binds the request body and hands it to one method of
 * the inherited servico, wrapping the result with APIRetorno.retornoOk. The handlers keep no
 * state, and servico is the only object they share. Several routes are aliases: the POST and PUT
 * forms of salvar-aberto and salvar-e-autorizar, and the plain and lote forms of autorizar,
 * desautorizar and fechar, reach the same service method and differ only in HTTP verb or
 * authorization argument.
 */
package br.com.norterel.controle.erp.venda;

import br.com.norterel.controle.comum.MovimentacaoControle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.erp.venda.CotacaoVenda;
import br.com.norterel.modelo.erp.venda.CotacaoVendaItem;
import br.com.norterel.modelo.erp.venda.filtro.CotacaoVendaFiltro;
import br.com.norterel.servico.erp.venda.CotacaoVendaServico;

import java.util.List;

import javax.validation.Valid;

import org.springframework.http.HttpStatus;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * Each return value is written as the response body, and every path below is relative to the
 * class-level mapping.
 */
@RestController
@RequestMapping("api/v1/venda/cotacao")
public class CotacaoVendaControle extends MovimentacaoControle<CotacaoVendaServico, CotacaoVenda> {

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarCotacaoVendaComFiltro(@RequestBody CotacaoVendaFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarCotacaoVendaComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody CotacaoVendaFiltro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(7)")
    public APIRetorno inserir(@RequestBody @Valid CotacaoVenda cotacaoVenda) {
        return APIRetorno.retornoOk(servico.salvar(cotacaoVenda), "Registro inclu\u00eddo com sucesso.");
    }

    /**
     * Calls the same servico.salvarEmAberto as the PUT handler at this path. Only the verb and the
     * autorizar argument differ: 8 here, 11 there.
     */
    @PostMapping("/salvar-aberto")
    @PreAuthorize("autorizar(8)")
    public APIRetorno salvarRasculho(@RequestBody @Valid CotacaoVenda cotacaoVenda) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(cotacaoVenda), "Registro inclu\u00eddo com sucesso.");
    }

    @PostMapping("/gerar-titulo")
    @PreAuthorize("autorizar(7)")
    public APIRetorno gerarTitulo(@RequestBody @Valid CotacaoVenda cotacaoVenda) {
        return APIRetorno.retornoOk(servico.gerarTitulos(cotacaoVenda), "Registro inclu\u00eddo com sucesso.");
    }

    @PostMapping("/gerar-resultado-dimensao-item")
    @PreAuthorize("autorizar(7)")
    public APIRetorno gerarResultadoDimensaoItem(@RequestBody CotacaoVendaItem cotacaoVendaItem) {
        return APIRetorno.retornoOk(servico.gerarMovimentoResultadoDimensao(cotacaoVendaItem), "Registro inclu\u00eddo com sucesso.");
    }

    /**
     * Reuses the method name above with a list parameter. Spring picks the handler by path, so the
     * two overloads never compete for a request.
     */
    @PostMapping("/gerar-resultado-dimensao-por-conta-gerencial")
    @PreAuthorize("autorizar(7)")
    public APIRetorno gerarResultadoDimensaoItem(@RequestBody List<MovimentoContaGerencialDTO> movimentoContaGerencial) {
        return APIRetorno.retornoOk(servico.gerarMovimentoContaGerencialResultadoDimensao(movimentoContaGerencial), "Registro inclu\u00eddo com sucesso.");
    }

    @PostMapping("/gerar-resultado-dimensao-centro-resultado")
    @PreAuthorize("autorizar(7)")
    public APIRetorno gerarResultadoDistribuicaoItem(@RequestBody MovimentoResultadoDimensaoDTO movimentoResultadoDimensao) {
        return APIRetorno.retornoOk(servico.gerarMovimentoResultadoDimensaoCentroResultado(movimentoResultadoDimensao), "Registro inclu\u00eddo com sucesso.");
    }

    @PutMapping("/salvar-aberto")
    @PreAuthorize("autorizar(11)")
    public APIRetorno _salvarRasculho(@RequestBody @Valid CotacaoVenda cotacaoVenda) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(cotacaoVenda), "Registro inclu\u00eddo com sucesso.");
    }

    /**
     * Saves and authorizes in one service call. It needs autorizar(9) to pass here, or
     * autorizar(12) for the PUT form below.
     */
    @PostMapping("/salvar-e-autorizar")
    @PreAuthorize("autorizar(9)")
    public APIRetorno salvarEAutorizar(@RequestBody @Valid CotacaoVenda cotacaoVenda) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(cotacaoVenda), "Registro inclu\u00eddo com sucesso.");
    }

    @PutMapping("/salvar-e-autorizar")
    @PreAuthorize("autorizar(12)")
    public APIRetorno _salvarEAutorizar(@RequestBody @Valid CotacaoVenda cotacaoVenda) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(cotacaoVenda), "Registro inclu\u00eddo com sucesso.");
    }

    /**
     * The list body lets one call cover several quotations. The /autorizar-lote route uses the
     * same check and target, so the two must change together to stay alike.
     */
    @PutMapping("/autorizar")
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizar(@RequestBody List<CotacaoVenda> cotacaoVendas) {
        return APIRetorno.retornoOk(servico.autorizar(cotacaoVendas), "Registro inclu\u00eddo com sucesso.");
    }

    /**
     * An empty JSON array binds to an empty list, and that list is still forwarded to
     * servico.desautorizar.
     */
    @PutMapping("/desautorizar")
    @PreAuthorize("autorizar(44)")
    public APIRetorno desautorizar(@RequestBody List<CotacaoVenda> cotacaoVendas) {
        return APIRetorno.retornoOk(servico.desautorizar(cotacaoVendas), "Registro inclu\u00eddo com sucesso.");
    }

    @PutMapping("/autorizar-lote")
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizarLote(@RequestBody List<CotacaoVenda> cotacaoVendas) {
        return APIRetorno.retornoOk(servico.autorizar(cotacaoVendas), "Registro inclu\u00eddo com sucesso.");
    }

    @PutMapping("/desautorizar-lote")
    @PreAuthorize("autorizar(44)")
    public APIRetorno desautorizarLote(@RequestBody List<CotacaoVenda> cotacaoVendas) {
        return APIRetorno.retornoOk(servico.desautorizar(cotacaoVendas), "Registro inclu\u00eddo com sucesso.");
    }

    @PutMapping("/fechar-lote")
    @PreAuthorize("autorizar(16)")
    public APIRetorno fecharLote(@RequestBody List<CotacaoVenda> cotacaoVendas) {
        return APIRetorno.retornoOk(servico.fechar(cotacaoVendas), "Registro inclu\u00eddo com sucesso.");
    }

    @PutMapping("/fechar")
    @PreAuthorize("autorizar(16)")
    public APIRetorno fechar(@RequestBody List<CotacaoVenda> cotacaoVendas) {
        return APIRetorno.retornoOk(servico.fechar(cotacaoVendas), "Registro inclu\u00eddo com sucesso.");
    }

    @PutMapping("/cancelar")
    @PreAuthorize("autorizar(17)")
    public APIRetorno cancelar(@RequestBody List<CotacaoVenda> cotacaoVendas) {
        return APIRetorno.retornoOk(servico.cancelar(cotacaoVendas), "Registro inclu\u00eddo com sucesso.");
    }
    
    /**
     * index is taken from the URL as an Integer, and a non-numeric segment makes Spring answer 400
     * before this runs. For example, POST .../calcula-despesa-adicional/2 calls
     * calculaDespesaAdicional(cotacaoVenda, 2). The body is not validated.
     */
    @PostMapping("/calcula-despesa-adicional/{index}")
    @PreAuthorize("autorizar(7)")
    public APIRetorno calculaDespesaAdicional(@RequestBody CotacaoVenda cotacaoVenda, @PathVariable Integer index) {
        return APIRetorno.retornoOk(servico.calculaDespesaAdicional(cotacaoVenda, index), "Registro inclu\u00eddo com sucesso.");
    }
}
