/*
 * REST endpoints under api/v1/estoque/transferencia read JSON bodies, pass them to the inherited
 * servico (typed as TransferenciaServico) and wrap each result with APIRetorno.retornoOk, adding a
 * fixed message on write calls. Every handler has @PreAuthorize, so Spring Security evaluates
 * autorizar with the given code before the method body runs, and a failed check never reaches the
 * service. Queries take a TransferenciaFiltro, single-record saves take one validated
 * Transferencia, and autorizar, desautorizar, fechar and cancelar take a JSON array of
 * Transferencia.
 */
package br.com.norterel.controle.erp.estoque;

import br.com.norterel.controle.comum.MovimentacaoControle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.estoque.Transferencia;
import br.com.norterel.modelo.erp.estoque.filtro.TransferenciaFiltro;
import br.com.norterel.servico.erp.estoque.TransferenciaServico;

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
 * The servico field used by every handler is not declared in this class; it comes from
 * MovimentacaoControle through the first generic argument, so calls resolve against
 * TransferenciaServico.
 */
@RestController
@RequestMapping("api/v1/estoque/transferencia")
public class TransferenciaControle extends MovimentacaoControle<TransferenciaServico, Transferencia> {

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarTransferenciaComFiltro(@RequestBody TransferenciaFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarTransferenciaComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody TransferenciaFiltro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(7)")
    public APIRetorno inserir(@Valid @RequestBody Transferencia transferencia) {
        return APIRetorno.retornoOk(servico.salvar(transferencia), "Registro incluído com sucesso.");
    }

    /**
     * This handler and the PUT on the same path both call salvarEmAberto with a validated body;
     * they differ only in HTTP method, permission code (8 versus 11) and the message returned.
     */
    @PostMapping("/salvar-aberto")
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(8)")
    public APIRetorno inserirAberto(@Valid @RequestBody Transferencia transferencia) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(transferencia), "Registro incluído com sucesso.");
    }

    @PutMapping("/salvar-aberto")
    @PreAuthorize("autorizar(11)")
    public APIRetorno editarAberto( @Valid @RequestBody Transferencia transferencia) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(transferencia), "Registro alterado com sucesso.");
    }

    /**
     * This handler and the PUT below both call salvarEAutorizar and differ only in HTTP method,
     * permission code (9 versus 12) and message.
     */
    @PostMapping("/salvar-e-autorizar")
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(9)")
    public APIRetorno inserirAutorizar(@Valid @RequestBody Transferencia transferencia) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(transferencia), "Registro incluído com sucesso.");
    }

    @PutMapping("/salvar-e-autorizar")
    @PreAuthorize("autorizar(12)")
    public APIRetorno editarAutorizar( @Valid @RequestBody Transferencia transferencia) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(transferencia), "Registro alterado com sucesso.");
    }

    @PutMapping("/autorizar")
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizar(@RequestBody List<Transferencia> transferencia ) {
        return APIRetorno.retornoOk(servico.autorizar(transferencia), "Registro(s) alterado(s) com sucesso.");
    }

    /**
     * Shares permission code 44 and servico.desautorizar with desautorizar-lote below; both answer
     * 201 on a normal return.
     */
    @PutMapping("/desautorizar")
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(44)")
    public APIRetorno desautorizar(@RequestBody List<Transferencia> transferencia ) {
        return APIRetorno.retornoOk(servico.desautorizar(transferencia), "Registro(s) alterado(s) com sucesso.");
    }

    @PutMapping("/autorizar-lote")
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizarLote(@RequestBody List<Transferencia> transferencia ) {
        return APIRetorno.retornoOk(servico.autorizar(transferencia), "Registro(s) alterado(s) com sucesso.");
    }

    @PutMapping("/desautorizar-lote")
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(44)")
    public APIRetorno desautorizarLote(@RequestBody List<Transferencia> transferencia ) {
        return APIRetorno.retornoOk(servico.desautorizar(transferencia), "Registro(s) alterado(s) com sucesso.");
    }

    @PutMapping("/fechar-lote")
    @PreAuthorize("autorizar(16)")
    public APIRetorno fecharLote(@RequestBody List<Transferencia> transferencias) {
        return APIRetorno.retornoOk(servico.fechar(transferencias), "Registro incluído com sucesso.");
    }

    @PutMapping("/fechar")
    @PreAuthorize("autorizar(16)")
    public APIRetorno fechar(@RequestBody List<Transferencia> transferencias) {
        return APIRetorno.retornoOk(servico.fechar(transferencias), "Registro incluído com sucesso.");
    }

    /**
     * The list goes to servico.cancelar as one call, and whatever it returns becomes the data of
     * the APIRetorno.
     */
    @PutMapping("/cancelar")
    @PreAuthorize("autorizar(17)")
    public APIRetorno cancelar(@RequestBody List<Transferencia> transferencias) {
        return APIRetorno.retornoOk(servico.cancelar(transferencias), "Registro incluído com sucesso.");
    }

}
