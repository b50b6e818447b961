/*
 * REST endpoints under api/v1/financeiro/cartao-receber forward CartaoReceber records or a
 * CartaoReceberFiltro to the inherited CartaoReceberServico and wrap each result with
 * APIRetorno.retornoOk. Queries use code 1. Single-record saves are bean-validated before the
 * service is called, while autorizar and desautorizar accept JSON arrays without validation. Each
 * handler is guarded by @PreAuthorize, so a failed autorizar check stops the request before the
 * service runs.
 */
package br.com.norterel.controle.erp.financeiro;

import br.com.norterel.controle.comum.MovimentacaoControle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.financeiro.CartaoReceber;
import br.com.norterel.modelo.erp.financeiro.filtro.CartaoReceberFiltro;
import br.com.norterel.servico.erp.financeiro.CartaoReceberServico;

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
@RequestMapping("api/v1/financeiro/cartao-receber")
public class CartaoReceberControle extends MovimentacaoControle<CartaoReceberServico, CartaoReceber> {

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarCartaoReceberComFiltro(@RequestBody CartaoReceberFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarCartaoReceberComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody CartaoReceberFiltro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    /**
     * Same body type as /filtro, but routed to buscarCartaoReceberComFiltroAutorizado, so the
     * service decides which records this variant returns.
     */
    @PostMapping("/filtro-autorizado")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarCartaoReceberComFiltroAutorizado(@RequestBody CartaoReceberFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarCartaoReceberComFiltroAutorizado(filtro));
    }

    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(7)")
    public APIRetorno inserir(@Valid @RequestBody CartaoReceber cartaoReceber) {
        return APIRetorno.retornoOk(servico.salvar(cartaoReceber), "Registro incluído com sucesso.");
    }

    /**
     * This POST and the PUT below both call salvarEmAberto with a validated body and the same
     * message; only the HTTP method and permission code (8 versus 11) differ.
     */
    @PostMapping("/salvar-aberto")
    @PreAuthorize("autorizar(8)")
    public APIRetorno salvarRasculho(@Valid @RequestBody CartaoReceber cartaoReceber) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(cartaoReceber), "Registro incluído com sucesso.");
    }

    @PutMapping("/salvar-aberto")
    @PreAuthorize("autorizar(11)")
    public APIRetorno _salvarRasculho( @Valid @RequestBody CartaoReceber cartaoReceber) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(cartaoReceber), "Registro incluído com sucesso.");
    }

    /**
     * This POST and the PUT below both call salvarEAutorizar, with permission codes 9 and 12
     * respectively.
     */
    @PostMapping("/salvar-e-autorizar")
    @PreAuthorize("autorizar(9)")
    public APIRetorno salvarEAutorizar(@Valid @RequestBody CartaoReceber cartaoReceber) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(cartaoReceber), "Registro incluído com sucesso.");
    }

    @PutMapping("/salvar-e-autorizar")
    @PreAuthorize("autorizar(12)")
    public APIRetorno _salvarEAutorizar( @Valid @RequestBody CartaoReceber cartaoReceber) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(cartaoReceber), "Registro incluído com sucesso.");
    }

    /**
     * autorizar and autorizar-lote both pass the whole array to servico.autorizar under code 12,
     * so the two URLs are interchangeable for callers.
     */
    @PutMapping("/autorizar")
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizar(@RequestBody List<CartaoReceber> catoesReceber ) {
        return APIRetorno.retornoOk(servico.autorizar(catoesReceber), "Registro incluído com sucesso.");
    }

    /**
     * desautorizar and desautorizar-lote both call servico.desautorizar with the whole array under
     * code 44.
     */
    @PutMapping("/desautorizar")
    @PreAuthorize("autorizar(44)")
    public APIRetorno desautorizar(@RequestBody List<CartaoReceber> catoesReceber ) {
        return APIRetorno.retornoOk(servico.desautorizar(catoesReceber), "Registro incluído com sucesso.");
    }

    @PutMapping("/autorizar-lote")
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizarLote(@RequestBody List<CartaoReceber> catoesReceber ) {
        return APIRetorno.retornoOk(servico.autorizar(catoesReceber), "Registro incluído com sucesso.");
    }

    @PutMapping("/desautorizar-lote")
    @PreAuthorize("autorizar(44)")
    public APIRetorno desautorizarLote(@RequestBody List<CartaoReceber> catoesReceber ) {
        return APIRetorno.retornoOk(servico.desautorizar(catoesReceber), "Registro incluído com sucesso.");
    }

}
