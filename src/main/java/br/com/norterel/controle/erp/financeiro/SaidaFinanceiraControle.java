/*
 * Handles outgoing financial movements under api/v1/financeiro/saida, extending
 * MovimentacaoControle, which supplies the servico field. Each route forwards its body to one
 * SaidaFinanceiraServico method and wraps the result with APIRetorno.retornoOk. Single records are
 * checked with @Valid before the service runs, while batch routes take a JSON array of
 * SaidaFinanceira. Several routes are aliases: different paths or HTTP methods reach the same
 * service method and differ at most in the autorizar code.
 */
package br.com.norterel.controle.erp.financeiro;

import br.com.norterel.controle.comum.MovimentacaoControle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.financeiro.SaidaFinanceira;
import br.com.norterel.modelo.erp.financeiro.filtro.SaidaFinanceiroFiltro;
import br.com.norterel.servico.erp.financeiro.SaidaFinanceiraServico;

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
@RequestMapping("api/v1/financeiro/saida")
public class SaidaFinanceiraControle extends MovimentacaoControle<SaidaFinanceiraServico, SaidaFinanceira> {

    /**
     * This is a plain insert through salvar. A body that fails bean validation is rejected before
     * the service runs, and success returns 201.
     */
    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(7)")
    public APIRetorno inserir(@RequestBody @Valid SaidaFinanceira saidaFinanceira) {
        return APIRetorno.retornoOk(servico.salvar(saidaFinanceira), "Registro incluído com sucesso.");
    }

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody SaidaFinanceiroFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    /**
     * This makes the same service call with the same body type as /filtro, so both paths return
     * identical results for identical filters.
     */
    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody SaidaFinanceiroFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody SaidaFinanceiroFiltro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    /**
     * The POST and PUT variants both call salvarEmAberto with the same message, and only the
     * autorizar code differs, 8 versus 11.
     */
    @PostMapping("/salvar-aberto")
    @PreAuthorize("autorizar(8)")
    public APIRetorno salvarRasculho(@RequestBody @Valid SaidaFinanceira saidaFinanceira) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(saidaFinanceira), "Registro incluído com sucesso.");
    }

    @PutMapping("/salvar-aberto")
    @PreAuthorize("autorizar(11)")
    public APIRetorno _salvarRasculho(@RequestBody @Valid SaidaFinanceira saidaFinanceira) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(saidaFinanceira), "Registro incluído com sucesso.");
    }

    @PostMapping("/salvar-e-autorizar")
    @PreAuthorize("autorizar(9)")
    public APIRetorno salvarEAutorizar(@RequestBody @Valid SaidaFinanceira saidaFinanceira) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(saidaFinanceira), "Registro incluído com sucesso.");
    }

    @PutMapping("/salvar-e-autorizar")
    @PreAuthorize("autorizar(12)")
    public APIRetorno _salvarEAutorizar(@RequestBody @Valid SaidaFinanceira saidaFinanceira) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(saidaFinanceira), "Registro incluído com sucesso.");
    }

    /**
     * /autorizar-lote and /autorizar are interchangeable, since both pass the whole list to
     * autorizar under code 12.
     */
    @PutMapping("/autorizar-lote")
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizarLote(@RequestBody List<SaidaFinanceira> saidaFinanceiras) {
        return APIRetorno.retornoOk(servico.autorizar(saidaFinanceiras), "Registro incluído com sucesso.");
    }

    @PutMapping("/autorizar")
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizar(@RequestBody List<SaidaFinanceira> saidaFinanceiras) {
        return APIRetorno.retornoOk(servico.autorizar(saidaFinanceiras), "Registro incluído com sucesso.");
    }

    /**
     * /fechar-lote and /fechar both pass the whole list to fechar under code 16.
     */
    @PutMapping("/fechar-lote")
    @PreAuthorize("autorizar(16)")
    public APIRetorno fecharLote(@RequestBody List<SaidaFinanceira> saidaFinanceiras) {
        return APIRetorno.retornoOk(servico.fechar(saidaFinanceiras), "Registro incluído com sucesso.");
    }

    @PutMapping("/fechar")
    @PreAuthorize("autorizar(16)")
    public APIRetorno fechar(@RequestBody List<SaidaFinanceira> saidaFinanceiras) {
        return APIRetorno.retornoOk(servico.fechar(saidaFinanceiras), "Registro incluído com sucesso.");
    }

    /**
     * The whole list goes to cancelar in one call, and its result is returned with the inclusion
     * message.
     */
    @PutMapping("/cancelar")
    @PreAuthorize("autorizar(17)")
    public APIRetorno cancelar(@RequestBody List<SaidaFinanceira> saidaFinanceiras) {
        return APIRetorno.retornoOk(servico.cancelar(saidaFinanceiras), "Registro incluído com sucesso.");
    }
}
