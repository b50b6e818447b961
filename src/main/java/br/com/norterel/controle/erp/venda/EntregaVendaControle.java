/*
 * Exposes sales deliveries (EntregaVenda) as REST routes under api/v1/venda/entrega-venda, with
 * the same request flow as the quotation controller. A @PreAuthorize check runs first, the body is
 * bound, the inherited servico is called once, and APIRetorno.retornoOk wraps the result. Searches
 * use VendaFiltro and include an extra filtro-autorizado query. Write routes come in POST/PUT
 * pairs, or plain/lote pairs, that reach the same service method.
 */
package br.com.norterel.controle.erp.venda;

import br.com.norterel.controle.comum.MovimentacaoControle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.erp.venda.EntregaVenda;
import br.com.norterel.modelo.erp.venda.EntregaVendaItem;
import br.com.norterel.modelo.erp.venda.filtro.VendaFiltro;
import br.com.norterel.servico.erp.venda.EntregaVendaServico;

import java.util.List;

import javax.validation.Valid;

import org.springframework.http.HttpStatus;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * Has no fields of its own; every handler depends on the servico that MovimentacaoControle
 * supplies for EntregaVendaServico.
 */
@RestController
@RequestMapping("api/v1/venda/entrega-venda")
public class EntregaVendaControle extends MovimentacaoControle<EntregaVendaServico, EntregaVenda> {

    /**
     * Uses the same VendaFiltro and autorizar(1) as /filtro-autorizado, but calls a different
     * service method, so each route sets its own query.
     */
    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarEntregaVendaComFiltro(@RequestBody VendaFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarEntregaVendaComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody VendaFiltro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    @PostMapping("/filtro-autorizado")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarEntregaVendaComFiltroAutorizado(@RequestBody VendaFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarEntregaVendaComFiltroAutorizado(filtro));
    }

    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(7)")
    public APIRetorno inserir(@RequestBody @Valid EntregaVenda entregaVenda) {
        return APIRetorno.retornoOk(servico.salvar(entregaVenda), "Registro inclu\u00eddo com sucesso.");
    }

    /**
     * Shares salvarEmAberto with the PUT /salvar-aberto handler, which is checked with
     * autorizar(11) instead of 8.
     */
    @PostMapping("/salvar-aberto")
    @PreAuthorize("autorizar(8)")
    public APIRetorno salvarRasculho(@RequestBody @Valid EntregaVenda entregaVenda) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(entregaVenda), "Registro inclu\u00eddo com sucesso.");
    }

    @PutMapping("/salvar-aberto")
    @PreAuthorize("autorizar(11)")
    public APIRetorno _salvarRasculho(@RequestBody @Valid EntregaVenda entregaVenda) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(entregaVenda), "Registro inclu\u00eddo com sucesso.");
    }

    @PostMapping("/gerar-titulo")
    @PreAuthorize("autorizar(7)")
    public APIRetorno gerarTitulo(@RequestBody @Valid EntregaVenda entregaVenda) {
        return APIRetorno.retornoOk(servico.gerarTitulos(entregaVenda), "Registro inclu\u00eddo com sucesso.");
    }

    @PostMapping("/gerar-resultado-dimensao-item")
    @PreAuthorize("autorizar(7)")
    public APIRetorno gerarResultadoDimensaoItem(@RequestBody EntregaVendaItem entregaVendaItem) {
        return APIRetorno.retornoOk(servico.gerarMovimentoResultadoDimensao(entregaVendaItem), "Registro inclu\u00eddo com sucesso.");
    }

    /**
     * An overload of the method above, told apart by its list parameter; the route mapping, not
     * the Java name, decides which one serves a request.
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

    /**
     * One call saves and authorizes. The PUT form at the same path needs autorizar(12) instead of
     * 9.
     */
    @PostMapping("/salvar-e-autorizar")
    @PreAuthorize("autorizar(9)")
    public APIRetorno salvarEAutorizar(@RequestBody @Valid EntregaVenda entregaVenda) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(entregaVenda), "Registro inclu\u00eddo com sucesso.");
    }

    @PutMapping("/salvar-e-autorizar")
    @PreAuthorize("autorizar(12)")
    public APIRetorno _salvarEAutorizar(@RequestBody @Valid EntregaVenda entregaVenda) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(entregaVenda), "Registro inclu\u00eddo com sucesso.");
    }

    /**
     * Sends the whole list to servico.autorizar. /autorizar-lote does exactly the same, so the two
     * routes return the same result for the same body.
     */
    @PutMapping("/autorizar")
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizar(@RequestBody List<EntregaVenda> entregasDeVenda) {
        return APIRetorno.retornoOk(servico.autorizar(entregasDeVenda), "Registro inclu\u00eddo com sucesso.");
    }

    /**
     * Needs autorizar(44), a different check from the one that authorizes; an empty array is still
     * forwarded as an empty list.
     */
    @PutMapping("/desautorizar")
    @PreAuthorize("autorizar(44)")
    public APIRetorno desautorizar(@RequestBody List<EntregaVenda> entregasDeVenda) {
        return APIRetorno.retornoOk(servico.desautorizar(entregasDeVenda), "Registro inclu\u00eddo com sucesso.");
    }

    @PutMapping("/autorizar-lote")
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizarLote(@RequestBody List<EntregaVenda> entregasDeVenda) {
        return APIRetorno.retornoOk(servico.autorizar(entregasDeVenda), "Registro inclu\u00eddo com sucesso.");
    }

    @PutMapping("/desautorizar-lote")
    @PreAuthorize("autorizar(44)")
    public APIRetorno desautorizarLote(@RequestBody List<EntregaVenda> entregasDeVenda) {
        return APIRetorno.retornoOk(servico.desautorizar(entregasDeVenda), "Registro inclu\u00eddo com sucesso.");
    }

    /**
     * Same target and check as /fechar, autorizar(16); both pass the list to servico.fechar
     * unchanged.
     */
    @PutMapping("/fechar-lote")
    @PreAuthorize("autorizar(16)")
    public APIRetorno fecharLote(@RequestBody List<EntregaVenda> entregasDeVenda) {
        return APIRetorno.retornoOk(servico.fechar(entregasDeVenda), "Registro inclu\u00eddo com sucesso.");
    }

    @PutMapping("/fechar")
    @PreAuthorize("autorizar(16)")
    public APIRetorno fechar(@RequestBody List<EntregaVenda> entregasDeVenda) {
        return APIRetorno.retornoOk(servico.fechar(entregasDeVenda), "Registro inclu\u00eddo com sucesso.");
    }

    /**
     * Cancels every delivery in the list through one service call and returns the same fixed
     * success text as the other write routes.
     */
    @PutMapping("/cancelar")
    @PreAuthorize("autorizar(17)")
    public APIRetorno cancelar(@RequestBody List<EntregaVenda> entregasDeVenda) {
        return APIRetorno.retornoOk(servico.cancelar(entregasDeVenda), "Registro inclu\u00eddo com sucesso.");
    }

}
