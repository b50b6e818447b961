/*
 * Exposes NFSaida operations under api/v1/venda/nfsaida on top of the routes inherited from
 * MovimentacaoControle. Each handler passes its body or path value to the inherited servico, typed
 * as NFSaidaServico, and wraps the result with APIRetorno.retornoOk. Several routes are aliases:
 * POST and PUT salvar-aberto both call salvarEmAberto, POST and PUT salvar-e-autorizar both call
 * salvarEAutorizar, and the single and -lote forms of autorizar, desautorizar and fechar call the
 * same service method under the same check. The status-changing routes take a List of NFSaida, so
 * one request can act on several invoices.
 */
package br.com.norterel.controle.erp.venda;

import br.com.norterel.controle.comum.MovimentacaoControle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.erp.venda.NFSaida;
import br.com.norterel.modelo.erp.venda.NFSaidaItem;
import br.com.norterel.modelo.erp.venda.filtro.NFSaidaFiltro;
import br.com.norterel.servico.erp.venda.NFSaidaServico;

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
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "api/v1/venda/nfsaida")
public class NFSaidaControle extends MovimentacaoControle<NFSaidaServico, NFSaida> {

    /**
     * Takes the NFSaida-specific filter type rather than the generic Filtro, and passes it to the
     * service unvalidated; exportar below uses the same type.
     */
    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarNFSaidaComFiltro(@RequestBody NFSaidaFiltro filtro){
        return APIRetorno.retornoOk(servico.buscarNFSaidaComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody NFSaidaFiltro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    /**
     * Creates through servico.salvar after bean validation of the body and answers 201; the other
     * save routes here keep the default 200 status.
     */
    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(7)")
    public APIRetorno inserir(@RequestBody @Valid NFSaida nfSaida) {
        return APIRetorno.retornoOk(
                servico.salvar(nfSaida),
                "Registro incluído com sucesso.");
    }

    /**
     * Validated like inserir but persisted through salvarEmAberto under a different permission
     * number; the PUT on the same path does the same work under yet another check.
     */
    @PostMapping("/salvar-aberto")
    @PreAuthorize("autorizar(8)")
    public APIRetorno salvarRasculho(@RequestBody @Valid NFSaida nfSaida) {
        return APIRetorno.retornoOk(
                servico.salvarEmAberto(nfSaida),
                "Registro incluído com sucesso.");
    }

    @PostMapping("/gerar-titulo")
    @PreAuthorize("autorizar(7)")
    public APIRetorno gerarTitulo(@RequestBody @Valid NFSaida nfSaida) {
        return APIRetorno.retornoOk(
                servico.gerarTitulos(nfSaida),
                "Registro incluído com sucesso.");
    }

    @PostMapping("/gerar-resultado-dimensao-item")
    @PreAuthorize("autorizar(7)")
    public APIRetorno gerarResultadoDimensaoItem(@RequestBody NFSaidaItem nfSaidaItem) {
        return APIRetorno.retornoOk(
                servico.gerarMovimentoResultadoDimensao(nfSaidaItem),
                "Registro incluído com sucesso.");
    }

    /**
     * Shares its Java name with the item route above; Spring tells them apart by path, and the
     * differing parameter types let both methods compile.
     */
    @PostMapping("/gerar-resultado-dimensao-por-conta-gerencial")
    @PreAuthorize("autorizar(7)")
    public APIRetorno gerarResultadoDimensaoItem(@RequestBody List<MovimentoContaGerencialDTO> movimentoContaGerencial) {
        return APIRetorno.retornoOk(
                servico.gerarMovimentoContaGerencialResultadoDimensao(movimentoContaGerencial),
                "Registro incluído com sucesso.");
    }

    @PostMapping("/gerar-resultado-dimensao-centro-resultado")
    @PreAuthorize("autorizar(7)")
    public APIRetorno gerarResultadoDistribuicaoItem(@RequestBody MovimentoResultadoDimensaoDTO movimentoResultadoDimensao) {
        return APIRetorno.retornoOk(
                servico.gerarMovimentoResultadoDimensaoCentroResultado(movimentoResultadoDimensao),
                "Registro incluído com sucesso.");
    }

    @PutMapping("/salvar-aberto")
    @PreAuthorize("autorizar(11)")
    public APIRetorno _salvarRasculho(@RequestBody @Valid NFSaida nfSaida) {
        return APIRetorno.retornoOk(
                servico.salvarEmAberto(nfSaida),
                "Registro incluído com sucesso.");
    }

    @PostMapping("/salvar-e-autorizar")
    @PreAuthorize("autorizar(9)")
    public APIRetorno salvarEAutorizar(@RequestBody @Valid NFSaida nfSaida) {
        return APIRetorno.retornoOk(
                servico.salvarEAutorizar(nfSaida),
                "Registro incluído com sucesso.");
    }

    @PutMapping("/salvar-e-autorizar")
    @PreAuthorize("autorizar(12)")
    public APIRetorno _salvarEAutorizar(@RequestBody @Valid NFSaida nfSaida) {
        return APIRetorno.retornoOk(
                servico.salvarEAutorizar(nfSaida),
                "Registro incluído com sucesso.");
    }

    /**
     * The whole list, even an empty one, goes to servico.autorizar in one call; autorizar-lote
     * below is an identical alias under the same check.
     */
    @PutMapping("/autorizar")
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizar(@RequestBody List<NFSaida> nfsSaida) {
        return APIRetorno.retornoOk(
                servico.autorizar(nfsSaida),
                "Registro incluído com sucesso.");
    }

    /**
     * Mirrors autorizar with servico.desautorizar and its own permission number, and is repeated
     * as desautorizar-lote.
     */
    @PutMapping("/desautorizar")
    @PreAuthorize("autorizar(44)")
    public APIRetorno desautorizar(@RequestBody List<NFSaida> nfsSaida) {
        return APIRetorno.retornoOk(
                servico.desautorizar(nfsSaida),
                "Registro incluído com sucesso.");
    }

    @PutMapping("/autorizar-lote")
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizarLote(@RequestBody List<NFSaida> nfsSaida) {
        return APIRetorno.retornoOk(
                servico.autorizar(nfsSaida),
                "Registro incluído com sucesso.");
    }

    @PutMapping("/desautorizar-lote")
    @PreAuthorize("autorizar(44)")
    public APIRetorno desautorizarLote(@RequestBody List<NFSaida> nfsSaida) {
        return APIRetorno.retornoOk(
                servico.desautorizar(nfsSaida),
                "Registro incluído com sucesso.");
    }

    @PutMapping("/fechar-lote")
    @PreAuthorize("autorizar(16)")
    public APIRetorno fecharLote(@RequestBody List<NFSaida> nfsSaida) {
        return APIRetorno.retornoOk(
                servico.fechar(nfsSaida),
                "Registro incluído com sucesso.");
    }

    @PutMapping("/fechar")
    @PreAuthorize("autorizar(16)")
    public APIRetorno fechar(@RequestBody List<NFSaida> nfsSaida) {
        return APIRetorno.retornoOk(
                servico.fechar(nfsSaida),
                "Registro incluído com sucesso.");
    }

    /**
     * Cancellation has its own permission number and no -lote alias; like the others it passes the
     * list through unchanged.
     */
    @PutMapping("/cancelar")
    @PreAuthorize("autorizar(17)")
    public APIRetorno cancelar(@RequestBody List<NFSaida> nfsSaida) {
        return APIRetorno.retornoOk(
                servico.cancelar(nfsSaida),
                "Registro incluído com sucesso.");
    }

    /**
     * id is bound from the path, so a non-numeric segment fails type conversion before this method
     * runs.
     */
    @ResponseBody
    @GetMapping("/consulta-pessoa/{id}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultaPessoa(@PathVariable Long id) {
        return APIRetorno.retornoOk(servico.consultaPessoa(id));
    }

    /**
     * index comes from the path as an Integer and is passed with the unvalidated body to
     * calculaDespesaAdicional; a request to /calcula-despesa-adicional/2 hands the service index
     * 2.
     */
    @PostMapping("/calcula-despesa-adicional/{index}")
    @PreAuthorize("autorizar(7)")
    public APIRetorno calculaDespesaAdicional(@RequestBody NFSaida nfSaida, @PathVariable Integer index) {
        return APIRetorno.retornoOk(
                servico.calculaDespesaAdicional(nfSaida, index),
                "Registro incluído com sucesso.");
    }
}
