/*
 * Handles the quotation lifecycle over HTTP: search and export, item lookup, create or edit in
 * open or authorized state, batch authorize and unauthorize, encerrar, fechar and cancel. Each
 * handler forwards its body or path id to one method of the servico inherited from
 * MovimentacaoControle. It wraps the result with APIRetorno.retornoOk and adds a fixed message on
 * create and update routes. Access is set per route by an autorizar code, so two routes calling
 * the same service method can need different codes.
 */
package br.com.norterel.controle.erp.compra;

import br.com.norterel.controle.comum.MovimentacaoControle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.compra.Cotacao;
import br.com.norterel.modelo.erp.compra.filtro.CotacaoFiltro;
import br.com.norterel.modelo.erp.compra.filtro.CotacaoItemFiltro;
import br.com.norterel.modelo.erp.compra.filtro.CotacaoParametroEncerramentoFiltro;
import br.com.norterel.servico.erp.compra.CotacaoOfertaServico;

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

@RestController
@RequestMapping("api/v1/compra/cotacao-oferta")
public class CotacaoOfertaControle extends MovimentacaoControle<CotacaoOfertaServico, Cotacao> {

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarCotacaoComFiltro(@RequestBody CotacaoFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarPedidoCotacaoComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody CotacaoFiltro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    /**
     * Takes the same filter type as /filtro but calls buscarPedidoCotacaoComFiltroAutorizado
     * instead. Any narrowing of the results happens in the service, since this handler adds none.
     */
    @PostMapping("/filtro-autorizado")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarCotacaoComFiltroAutorizado(@RequestBody CotacaoFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarPedidoCotacaoComFiltroAutorizado(filtro));
    }

    @PostMapping("/item/proposta/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarCotacaoItemComFiltro(@RequestBody CotacaoItemFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarCotacaoItemParaPropostaComFiltro(filtro));
    }

    /**
     * Shares its name with the item-proposal search but takes a path id. It looks up a single
     * quotation item through buscarItemPorId.
     */
    @GetMapping("/item/{id}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarCotacaoItemComFiltro(@PathVariable Long id) {
        return APIRetorno.retornoOk(servico.buscarItemPorId(id));
    }

    /**
     * Requires code 10 instead of the code 1 used by the other search routes.
     */
    @PostMapping("/item/proposta-ganhadora")
    @PreAuthorize("autorizar(10)")
    public APIRetorno buscarItemsComPropostasGanhadoras(@RequestBody CotacaoParametroEncerramentoFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarItemsComPropostasGanhadoras(filtro));
    }

    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(7)")
    public APIRetorno inserir(@RequestBody @Valid Cotacao cotacao) {
        return APIRetorno.retornoOk(servico.salvar(cotacao), "Registro incluído com sucesso.");
    }

    /**
     * POST and PUT on /salvar-aberto both call salvarEmAberto. They differ only in status, message
     * and code (8 versus 11), so telling a create from an update is left to the service.
     */
    @PostMapping("/salvar-aberto")
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(8)")
    public APIRetorno inserirAberto(@RequestBody @Valid Cotacao cotacao) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(cotacao), "Registro incluído com sucesso.");
    }

    @PutMapping("/salvar-aberto")
    @PreAuthorize("autorizar(11)")
    public APIRetorno editarAberto(@RequestBody @Valid Cotacao cotacao) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(cotacao), "Registro alterado com sucesso.");
    }

    /**
     * Same pairing for salvarEAutorizar: POST needs 9 and PUT needs 12, the code that also guards
     * batch authorization.
     */
    @PostMapping("/salvar-e-autorizar")
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(9)")
    public APIRetorno inserirAutorizar(@RequestBody @Valid Cotacao cotacao) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(cotacao), "Registro incluído com sucesso.");
    }

    @PutMapping("/salvar-e-autorizar")
    @PreAuthorize("autorizar(12)")
    public APIRetorno editarAutorizar(@RequestBody @Valid Cotacao cotacao) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(cotacao), "Registro alterado com sucesso.");
    }

    @PutMapping("/autorizar")
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizar(@RequestBody List<Cotacao> cotacao) {
        return APIRetorno.retornoOk(servico.autorizar(cotacao), "Registro(s) alterado(s) com sucesso.");
    }

    @PutMapping("/desautorizar")
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(44)")
    public APIRetorno desautorizar(@RequestBody List<Cotacao> cotacao) {
        return APIRetorno.retornoOk(servico.desautorizar(cotacao), "Registro(s) alterado(s) com sucesso.");
    }

    /**
     * Behaves the same as /autorizar, with the same code 12, service call and message.
     * /desautorizar-lote matches /desautorizar under code 44 in the same way.
     */
    @PutMapping("/autorizar-lote")
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizarLote(@RequestBody List<Cotacao> cotacao) {
        return APIRetorno.retornoOk(servico.autorizar(cotacao), "Registro(s) alterado(s) com sucesso.");
    }

    @PutMapping("/desautorizar-lote")
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(44)")
    public APIRetorno desautorizarLote(@RequestBody List<Cotacao> cotacao) {
        return APIRetorno.retornoOk(servico.desautorizar(cotacao), "Registro(s) alterado(s) com sucesso.");
    }

    @PutMapping("/encerrar")
    @PreAuthorize("autorizar(13)")
    public APIRetorno encerrar(@RequestBody Cotacao cotacao) {
        return APIRetorno.retornoOk(servico.encerrar(cotacao), "Cotação encerrada com sucesso.");
    }

    /**
     * /fechar-lote and /fechar both pass the list to servico.fechar under code 16; only the path
     * differs.
     */
    @PutMapping("/fechar-lote")
    @PreAuthorize("autorizar(16)")
    public APIRetorno fecharLote(@RequestBody List<Cotacao> cotacoes) {
        return APIRetorno.retornoOk(servico.fechar(cotacoes), "Registro(s) alterado(s) com sucesso.");
    }

    @PutMapping("/fechar")
    @PreAuthorize("autorizar(16)")
    public APIRetorno fechar(@RequestBody List<Cotacao> cotacoes) {
        return APIRetorno.retornoOk(servico.fechar(cotacoes), "Registro(s) alterado(s) com sucesso.");
    }

    /**
     * The handler name differs from its route: /cancelar calls servico.cancelar under code 17.
     */
    @PutMapping("/cancelar")
    @PreAuthorize("autorizar(17)")
    public APIRetorno estonar(@RequestBody List<Cotacao> cotacoes) {
        return APIRetorno.retornoOk(servico.cancelar(cotacoes), "Registro(s) alterado(s) com sucesso.");
    }
}
