/*
 * Exposes accounts-receivable titles over REST under api/v1/financeiro/titulo-receber. It mirrors
 * the payable controller route for route, with TituloReceberServico behind the inherited servico
 * field. Every handler first passes a numbered @PreAuthorize check, then forwards its body or id
 * to a single service call. Each handler that returns a value wraps the result in
 * APIRetorno.retornoOk; deletar instead answers 204 with no body. The same permission codes guard
 * the same kinds of action here as in the payable routes: 1 for reads, 7 for inserts and derived
 * movements, 12 for authorising and 44 for reversing it.
 */
package br.com.norterel.controle.erp.financeiro;

import br.com.norterel.controle.comum.MovimentacaoControle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.erp.financeiro.TituloReceber;
import br.com.norterel.modelo.erp.financeiro.dto.ItemRateioResultadoDimensaoDTO;
import br.com.norterel.modelo.erp.financeiro.filtro.TituloFiltro;
import br.com.norterel.servico.erp.financeiro.TituloReceberServico;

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
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * The generic arguments tie the base class's servico field and entity type to TituloReceberServico
 * and TituloReceber; listar and deletar override handlers the base declares.
 */
@RestController
@RequestMapping("api/v1/financeiro/titulo-receber")
public class TituloReceberControle extends MovimentacaoControle<TituloReceberServico, TituloReceber> {

    @Override
    @GetMapping
    @PreAuthorize("autorizar(1)")
    public APIRetorno listar() {
        // Returns tituloAReceber() with no filter; the filtered overload is reached through
        // /filtro and /filtro/recebimento.
        return APIRetorno.retornoOk(servico.tituloAReceber());
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody TituloFiltro filtro) {
        // A POST because the TituloFiltro is read from the JSON body even though the call only
        // exports.
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    @PostMapping
    @ResponseStatus(value = HttpStatus.CREATED)
    @PreAuthorize("autorizar(7)")
    public APIRetorno _inserir(@RequestBody @Valid TituloReceber tituloReceber) {
        return APIRetorno.retornoOk(servico.inserirTituloAReceber(tituloReceber), "Registro incluído com sucesso.");
    }

    @PostMapping("/salvar-aberto")
    @PreAuthorize("autorizar(8)")
    public APIRetorno salvarRasculhoReceber(@RequestBody @Valid TituloReceber tituloReceber) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(tituloReceber), "Registro incluído com sucesso.");
    }

    @PutMapping("/salvar-aberto")
    @PreAuthorize("autorizar(11)")
    public APIRetorno _salvarRasculhoReceber(@RequestBody @Valid TituloReceber tituloReceber) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(tituloReceber), "Registro incluído com sucesso.");
    }

    @PostMapping("/salvar-e-autorizar")
    @PreAuthorize("autorizar(9)")
    public APIRetorno salvarEAutorizarReceber(@RequestBody @Valid TituloReceber tituloReceber) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(tituloReceber), "Registro incluído com sucesso.");
    }

    @PutMapping("/salvar-e-autorizar")
    @PreAuthorize("autorizar(12)")
    public APIRetorno _salvarEAutorizarReceber(@RequestBody @Valid TituloReceber tituloReceber) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(tituloReceber), "Registro incluído com sucesso.");
    }

    @PostMapping("/gerar-resultado-dimensao-item")
    @PreAuthorize("autorizar(7)")
    public APIRetorno gerarResultadoDimensaoItem(@RequestBody ItemRateioResultadoDimensaoDTO item) {

        // Passes one ItemRateioResultadoDimensaoDTO to gerarMovimentoResultadoDimensao and returns
        // its result as is.
        return APIRetorno.retornoOk(servico.
                gerarMovimentoResultadoDimensao(item), "Registro incluído com sucesso.");
    }

    @PostMapping("/gerar-resultado-dimensao-por-conta-gerencial")
    @PreAuthorize("autorizar(7)")
    public APIRetorno gerarResultadoDimensaoItem(@RequestBody List<MovimentoContaGerencialDTO> movimentoContaGerencial) {

        return APIRetorno.retornoOk(servico.gerarMovimentoContaGerencialResultadoDimensao(movimentoContaGerencial),
                "Registro incluído com sucesso.");
    }

    @PostMapping("/gerar-resultado-dimensao-centro-resultado")
    @PreAuthorize("autorizar(7)")
    public APIRetorno gerarResultadoDistribuicaoItem(
            @RequestBody MovimentoResultadoDimensaoDTO movimentoResultadoDimensao
    ) {

        return APIRetorno.retornoOk(servico.gerarMovimentoResultadoDimensaoCentroResultado(movimentoResultadoDimensao),
                "Registro incluído com sucesso.");
    }


    @PutMapping("/autorizar")
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizarReceber(@RequestBody List<TituloReceber> titulos) {
        return APIRetorno.retornoOk(servico.autorizar(titulos), "Registro incluído com sucesso.");
    }

    @PutMapping("/desautorizar")
    @PreAuthorize("autorizar(44)")
    public APIRetorno desautorizarReceber(@RequestBody List<TituloReceber> titulos) {
        return APIRetorno.retornoOk(servico.desautorizar(titulos), "Registro incluído com sucesso.");
    }

    @PutMapping("/autorizar-lote")
    @PreAuthorize("autorizar(12)")
    public APIRetorno autorizarLoteReceber(@RequestBody List<TituloReceber> titulos) {
        return APIRetorno.retornoOk(servico.autorizar(titulos), "Registro incluído com sucesso.");
    }

    @PutMapping("/desautorizar-lote")
    @PreAuthorize("autorizar(44)")
    public APIRetorno desautorizarLoteReceber(@RequestBody List<TituloReceber> titulos) {
        return APIRetorno.retornoOk(servico.desautorizar(titulos), "Registro incluído com sucesso.");
    }

    /**
     * Deleting is a PUT on the base path with the titles in the body; the void return and
     * NO_CONTENT give an empty 204 response.
     */
    @Override
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @PutMapping
    @PreAuthorize("autorizar(4)")
    public void deletar(@RequestBody List<TituloReceber> titulos) {
        servico.deletar(titulos);
    }

    @GetMapping("/baixar/{id}")
    @PreAuthorize("autorizar(15)")
    public APIRetorno _EditarEBaixar(@PathVariable Long id) {
        return APIRetorno.retornoErro("Baixa indisponível no momento!");
    }

    @PostMapping("/pega-forma-pagamento")
    @PreAuthorize("autorizar(1)")
    public APIRetorno pegaFormaPagamento(@RequestBody List<TituloReceber> idsTituloRecebers) throws Exception {
        return APIRetorno.retornoOk(servico.pegaFormaPagamento(idsTituloRecebers));
    }

    @PutMapping("/cancelar")
    @PreAuthorize("autorizar(17)")
    public APIRetorno cancelar(@RequestBody List<TituloReceber> titulosReceber) {
        return APIRetorno.retornoOk(servico.cancelar(titulosReceber), "Registro incluído com sucesso.");
    }

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarTituloAReceberComFiltros(@RequestBody TituloFiltro filtro) {
        return APIRetorno.retornoOk(servico.tituloAReceber(filtro));
    }

    @PostMapping("/filtro/recebimento")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarTituloAReceberNoRecebimentoComFiltros(@RequestBody TituloFiltro filtro) {
        return APIRetorno.retornoOk(servico.tituloAReceber(filtro));
    }

    @PostMapping("/parcelamento")
    @PreAuthorize("autorizar(7)")
    public APIRetorno parcelamento(@RequestBody @Valid TituloReceber tituloReceber) {
        return APIRetorno.retornoOk(servico.gerarParcelasSimplificada(tituloReceber),
                "Registro incluído com sucesso.");
    }

    @PostMapping("/parcelamento/salvar-em-lote")
    @ResponseStatus(value = HttpStatus.CREATED)
    @PreAuthorize("autorizar(7)")
    public APIRetorno inserirEmLote(@RequestBody @Valid TituloReceber tituloReceber) {
        return APIRetorno.retornoOk(servico.salvarEmLote(tituloReceber), "Registro incluído com sucesso.");
    }


}
