/*
 * Handles Df fiscal documents at api/v1/fiscal/documento-fiscal, extending the generic Controle so
 * that most calls use the inherited servico, a DFServico. Insert and update are overridden. Insert
 * still goes to servico after bean validation, while update is routed through the injected
 * DfValidacaoServico. Reads, CSV export, lookups and downloads require autorizar(1), insert
 * requires autorizar(2) and update requires autorizar(3).
 */
package br.com.norterel.controle.erp.fiscal;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.fiscal.Df;
import br.com.norterel.modelo.erp.fiscal.filtro.DfFiltro;
import br.com.norterel.servico.comum.DfValidacaoServico;
import br.com.norterel.servico.erp.fiscal.DFServico;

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

@RestController
@RequestMapping("api/v1/fiscal/documento-fiscal")
public class DFControle extends Controle<DFServico, Df> {

    /**
     * Constructor-injected and used only by atualizar, so updates go through this service rather
     * than calling DFServico directly.
     */
    private final DfValidacaoServico<Df> dfDfValidacaoServico;

    public DFControle(DfValidacaoServico<Df> dfDfValidacaoServico) {
        this.dfDfValidacaoServico = dfDfValidacaoServico;
    }

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody DfFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody DfFiltro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    @Override
    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(2)")
    public APIRetorno inserir(@RequestBody @Valid Df df) {
        return APIRetorno.retornoOk(servico.inserir(df), "Registro incluído com sucesso.");
    }

    /**
     * Update skips servico and returns whatever validaAtualizacao produces for the path id and the
     * validated body.
     */
    @Override
    @PutMapping(value = "/{id}")
    @PreAuthorize("autorizar(3)")
    public APIRetorno atualizar(@PathVariable Long id, @RequestBody @Valid Df df) {
        return APIRetorno.retornoOk(dfDfValidacaoServico.validaAtualizacao(id, df), "Registro atualizado com sucesso.");
    }

    /**
     * Both path segments are required. A registro that is not an integer fails conversion before
     * the service is called.
     */
    @GetMapping("/nome/{nome}/registro/{registro}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPessoaFiscalPorNome(@PathVariable String nome, @PathVariable Integer registro) {
        return APIRetorno.retornoOk(servico.listarPessoaFiscalPorNome(nome, registro));
    }

    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consulta(@RequestBody DfFiltro filtro) {
        return APIRetorno.retornoOk(servico.consultar(filtro));
    }

    /**
     * tipo is passed through exactly as given; how each value is handled is up to
     * servico.download.
     */
    @GetMapping(value = "/download/{id}/tipo/{tipo}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno download(@PathVariable Long id, @PathVariable Integer tipo) {
        return APIRetorno.retornoOk(servico.download(id, tipo));
    }
}
