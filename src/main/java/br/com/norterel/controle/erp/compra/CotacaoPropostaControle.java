/*
 * Handles the proposal lifecycle with the same route and code layout as the quotation-offer
 * controller, but with no item or encerrar routes. Each handler passes its body to one method of
 * the servico inherited from MovimentacaoControle, typed as CotacaoPropostaServico. It wraps the
 * result with APIRetorno.retornoOk, and create and update routes add a fixed message.
 */
package br.com.norterel.controle.erp.compra;

import br.com.norterel.controle.comum.MovimentacaoControle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.compra.CotacaoProposta;
import br.com.norterel.modelo.erp.compra.filtro.CotacaoPropostaFiltro;
import br.com.norterel.servico.erp.compra.CotacaoPropostaServico;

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

@RestController
@RequestMapping("api/v1/compra/cotacao-proposta")
public class CotacaoPropostaControle extends MovimentacaoControle<CotacaoPropostaServico, CotacaoProposta> {

    /**
     * Search and export both take a CotacaoPropostaFiltro and need only code 1.
     */
    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarCotacaoComFiltro(@RequestBody CotacaoPropostaFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarCotacaoPropostaComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody CotacaoPropostaFiltro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(7)")
    public APIRetorno inserir(@RequestBody @Valid CotacaoProposta cotacaoProposta) {
        return APIRetorno.retornoOk(servico.salvar(cotacaoProposta), "Registro incluído com sucesso.");
    }

    /**
     * This POST and the PUT below call the same salvarEmAberto. Only the status, message and code
     * (8 for create, 11 for edit) tell them apart.
     */
    @PostMapping("/salvar-aberto")
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(8)")
    public APIRetorno inserirAberto(@RequestBody @Valid CotacaoProposta cotacaoProposta) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(cotacaoProposta), "Registro incluído com sucesso.");
    }

    @PutMapping("/salvar-aberto")
    @PreAuthorize("autorizar(11)")
    public APIRetorno editarAberto(@RequestBody @Valid CotacaoProposta cotacaoProposta) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(cotacaoProposta), "Registro alterado com sucesso.");
    }

    /**
     * salvarEAutorizar is reached by POST with code 9 or by PUT with code 12. Code 12 also guards
     * the batch authorize routes, so one grant covers both.
     */
    @PostMapping("/salvar-e-autorizar")
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(9)")
    public APIRetorno inserirAutorizar(@RequestBody @Valid CotacaoProposta cotacaoProposta) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(cotacaoProposta), "Registro incluído com sucesso.");
    }

    @PutMapping("/salvar-e-autorizar")
    @PreAuthorize("autorizar(12)")
    public APIRetorno editarAutorizar(@RequestBody @Valid CotacaoProposta cotacaoProposta) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(cotacaoProposta), "Registro alterado com sucesso.");
    }

    @PutMapping("/autorizar")
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizar(@RequestBody List<CotacaoProposta> cotacaoProposta) {
        return APIRetorno.retornoOk(servico.autorizar(cotacaoProposta), "Registro(s) alterado(s) com sucesso.");
    }

    @PutMapping("/desautorizar")
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(44)")
    public APIRetorno desautorizar(@RequestBody List<CotacaoProposta> cotacaoProposta) {
        return APIRetorno.retornoOk(servico.desautorizar(cotacaoProposta), "Registro(s) alterado(s) com sucesso.");
    }

    /**
     * Duplicates /autorizar in code, service call and message. /desautorizar-lote likewise matches
     * /desautorizar under code 44.
     */
    @PutMapping("/autorizar-lote")
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizarLote(@RequestBody List<CotacaoProposta> cotacaoProposta) {
        return APIRetorno.retornoOk(servico.autorizar(cotacaoProposta), "Registro(s) alterado(s) com sucesso.");
    }

    @PutMapping("/desautorizar-lote")
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(44)")
    public APIRetorno desautorizarLote(@RequestBody List<CotacaoProposta> cotacaoProposta) {
        return APIRetorno.retornoOk(servico.desautorizar(cotacaoProposta), "Registro(s) alterado(s) com sucesso.");
    }

    /**
     * /fechar-lote and /fechar send the list to servico.fechar under code 16 and differ only by
     * path.
     */
    @PutMapping("/fechar-lote")
    @PreAuthorize("autorizar(16)")
    public APIRetorno fecharLote(@RequestBody List<CotacaoProposta> cotacoes) {
        return APIRetorno.retornoOk(servico.fechar(cotacoes), "Registro(s) alterado(s) com sucesso.");
    }

    @PutMapping("/fechar")
    @PreAuthorize("autorizar(16)")
    public APIRetorno fechar(@RequestBody List<CotacaoProposta> cotacoes) {
        return APIRetorno.retornoOk(servico.fechar(cotacoes), "Registro(s) alterado(s) com sucesso.");
    }

    /**
     * Mapped to /cancelar under code 17 and calls servico.cancelar despite its method name.
     */
    @PutMapping("/cancelar")
    @PreAuthorize("autorizar(17)")
    public APIRetorno estonar(@RequestBody List<CotacaoProposta> cotacoes) {
        return APIRetorno.retornoOk(servico.cancelar(cotacoes), "Registro(s) alterado(s) com sucesso.");
    }
}
