/*
 * Exposes financial transfers under api/v1/financeiro/transferencia. Each handler passes a
 * numbered @PreAuthorize check and then makes one call on the inherited servico, a
 * TransferenciaFinanceiraServico, wrapping the result in APIRetorno.retornoOk. Unlike the title
 * controllers, it overrides neither listar nor deletar, so listing goes through /filtro. It adds
 * closing through fechar. Update routes reply with "alterado" messages rather than "incluído", and
 * several batch routes are aliases of single routes.
 */
package br.com.norterel.controle.erp.financeiro;

import br.com.norterel.controle.comum.MovimentacaoControle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.financeiro.TransferenciaFinanceira;
import br.com.norterel.modelo.erp.financeiro.filtro.TransferenciaFinanceiraFiltro;
import br.com.norterel.servico.erp.financeiro.TransferenciaFinanceiraServico;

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
 * The generic arguments bind the base class's servico field to TransferenciaFinanceiraServico and
 * its entity type to TransferenciaFinanceira.
 */
@RestController
@RequestMapping("api/v1/financeiro/transferencia")
public class TransferenciaFinanceiraControle extends MovimentacaoControle<TransferenciaFinanceiraServico, TransferenciaFinanceira> {

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarTransferenciaComFiltro(@RequestBody TransferenciaFinanceiraFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarTransferenciaFinanceiraComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody TransferenciaFinanceiraFiltro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    @PostMapping
    @ResponseStatus(value = HttpStatus.CREATED)
    @PreAuthorize("autorizar(7)")
    public APIRetorno inserir(@RequestBody @Valid TransferenciaFinanceira transferenciaFinanceira) {
        return APIRetorno.retornoOk(servico.
                salvar(transferenciaFinanceira), "Registro incluído com sucesso.");
    }

    @PostMapping("/salvar-aberto")
    @ResponseStatus(value = HttpStatus.CREATED)
    @PreAuthorize("autorizar(8)")
    public APIRetorno inserirAberto(@RequestBody @Valid TransferenciaFinanceira transferenciaFinanceira) {
        return APIRetorno.retornoOk(servico.
                salvarEmAberto(transferenciaFinanceira), "Registro incluído com sucesso.");
    }

    @PutMapping("/salvar-aberto")
    @PreAuthorize("autorizar(11)")
    public APIRetorno editarAberto(@RequestBody @Valid TransferenciaFinanceira transferenciaFinanceira) {
        return APIRetorno.retornoOk(servico.
                salvarEmAberto(transferenciaFinanceira), "Registro alterado com sucesso.");
    }

    @PostMapping("/salvar-e-autorizar")
    @ResponseStatus(value = HttpStatus.CREATED)
    @PreAuthorize("autorizar(9)")
    public APIRetorno inserirAutorizar(@RequestBody @Valid TransferenciaFinanceira transferenciaFinanceira) {
        return APIRetorno.retornoOk(servico.
                salvarEAutorizar(transferenciaFinanceira), "Registro incluído com sucesso.");
    }

    @PutMapping("/salvar-e-autorizar")
    @PreAuthorize("autorizar(12)")
    public APIRetorno editarAutorizar(@RequestBody @Valid TransferenciaFinanceira transferenciaFinanceira) {
        return APIRetorno.retornoOk(servico.
                salvarEAutorizar(transferenciaFinanceira), "Registro alterado com sucesso.");

    }

    @PutMapping("/autorizar")
    @ResponseStatus(value = HttpStatus.CREATED)
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizar(@RequestBody List<TransferenciaFinanceira> transferenciasFinanceira) {
        return APIRetorno.retornoOk(servico.
                autorizar(transferenciasFinanceira), "Registro(s) alterado(s) com sucesso.");
    }

    @PutMapping("/autorizar-lote")
    @ResponseStatus(value = HttpStatus.CREATED)
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizarLote(@RequestBody List<TransferenciaFinanceira> transferenciasFinanceira) {
        return APIRetorno.retornoOk(servico.
                autorizar(transferenciasFinanceira), "Registro(s) alterado(s) com sucesso.");
    }

    @PutMapping("/fechar-lote")
    @PreAuthorize("autorizar(16)")
    public APIRetorno fecharLote(@RequestBody List<TransferenciaFinanceira> transferenciasFinanceira) {
        return APIRetorno.retornoOk(servico.
                fechar(transferenciasFinanceira), "Registro incluído com sucesso.");
    }

    @PutMapping("/fechar")
    @PreAuthorize("autorizar(16)")
    public APIRetorno fechar(@RequestBody List<TransferenciaFinanceira> transferenciasFinanceira) {
        return APIRetorno.retornoOk(servico.
                fechar(transferenciasFinanceira), "Registro incluído com sucesso.");
    }

    @PutMapping("/cancelar")
    @PreAuthorize("autorizar(17)")
    public APIRetorno cancelar(@RequestBody List<TransferenciaFinanceira> transferenciasFinanceira) {
        return APIRetorno.retornoOk(servico.
                cancelar(transferenciasFinanceira), "Registro incluído com sucesso.");
    }

}
