/*
 * Exposes receipt-of-purchase operations as REST endpoints under api/v1/compra/recebimento-compra,
 * mirroring the purchase order controller route for route. Every handler checks a @PreAuthorize
 * expression and forwards its body unchanged to the inherited servico, typed here as
 * RecebimentoCompraServico. It then wraps the return value with APIRetorno.retornoOk, adding a
 * message for each operation except the query and export calls. Nothing is held between requests.
 * The order and rules of status changes (open save, authorize, unauthorize, close, cancel) are
 * enforced, if at all, by the service, since the controller places no ordering on calls.
 */
package br.com.norterel.controle.erp.compra;

import br.com.norterel.controle.comum.MovimentacaoControle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.erp.compra.RecebimentoCompra;
import br.com.norterel.modelo.erp.compra.RecebimentoCompraItem;
import br.com.norterel.modelo.erp.compra.filtro.CompraFiltro;
import br.com.norterel.servico.erp.compra.RecebimentoCompraServico;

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
 * The generic arguments tie the inherited controller members to RecebimentoCompraServico and
 * RecebimentoCompra.
 */
@RestController
@RequestMapping("api/v1/compra/recebimento-compra")
public class RecebimentoCompraControle extends MovimentacaoControle<RecebimentoCompraServico, RecebimentoCompra> {

    /**
     * The filter travels in a POST body, so clients can send a structured CompraFiltro, and the
     * result is returned without a message.
     */
    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarRecebimentoCompraComFiltro(@RequestBody CompraFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarRecebimentoCompraComFiltro(filtro));
    }

    /**
     * The export is returned as the payload of an APIRetorno. No response headers are set here, so
     * clients read it like any other JSON result.
     */
    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody CompraFiltro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    /**
     * This reaches a different service query from /filtro with the same filter type; the service
     * decides what authorized means for a receipt.
     */
    @PostMapping("/filtro-autorizado")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarRecebimentoCompraComFiltroAutorizado(@RequestBody CompraFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarRecebimentoCompraComFiltroAutorizado(filtro));
    }

    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(7)")
    public APIRetorno inserir(@RequestBody @Valid RecebimentoCompra recebimentoCompra) {
        return APIRetorno.retornoOk(servico.salvar(recebimentoCompra), "Registro incluído com sucesso.");
    }

    /**
     * POST /salvar-aberto uses autorizar(8), while the PUT handler further down uses autorizar(11)
     * for the identical salvarEmAberto call. Spring maps by annotation, so the two can sit apart
     * in the file.
     */
    @PostMapping("/salvar-aberto")
    @PreAuthorize("autorizar(8)")
    public APIRetorno salvarRasculho(@RequestBody @Valid RecebimentoCompra recebimentoCompra) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(recebimentoCompra), "Registro incluído com sucesso.");
    }

    /**
     * This generates titles from a validated receipt body and passes the service result back
     * unchanged.
     */
    @PostMapping("/gerar-titulo")
    @PreAuthorize("autorizar(7)")
    public APIRetorno gerarTitulo(@RequestBody @Valid RecebimentoCompra recebimentoCompra) {
        return APIRetorno.retornoOk(servico.gerarTitulos(recebimentoCompra), "Registro incluído com sucesso.");
    }

    @PostMapping("/gerar-resultado-dimensao-item")
    @PreAuthorize("autorizar(7)")
    public APIRetorno gerarResultadoDimensaoItem(@RequestBody RecebimentoCompraItem recebimentoCompraItem) {
        return APIRetorno.retornoOk(servico.gerarMovimentoResultadoDimensao(recebimentoCompraItem), "Registro incluído com sucesso.");
    }

    /**
     * This overloads the Java method name of the item handler with a list parameter; the path, not
     * the name, is what routes the request.
     */
    @PostMapping("/gerar-resultado-dimensao-por-conta-gerencial")
    @PreAuthorize("autorizar(7)")
    public APIRetorno gerarResultadoDimensaoItem(@RequestBody List<MovimentoContaGerencialDTO> movimentoContaGerencial) {
        return APIRetorno.retornoOk(servico.gerarMovimentoContaGerencialResultadoDimensao(movimentoContaGerencial), "Registro incluído com sucesso.");
    }
    
    /**
     * A single MovimentoResultadoDimensaoDTO goes to the service's centro-resultado variant of
     * dimension generation, again without bean validation.
     */
    @PostMapping("/gerar-resultado-dimensao-centro-resultado")
    @PreAuthorize("autorizar(7)")
    public APIRetorno gerarResultadoDistribuicaoItem(@RequestBody MovimentoResultadoDimensaoDTO movimentoResultadoDimensao) {
        return APIRetorno.retornoOk(servico.gerarMovimentoResultadoDimensaoCentroResultado(movimentoResultadoDimensao), "Registro incluído com sucesso.");
    }
    
    @PutMapping("/salvar-aberto")
    @PreAuthorize("autorizar(11)")
    public APIRetorno _salvarRasculho(@RequestBody @Valid RecebimentoCompra recebimentoCompra) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(recebimentoCompra), "Registro incluído com sucesso.");
    }

    /**
     * POST and PUT /salvar-e-autorizar perform the same salvarEAutorizar call and differ only in
     * the permission argument, 9 against 12.
     */
    @PostMapping("/salvar-e-autorizar")
    @PreAuthorize("autorizar(9)")
    public APIRetorno salvarEAutorizar(@RequestBody @Valid RecebimentoCompra recebimentoCompra) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(recebimentoCompra), "Registro incluído com sucesso.");
    }

    @PutMapping("/salvar-e-autorizar")
    @PreAuthorize("autorizar(12)")
    public APIRetorno _salvarEAutorizar(@RequestBody @Valid RecebimentoCompra recebimentoCompra) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(recebimentoCompra), "Registro incluído com sucesso.");
    }
    
    /**
     * Authorizing always takes a list, and /autorizar-lote calls the same servico.autorizar under
     * the same check. An empty list is forwarded as is, with any handling of it left to the
     * service.
     */
    @PutMapping("/autorizar")
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizar(@RequestBody List<RecebimentoCompra> recebimentosDeCompra) {
        return APIRetorno.retornoOk(servico.autorizar(recebimentosDeCompra), "Registro incluído com sucesso.");
    }    
    
    /**
     * /desautorizar and /desautorizar-lote both map to servico.desautorizar with autorizar(44).
     */
    @PutMapping("/desautorizar")
    @PreAuthorize("autorizar(44)")
    public APIRetorno desautorizar(@RequestBody List<RecebimentoCompra> recebimentosDeCompra) {
        return APIRetorno.retornoOk(servico.desautorizar(recebimentosDeCompra), "Registro incluído com sucesso.");
    }
    
    @PutMapping("/autorizar-lote")
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizarLote(@RequestBody List<RecebimentoCompra> recebimentosDeCompra) {
        return APIRetorno.retornoOk(servico.autorizar(recebimentosDeCompra), "Registro incluído com sucesso.");
    }    
    
    @PutMapping("/desautorizar-lote")
    @PreAuthorize("autorizar(44)")
    public APIRetorno desautorizarLote(@RequestBody List<RecebimentoCompra> recebimentosDeCompra) {
        return APIRetorno.retornoOk(servico.desautorizar(recebimentosDeCompra), "Registro incluído com sucesso.");
    }
    
    /**
     * /fechar-lote and /fechar share servico.fechar and the autorizar(16) check, so either path
     * closes every receipt in the list.
     */
    @PutMapping("/fechar-lote")
    @PreAuthorize("autorizar(16)")
    public APIRetorno fecharLote(@RequestBody List<RecebimentoCompra> recebimentosDeCompra) {
        return APIRetorno.retornoOk(servico.fechar(recebimentosDeCompra), "Registro incluído com sucesso.");
    }
    
    @PutMapping("/fechar")
    @PreAuthorize("autorizar(16)")
    public APIRetorno fechar(@RequestBody List<RecebimentoCompra> recebimentosDeCompra) {
        return APIRetorno.retornoOk(servico.fechar(recebimentosDeCompra), "Registro incluído com sucesso.");
    }
    
    /**
     * Cancel has only the single list path, checked with autorizar(17).
     */
    @PutMapping("/cancelar")
    @PreAuthorize("autorizar(17)")
    public APIRetorno cancelar(@RequestBody List<RecebimentoCompra> recebimentosDeCompra) {
        return APIRetorno.retornoOk(servico.cancelar(recebimentosDeCompra), "Registro incluído com sucesso.");
    }
}
