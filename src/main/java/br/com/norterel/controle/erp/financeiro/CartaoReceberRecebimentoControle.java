/*
 * REST endpoints under api/v1/financeiro/cartao-receber-recebimento pass CartaoReceberRecebimento
 * records or a CartaoReceberRecebimentoFiltro to the inherited CartaoReceberRecebimentoServico and
 * wrap each result with APIRetorno.retornoOk. Query, save, autorizar and desautorizar handlers
 * follow the CartaoReceber pattern, and this class adds baixar for one record or a list.
 * @PreAuthorize is checked before each handler runs, and @Valid bodies are validated before the
 * service is called.
 */
package br.com.norterel.controle.erp.financeiro;

import br.com.norterel.controle.comum.MovimentacaoControle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.financeiro.CartaoReceberRecebimento;
import br.com.norterel.modelo.erp.financeiro.filtro.CartaoReceberRecebimentoFiltro;
import br.com.norterel.servico.erp.financeiro.CartaoReceberRecebimentoServico;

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
@RequestMapping("api/v1/financeiro/cartao-receber-recebimento")
public class CartaoReceberRecebimentoControle extends MovimentacaoControle<CartaoReceberRecebimentoServico, CartaoReceberRecebimento> {

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarCartaoReceberRecebimentoComFiltro(@RequestBody CartaoReceberRecebimentoFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarCartaoReceberRecebimentoComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody CartaoReceberRecebimentoFiltro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    /**
     * The parameter has the same spelling as its type, so inside the method the simple name
     * CartaoReceberRecebimento in an expression refers to the variable, not the class; a static
     * member of the class would need its qualified name here.
     */
    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(7)")
    public APIRetorno inserir(@Valid @RequestBody CartaoReceberRecebimento CartaoReceberRecebimento) {
        return APIRetorno.retornoOk(servico.salvar(CartaoReceberRecebimento), "Registro incluído com sucesso.");
    }

    /**
     * This POST and the PUT below both call salvarEmAberto with a validated body; only the HTTP
     * method and permission code (8 versus 11) differ, and neither sets a 201 status.
     */
    @PostMapping("/salvar-aberto")
    @PreAuthorize("autorizar(8)")
    public APIRetorno salvarRasculho(@Valid @RequestBody CartaoReceberRecebimento CartaoReceberRecebimento) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(CartaoReceberRecebimento), "Registro incluído com sucesso.");
    }

    @PutMapping("/salvar-aberto")
    @PreAuthorize("autorizar(11)")
    public APIRetorno _salvarRasculho( @Valid @RequestBody CartaoReceberRecebimento CartaoReceberRecebimento) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(CartaoReceberRecebimento), "Registro incluído com sucesso.");
    }

    /**
     * This POST and the PUT below both call salvarEAutorizar under codes 9 and 12 respectively.
     */
    @PostMapping("/salvar-e-autorizar")
    @PreAuthorize("autorizar(9)")
    public APIRetorno salvarEAutorizar(@Valid @RequestBody CartaoReceberRecebimento CartaoReceberRecebimento) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(CartaoReceberRecebimento), "Registro incluído com sucesso.");
    }

    @PutMapping("/salvar-e-autorizar")
    @PreAuthorize("autorizar(12)")
    public APIRetorno _salvarEAutorizar( @Valid @RequestBody CartaoReceberRecebimento CartaoReceberRecebimento) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(CartaoReceberRecebimento), "Registro incluído com sucesso.");
    }

    /**
     * autorizar and autorizar-lote send the whole array to servico.autorizar under code 12; the
     * list elements are not bean-validated.
     */
    @PutMapping("/autorizar")
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizar(@RequestBody List<CartaoReceberRecebimento> catoesReceber ) {
        return APIRetorno.retornoOk(servico.autorizar(catoesReceber), "Registro incluído com sucesso.");
    }

    /**
     * desautorizar and desautorizar-lote both call servico.desautorizar with the whole array under
     * code 44.
     */
    @PutMapping("/desautorizar")
    @PreAuthorize("autorizar(44)")
    public APIRetorno desautorizar(@RequestBody List<CartaoReceberRecebimento> catoesReceber ) {
        return APIRetorno.retornoOk(servico.desautorizar(catoesReceber), "Registro incluído com sucesso.");
    }

    @PutMapping("/autorizar-lote")
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizarLote(@RequestBody List<CartaoReceberRecebimento> catoesReceber ) {
        return APIRetorno.retornoOk(servico.autorizar(catoesReceber), "Registro incluído com sucesso.");
    }

    @PutMapping("/desautorizar-lote")
    @PreAuthorize("autorizar(44)")
    public APIRetorno desautorizarLote(@RequestBody List<CartaoReceberRecebimento> catoesReceber ) {
        return APIRetorno.retornoOk(servico.desautorizar(catoesReceber), "Registro incluído com sucesso.");
    }

    /**
     * baixar takes one validated record and answers 201 on a normal return. Java picks the
     * servico.baixar overload from the argument's static type, so this call binds to the
     * single-record version.
     */
    @PutMapping("/baixar")
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(15)")
    public APIRetorno _inserirPagamentoBaixar(@Valid @RequestBody CartaoReceberRecebimento cartaoReceberRecebimento) {
        return APIRetorno.retornoOk(servico.baixar(cartaoReceberRecebimento), "Registro incluído com sucesso.");
    }

    /**
     * The argument's static type is a List, so this call binds to the list overload of
     * servico.baixar under the same code 15. The elements are not bean-validated, unlike the
     * single-record baixar above.
     */
    @PutMapping("/baixar-lote")
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(15)")
    public APIRetorno _inserirPagamentoBaixarLote(@RequestBody List<CartaoReceberRecebimento> cartaoReceberRecebimento) {
        return APIRetorno.retornoOk(servico.baixar(cartaoReceberRecebimento), "Registro incluído com sucesso.");
    }

}
