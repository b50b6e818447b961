/*
 * Maps Atendimento operations under api/v1/pos/atendimento onto AtendimentoServico, reached
 * through servico from Controle, and returns each result inside an APIRetorno. The handlers only
 * bind input (path ids and JSON bodies, some checked with @Valid) and then delegate. The work for
 * transfers, batch insert, closing, cancelling and advance payment is done in the service. Several
 * handlers declare PrintException, so a failure thrown by the service call leaves the controller
 * unhandled.
 */
package br.com.norterel.controle.erp.pos;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.pos.Atendimento;
import br.com.norterel.modelo.erp.pos.dto.AdiantamentoPOSDTO;
import br.com.norterel.modelo.erp.pos.dto.AtendimentoPOSDTO;
import br.com.norterel.modelo.erp.pos.dto.TransferenciaPedidoDTO;
import br.com.norterel.modelo.erp.pos.filtro.AtendimentoReduzidoFiltro;
import br.com.norterel.modelo.pos.pos.dto.ConferenciaDTO;
import br.com.norterel.modelo.pos.venda.dto.CancelamentoAtendimentoNFSaidaDTO;
import br.com.norterel.modelo.pos.venda.dto.EncerramentoDTO;
import br.com.norterel.modelo.pos.venda.filtro.EncerramentoFiltro;
import br.com.norterel.servico.erp.pos.AtendimentoServico;

import java.util.List;

import javax.print.PrintException;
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
@RequestMapping("api/v1/pos/atendimento")
public class AtendimentoControle extends Controle<AtendimentoServico, Atendimento> {

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    @GetMapping("/{id}/reduzido")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorIdReduzido(@PathVariable Long id) {
        return APIRetorno.retornoOk(servico.buscarPorIdReduzido(id));
    }

    @GetMapping("/lista-excludente/{id}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarTodosAtendimentosExcludente(@PathVariable Long id) {
        return APIRetorno.retornoOk(servico.buscarTodosAtendimentosExcludente(id));
    }

    /**
     * Both ids are read from the path and passed to transferencia in the order origemId,
     * destinoId, so swapping the two path segments swaps the arguments.
     */
    @PostMapping("/{origemId}/transferencia/{destinoId}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno transferencia(@PathVariable Long origemId, @PathVariable Long destinoId) {
        return APIRetorno.retornoOk(servico.transferencia(origemId, destinoId));
    }

    @PostMapping("/transferencia-pedido")
    @PreAuthorize("autorizar(1)")
    public APIRetorno transferenciaPedido(@RequestBody TransferenciaPedidoDTO transferenciaPedido) {
        return APIRetorno.retornoOk(servico.transferenciaPedido(transferenciaPedido));
    }

    @PutMapping("/{id}/reduzido")
    @PreAuthorize("autorizar(1)")
    public APIRetorno atualizarReduzido(@PathVariable Long id, @RequestBody @Valid AtendimentoPOSDTO atendimento) {
        return APIRetorno.retornoOk(servico.atualizarReduzido(id, atendimento), "Registro atualizado com sucesso.");
    }

    @PostMapping("/modalidade")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarAtendimentosPorModalidade(@RequestBody AtendimentoReduzidoFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarAtendimentosReduzidosPorModalidade(filtro));
    }

    @PostMapping("/lote")
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(2)")
    public APIRetorno inserirLote(@RequestBody @Valid List<Atendimento> listaAtendimento) {
        return APIRetorno.retornoOk(servico.inserirLote(listaAtendimento), "Registro inclu\u00eddo com sucesso.");
    }

    @PostMapping("/conferencia")
    @PreAuthorize("autorizar(1)")
    public APIRetorno imprimirConferencia(@RequestBody ConferenciaDTO conferencia) throws PrintException {
        return APIRetorno.retornoOk(servico.imprimirConferencia(conferencia));
    }

    /**
     * The body is a bare JSON array of ids, for example [3, 7], and the whole list is passed to
     * the service in one call.
     */
    @PostMapping("/fechar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno fechar(@RequestBody List<Long> ids) throws PrintException {
        return APIRetorno.retornoOk(servico.fechar(ids));
    }

    /**
     * The encerrar route calls encerrarAtendimento, whereas the encerramentos route below calls
     * listarEncerramentos; the route names and method names do not match one to one.
     */
    @PostMapping("/encerrar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno encerrar(@RequestBody @Valid EncerramentoDTO encerramento) throws PrintException{
        return APIRetorno.retornoOk(servico.encerrarAtendimento(encerramento));
    }

    @PostMapping("/encerramentos")
    public APIRetorno encerramentos(@RequestBody @Valid EncerramentoFiltro encerramento) {
        return APIRetorno.retornoOk(servico.listarEncerramentos(encerramento));
    }

    /**
     * The validated CancelamentoAtendimentoNFSaidaDTO goes to cancelarAtendimento, and any
     * PrintException from that call propagates out of the handler.
     */
    @PostMapping("/cancelar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno cancelar(@RequestBody @Valid CancelamentoAtendimentoNFSaidaDTO cancelamentoAtendimentoNFSaida) throws PrintException{
        return APIRetorno.retornoOk(servico.cancelarAtendimento(cancelamentoAtendimentoNFSaida));
    }

    /**
     * The adiantar-pagamento route calls pagarAdiantamento with the validated AdiantamentoPOSDTO.
     */
    @PostMapping("/adiantar-pagamento")
    @PreAuthorize("autorizar(1)")
    public APIRetorno adiantarPagamentoAtendimento(@RequestBody @Valid AdiantamentoPOSDTO adiantamento) {
        return APIRetorno.retornoOk(servico.pagarAdiantamento(adiantamento));
    }
}
