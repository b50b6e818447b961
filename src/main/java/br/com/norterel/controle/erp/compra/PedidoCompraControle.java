/*
 * Exposes purchase order operations as REST endpoints under api/v1/compra/pedido-compra. Each
 * handler first passes a @PreAuthorize check, then hands its request body straight to the servico
 * inherited from MovimentacaoControle and wraps what comes back with APIRetorno.retornoOk. The
 * controller keeps no state of its own beyond that inherited service, so filtering, export,
 * saving, title and dimension generation, and status changes on lists of orders are all decided in
 * PedidoCompraServico. Several paths share one service call and differ only in HTTP verb, URL or
 * the number given to autorizar, so changing a service method changes every endpoint that calls
 * it.
 */
package br.com.norterel.controle.erp.compra;

import br.com.norterel.controle.comum.MovimentacaoControle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.erp.compra.PedidoCompra;
import br.com.norterel.modelo.erp.compra.PedidoCompraItem;
import br.com.norterel.modelo.erp.compra.filtro.CompraFiltro;
import br.com.norterel.servico.erp.compra.PedidoCompraServico;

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
 * The type arguments bind the inherited generic members to PedidoCompraServico and PedidoCompra,
 * which is what lets the handlers call the purchase-specific service methods.
 */
@RestController
@RequestMapping("api/v1/compra/pedido-compra")
public class PedidoCompraControle extends MovimentacaoControle<PedidoCompraServico, PedidoCompra> {

    /**
     * The three query endpoints take a CompraFiltro in a POST body rather than as query
     * parameters, and they return the service result without a message.
     */
    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPedidoCompraComFiltro(@RequestBody CompraFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarPedidoCompraComFiltro(filtro));
    }

    /**
     * The export result goes back inside the APIRetorno body like any other result, because
     * nothing here sets a content type or download header.
     */
    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody CompraFiltro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    /**
     * This uses the same filter type as /filtro but goes to a separate service query, so the
     * service decides which records count as authorized.
     */
    @PostMapping("/filtro-autorizado")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPedidoCompraComFiltroAutorizado(@RequestBody CompraFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarPedidoCompraComFiltroAutorizado(filtro));
    }

    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(7)")
    public APIRetorno inserir(@RequestBody @Valid PedidoCompra pedidoCompra) {
        return APIRetorno.retornoOk(servico.salvar(pedidoCompra), "Registro incluído com sucesso.");
    }

    /**
     * The POST and PUT forms of /salvar-aberto both call salvarEmAberto with the same body. They
     * differ only in the argument to autorizar (8 here, 11 for PUT), so the permission check is
     * what separates the two verbs.
     */
    @PostMapping("/salvar-aberto")
    @PreAuthorize("autorizar(8)")
    public APIRetorno salvarRasculho(@RequestBody @Valid PedidoCompra pedidoCompra) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(pedidoCompra), "Registro incluído com sucesso.");
    }
    
    @PutMapping("/salvar-aberto")
    @PreAuthorize("autorizar(11)")
    public APIRetorno _salvarRasculho(@RequestBody @Valid PedidoCompra pedidoCompra) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(pedidoCompra), "Registro incluído com sucesso.");
    }
    
    @PostMapping("/gerar-titulo")
    @PreAuthorize("autorizar(7)")
    public APIRetorno gerarTitulo(@RequestBody @Valid PedidoCompra pedidoCompra) {
        return APIRetorno.retornoOk(servico.gerarTitulos(pedidoCompra), "Registro incluído com sucesso.");
    }

    @PostMapping("/gerar-resultado-dimensao-item")
    @PreAuthorize("autorizar(7)")
    public APIRetorno gerarResultadoDimensaoItem(@RequestBody PedidoCompraItem pedidoCompraItem) {
        return APIRetorno.retornoOk(servico.gerarMovimentoResultadoDimensao(pedidoCompraItem), "Registro incluído com sucesso.");
    }

    /**
     * This shares its Java name with the handler above. The overload compiles because the
     * parameter types differ, and Spring tells the two apart by path.
     */
    @PostMapping("/gerar-resultado-dimensao-por-conta-gerencial")
    @PreAuthorize("autorizar(7)")
    public APIRetorno gerarResultadoDimensaoItem(@RequestBody List<MovimentoContaGerencialDTO> movimentoContaGerencial) {
        return APIRetorno.retornoOk(servico.gerarMovimentoContaGerencialResultadoDimensao(movimentoContaGerencial), "Registro incluído com sucesso.");
    }
    
    @PostMapping("/gerar-resultado-dimensao-centro-resultado")
    @PreAuthorize("autorizar(7)")
    public APIRetorno gerarResultadoDistribuicaoItem(@RequestBody MovimentoResultadoDimensaoDTO movimentoResultadoDimensao) {
        return APIRetorno.retornoOk(servico.gerarMovimentoResultadoDimensaoCentroResultado(movimentoResultadoDimensao), "Registro incluído com sucesso.");
    }

    /**
     * As with /salvar-aberto, POST and PUT reach the same salvarEAutorizar call, checked with
     * autorizar(9) and autorizar(12) respectively.
     */
    @PostMapping("/salvar-e-autorizar")
    @PreAuthorize("autorizar(9)")
    public APIRetorno salvarEAutorizar(@RequestBody @Valid PedidoCompra pedidoCompra) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(pedidoCompra), "Registro incluído com sucesso.");
    }

    @PutMapping("/salvar-e-autorizar")
    @PreAuthorize("autorizar(12)")
    public APIRetorno _salvarEAutorizar(@RequestBody @Valid PedidoCompra pedidoCompra) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(pedidoCompra), "Registro incluído com sucesso.");
    }
    
    /**
     * /autorizar and /autorizar-lote are the same operation: both take a list and call
     * servico.autorizar under autorizar(12), so even a single order arrives as a one-element list.
     */
    @PutMapping("/autorizar")
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizar(@RequestBody List<PedidoCompra> pedidosDeCompra) {
        return APIRetorno.retornoOk(servico.autorizar(pedidosDeCompra), "Registro incluído com sucesso.");
    }    
    
    /**
     * /desautorizar and /desautorizar-lote likewise both reach servico.desautorizar under
     * autorizar(44).
     */
    @PutMapping("/desautorizar")
    @PreAuthorize("autorizar(44)")
    public APIRetorno desautorizar(@RequestBody List<PedidoCompra> pedidosDeCompra) {
        return APIRetorno.retornoOk(servico.desautorizar(pedidosDeCompra), "Registro incluído com sucesso.");
    }

    @PutMapping("/autorizar-lote")
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizarLote(@RequestBody List<PedidoCompra> pedidosDeCompra) {
        return APIRetorno.retornoOk(servico.autorizar(pedidosDeCompra), "Registro incluído com sucesso.");
    }    
    
    @PutMapping("/desautorizar-lote")
    @PreAuthorize("autorizar(44)")
    public APIRetorno desautorizarLote(@RequestBody List<PedidoCompra> pedidosDeCompra) {
        return APIRetorno.retornoOk(servico.desautorizar(pedidosDeCompra), "Registro incluído com sucesso.");
    }
    
    /**
     * /fechar-lote and /fechar are identical handlers over servico.fechar, each checked with
     * autorizar(16).
     */
    @PutMapping("/fechar-lote")
    @PreAuthorize("autorizar(16)")
    public APIRetorno fecharLote(@RequestBody List<PedidoCompra> pedidosDeCompra) {
        return APIRetorno.retornoOk(servico.fechar(pedidosDeCompra), "Registro incluído com sucesso.");
    }
    
    @PutMapping("/fechar")
    @PreAuthorize("autorizar(16)")
    public APIRetorno fechar(@RequestBody List<PedidoCompra> pedidosDeCompra) {
        return APIRetorno.retornoOk(servico.fechar(pedidosDeCompra), "Registro incluído com sucesso.");
    }
    
    /**
     * Cancelling also takes a list, but unlike the other list operations it has no separate lote
     * path.
     */
    @PutMapping("/cancelar")
    @PreAuthorize("autorizar(17)")
    public APIRetorno cancelar(@RequestBody List<PedidoCompra> pedidosDeCompra) {
        return APIRetorno.retornoOk(servico.cancelar(pedidosDeCompra), "Registro incluído com sucesso.");
    }
}
