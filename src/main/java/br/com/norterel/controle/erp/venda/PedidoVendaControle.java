/*
 * Serves sales orders over HTTP under api/v1/venda/pedido-venda. Each handler checks a permission
 * code through @PreAuthorize, passes the bound request body to a service and wraps that service's
 * result with APIRetorno.retornoOk. Most handlers call servico, the PedidoVendaServico field
 * inherited from MovimentacaoControle. Creation and the open-state save with an atendimento id go
 * to the separately injected PedidoVendaPOSServico instead. The controller keeps no state of its
 * own and checks no order between saving, authorizing, closing and cancelling.
 */
package br.com.norterel.controle.erp.venda;

import br.com.norterel.controle.comum.MovimentacaoControle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.erp.venda.PedidoVenda;
import br.com.norterel.modelo.erp.venda.PedidoVendaItem;
import br.com.norterel.modelo.erp.venda.filtro.VendaFiltro;
import br.com.norterel.servico.erp.venda.PedidoVendaPOSServico;
import br.com.norterel.servico.erp.venda.PedidoVendaServico;

import java.util.List;

import javax.print.PrintException;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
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
 * The generic arguments of MovimentacaoControle fix the type of the inherited servico field to
 * PedidoVendaServico, and the handlers below call it without a cast.
 */
@RestController
@RequestMapping("api/v1/venda/pedido-venda")
public class PedidoVendaControle extends MovimentacaoControle<PedidoVendaServico,PedidoVenda> {

    /**
     * Used only by inserir and salvarEmAbertoComAtendimento; every other handler goes through
     * servico.
     */
    @Autowired
    private PedidoVendaPOSServico pedidoVendaPOSServico;

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPedidoVendaComFiltro( @RequestBody VendaFiltro filtro ) {
        return APIRetorno.retornoOk( servico.buscarPedidoVendaComFiltro(filtro));
    }

    /**
     * Whatever exportarCsv returns is sent inside the APIRetorno envelope, not as a bare file
     * response.
     */
    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody VendaFiltro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    /**
     * Takes the same filter type under the same code as /filtro, but answers from
     * buscarPedidoVendaComFiltroAutorizado.
     */
    @PostMapping("/filtro-autorizado")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPedidoVendaComFiltroAutorizado( @RequestBody VendaFiltro filtro ) {
        return APIRetorno.retornoOk( servico.buscarPedidoVendaComFiltroAutorizado(filtro));
    }

    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(7)")
    public APIRetorno inserir(@RequestBody @Valid PedidoVenda pedidoVenda) throws PrintException {
        return APIRetorno.retornoOk( pedidoVendaPOSServico.salvar(pedidoVenda), "Registro incluído com sucesso.");
    }

    /**
     * The POST save in the open state needs code 8. The PUT on the same path further down calls
     * the same salvarEmAberto but needs code 11.
     */
    @PostMapping("/salvar-aberto")
    @PreAuthorize("autorizar(8)")
    public APIRetorno salvarRasculho(@RequestBody @Valid PedidoVenda pedidoVenda) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(pedidoVenda), "Registro incluído com sucesso.");
    }

    /**
     * The atendimento id comes from the path and is passed along with the order. This save needs
     * code 8, like the POST save in the open state above, and returns no message.
     */
    @PostMapping("/salvar-aberto/{atendimentoId}")
    @PreAuthorize("autorizar(8)")
    public APIRetorno salvarEmAbertoComAtendimento(@RequestBody @Valid PedidoVenda pedidoVenda, @PathVariable Long atendimentoId) {
        return APIRetorno.retornoOk(pedidoVendaPOSServico.salvarEmAbertoComAtendimento(pedidoVenda, atendimentoId));
    }

    /**
     * Code 7, the same code inserir uses, guards title generation and the three result-dimension
     * endpoints below.
     */
    @PostMapping("/gerar-titulo")
    @PreAuthorize("autorizar(7)")
    public APIRetorno gerarTitulo(@RequestBody @Valid PedidoVenda pedidoVenda) {
        return APIRetorno.retornoOk(servico.gerarTitulos(pedidoVenda), "Registro incluído com sucesso.");
    }

    @PostMapping("/gerar-resultado-dimensao-item")
    @PreAuthorize("autorizar(7)")
    public APIRetorno gerarResultadoDimensaoItem(@RequestBody PedidoVendaItem pedidoVendaItem) {
        return APIRetorno.retornoOk(servico.gerarMovimentoResultadoDimensao(pedidoVendaItem), "Registro incluído com sucesso.");
    }

    @PostMapping("/gerar-resultado-dimensao-por-conta-gerencial")
    @PreAuthorize("autorizar(7)")
    public APIRetorno gerarResultadoDimensaoItem( @RequestBody List<MovimentoContaGerencialDTO> movimentoContaGerencial ) {
        return APIRetorno.retornoOk(servico.gerarMovimentoContaGerencialResultadoDimensao( movimentoContaGerencial ), "Registro incluído com sucesso.");
    }

    /**
     * Takes a single MovimentoResultadoDimensaoDTO, unlike the per-conta-gerencial endpoint above,
     * which takes a list.
     */
    @PostMapping("/gerar-resultado-dimensao-centro-resultado")
    @PreAuthorize("autorizar(7)")
    public APIRetorno gerarResultadoDistribuicaoItem( @RequestBody MovimentoResultadoDimensaoDTO movimentoResultadoDimensao ) {
        return APIRetorno.retornoOk(servico.gerarMovimentoResultadoDimensaoCentroResultado( movimentoResultadoDimensao ), "Registro incluído com sucesso.");
    }

    @PutMapping("/salvar-aberto")
    @PreAuthorize("autorizar(11)")
    public APIRetorno _salvarRasculho(@RequestBody @Valid PedidoVenda pedidoVenda) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(pedidoVenda), "Registro incluído com sucesso.");
    }

    /**
     * POST and PUT on /salvar-e-autorizar both call salvarEAutorizar and differ only in code: 9
     * here and 12 for the PUT.
     */
    @PostMapping("/salvar-e-autorizar")
    @PreAuthorize("autorizar(9)")
    public APIRetorno salvarEAutorizar(@RequestBody @Valid PedidoVenda pedidoVenda) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(pedidoVenda), "Registro incluído com sucesso.");
    }

    @PutMapping("/salvar-e-autorizar")
    @PreAuthorize("autorizar(12)")
    public APIRetorno _salvarEAutorizar(@RequestBody @Valid PedidoVenda pedidoVenda) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(pedidoVenda), "Registro incluído com sucesso.");
    }

    @PutMapping("/autorizar")
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizar(@RequestBody List<PedidoVenda> pedidosDeVenda) {
        return APIRetorno.retornoOk(servico.autorizar(pedidosDeVenda), "Registro incluído com sucesso.");
    }

    @PutMapping("/desautorizar")
    @PreAuthorize("autorizar(44)")
    public APIRetorno desautorizar(@RequestBody List<PedidoVenda> pedidosDeVenda) {
        return APIRetorno.retornoOk(servico.desautorizar(pedidosDeVenda), "Registro incluído com sucesso.");
    }


    /**
     * Apart from the path, this is the same as /autorizar: same code 12 and the same
     * servico.autorizar call with the whole list. The desautorizar pair (code 44) and the fechar
     * pair (code 16) follow the same pattern.
     */
    @PutMapping("/autorizar-lote")
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizarLote(@RequestBody List<PedidoVenda> pedidosDeVenda) {
        return APIRetorno.retornoOk(servico.autorizar(pedidosDeVenda), "Registro incluído com sucesso.");
    }

    @PutMapping("/desautorizar-lote")
    @PreAuthorize("autorizar(44)")
    public APIRetorno desautorizarLote(@RequestBody List<PedidoVenda> pedidosDeVenda) {
        return APIRetorno.retornoOk(servico.desautorizar(pedidosDeVenda), "Registro incluído com sucesso.");
    }

    @PutMapping("/fechar-lote")
    @PreAuthorize("autorizar(16)")
    public APIRetorno fecharLote(@RequestBody List<PedidoVenda> pedidosDeVenda) {
        return APIRetorno.retornoOk(servico.fechar(pedidosDeVenda), "Registro incluído com sucesso.");
    }

    @PutMapping("/fechar")
    @PreAuthorize("autorizar(16)")
    public APIRetorno fechar(@RequestBody List<PedidoVenda> pedidosDeVenda) {
        return APIRetorno.retornoOk(servico.fechar(pedidosDeVenda), "Registro incluído com sucesso.");
    }

    /**
     * Cancels the whole list under code 17. The reply carries the same success text as the insert
     * handlers.
     */
    @PutMapping("/cancelar")
    @PreAuthorize("autorizar(17)")
    public APIRetorno cancelar( @RequestBody List<PedidoVenda> pedidosDeVenda ) {
        return APIRetorno.retornoOk( servico.cancelar(pedidosDeVenda), "Registro incluído com sucesso.");
    }

}
