/*
 * Exposes HTTP endpoints under api/v1/financeiro/entrada for EntradaFinanceira records, extending
 * MovimentacaoControle. Every call goes to the servico field, and results come back wrapped by
 * APIRetorno.retornoOk. A single entry can be saved directly, saved as open, or saved and
 * authorized. A list of entries can be authorized, closed or cancelled in one request. The POST
 * and PUT forms of the same save route differ only in their autorizar number. Queries take an
 * EntradaFinanceiraFiltro rather than the generic Filtro.
 */
package br.com.norterel.controle.erp.financeiro;

import br.com.norterel.controle.comum.MovimentacaoControle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.financeiro.EntradaFinanceira;
import br.com.norterel.modelo.erp.financeiro.filtro.EntradaFinanceiraFiltro;
import br.com.norterel.servico.erp.financeiro.EntradaFinanceiraServico;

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
@RequestMapping("api/v1/financeiro/entrada")
public class EntradaFinanceiraControle extends MovimentacaoControle<EntradaFinanceiraServico, EntradaFinanceira> {

    /**
     * This is the only handler here that answers 201 CREATED. It calls servico.salvar, while the
     * other save routes go through salvarEmAberto or salvarEAutorizar.
     */
    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(7)")
    public APIRetorno inserir(@RequestBody @Valid EntradaFinanceira entradaFinanceira) {
        return APIRetorno.retornoOk(servico.salvar(entradaFinanceira), "Registro incluído com sucesso.");
    }

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody EntradaFinanceiraFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody EntradaFinanceiraFiltro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    /**
     * Calls the same buscarComFiltro as /filtro, so both routes return identical results for the
     * same filter.
     */
    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody EntradaFinanceiraFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    /**
     * POST and PUT on /salvar-aberto run the same salvarEmAberto call with the same message. They
     * differ only in the check: autorizar(8) here, autorizar(11) on the PUT.
     */
    @PostMapping("/salvar-aberto")
    @PreAuthorize("autorizar(8)")
    public APIRetorno salvarRasculho(@RequestBody @Valid EntradaFinanceira entradaFinanceira) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(entradaFinanceira), "Registro incluído com sucesso.");
    }

    @PutMapping("/salvar-aberto")
    @PreAuthorize("autorizar(11)")
    public APIRetorno _salvarRasculho(@RequestBody @Valid EntradaFinanceira entradaFinanceira) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(entradaFinanceira), "Registro incluído com sucesso.");
    }

    @PostMapping("/salvar-e-autorizar")
    @PreAuthorize("autorizar(9)")
    public APIRetorno salvarEAutorizar(@RequestBody @Valid EntradaFinanceira entradaFinanceira) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(entradaFinanceira), "Registro incluído com sucesso.");
    }

    /**
     * Mirrors the POST /salvar-e-autorizar handler but requires autorizar(12) instead of
     * autorizar(9).
     */
    @PutMapping("/salvar-e-autorizar")
    @PreAuthorize("autorizar(12)")
    public APIRetorno _salvarEAutorizar(@RequestBody @Valid EntradaFinanceira entradaFinanceira) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(entradaFinanceira), "Registro incluído com sucesso.");
    }

    /*PARA AUTORIZAR  ENTRADAS EM LOTE*/
    @PutMapping("/autorizar-lote")
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizarLote(@RequestBody List<EntradaFinanceira> entradaFinanceiras) {
        // The list body carries no @Valid, so its elements reach servico.autorizar without bean
        // validation at this layer. The /autorizar handler below makes the identical call under
        // the same check.
        return APIRetorno.retornoOk(servico.autorizar(entradaFinanceiras), "Registro incluído com sucesso.");
    }

    /*PARA AUTORIZAR  ENTRADAS EM LOTE*/
    @PutMapping("/autorizar")
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizar(@RequestBody List<EntradaFinanceira> entradaFinanceiras) {
        return APIRetorno.retornoOk(servico.autorizar(entradaFinanceiras), "Registro incluído com sucesso.");
    }


    /*PARA FECHAR ENTRADAS EM LOTE*/
    @PutMapping("/fechar-lote")
    @PreAuthorize("autorizar(16)")
    public APIRetorno fecharLote(@RequestBody List<EntradaFinanceira> entradaFinanceiras) {
        // /fechar-lote and /fechar are interchangeable: both pass the whole list to servico.fechar
        // under autorizar(16).
        return APIRetorno.retornoOk(servico.fechar(entradaFinanceiras), "Registro incluído com sucesso.");
    }

    /*PARA FECHAR ENTRADAS EM LOTE*/
    @PutMapping("/fechar")
    @PreAuthorize("autorizar(16)")
    public APIRetorno fechar(@RequestBody List<EntradaFinanceira> entradaFinanceiras) {
        return APIRetorno.retornoOk(servico.fechar(entradaFinanceiras), "Registro incluído com sucesso.");
    }

    /*PARA CANCELAR ENTRADAS EM LOTE*/
    @PutMapping("/cancelar")
    @PreAuthorize("autorizar(17)")
    public APIRetorno cancelar(@RequestBody List<EntradaFinanceira> entradaFinanceiras) {
        // The whole list goes to servico.cancelar in one call under autorizar(17). The response
        // reuses the fixed message text that every save and batch handler in this class returns.
        return APIRetorno.retornoOk(servico.cancelar(entradaFinanceiras), "Registro incluído com sucesso.");
    }
}
