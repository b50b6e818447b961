/*
 * Exposes api/v1/pos/sessao for Sessao through SessaoServico from Controle. It offers searches by
 * SessaoFiltro or SessaoMovimentosFiltro, CSV export, an active-session lookup, a posicao call for
 * one session, and the state-changing operations abrir, fechar, sangria, suprimento and
 * lancamento. Those five take the same validated SessaoDispositivoDTO and differ only in route,
 * HTTP verb (POST for abrir, PUT for the other four) and the autorizar argument. What each one
 * does to the session is decided in the matching service method. Most of them declare
 * PrintException, which propagates from the service call.
 */
package br.com.norterel.controle.erp.pos;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.pos.Sessao;
import br.com.norterel.modelo.erp.pos.dto.SessaoDispositivoDTO;
import br.com.norterel.modelo.erp.pos.filtro.SessaoFiltro;
import br.com.norterel.modelo.erp.pos.filtro.SessaoMovimentosFiltro;
import br.com.norterel.modelo.pos.pos.dto.SessaoAtivaDTO;
import br.com.norterel.servico.erp.pos.SessaoServico;

import javax.print.PrintException;
import javax.validation.Valid;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/pos/sessao")
public class SessaoControle extends Controle<SessaoServico, Sessao> {

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody SessaoFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    /**
     * Movement search binds SessaoMovimentosFiltro, a different body shape from the SessaoFiltro
     * used by the plain search and export.
     */
    @PostMapping("/filtro/movimentos-filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarMovimentosComFiltro(@RequestBody SessaoMovimentosFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarMovimentosComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody SessaoFiltro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    @PostMapping("/ativa")
    @PreAuthorize("autorizar(1)")
    public APIRetorno ativa(@RequestBody SessaoAtivaDTO sessaAtiva) {
        return APIRetorno.retornoOk(servico.sessaoAtiva(sessaAtiva));
    }

    /**
     * sessaoId is taken from the path, and the ModeloDTO body is passed as the impressora argument
     * of servico.posicao.
     */
    @PostMapping("/posicao/{sessaoId}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno posicao(@PathVariable Long sessaoId, @RequestBody ModeloDTO impressora) throws PrintException {return APIRetorno.retornoOk(servico.posicao(sessaoId, impressora));
    }

    @PostMapping("/abrir")
    @PreAuthorize("autorizar(2)")
    public APIRetorno abrir(@RequestBody @Valid SessaoDispositivoDTO sessao) throws PrintException{
        return APIRetorno.retornoOk(servico.abrir(sessao));
    }

    /**
     * fechar is guarded by autorizar(16), a different argument from the autorizar(2) on abrir, so
     * opening and closing a session are authorized separately.
     */
    @PutMapping("/fechar")
    @PreAuthorize("autorizar(16)")
    public APIRetorno fechar(@RequestBody @Valid SessaoDispositivoDTO sessao) throws PrintException {
        return APIRetorno.retornoOk(servico.fechar(sessao));
    }

    /**
     * sangria and suprimento share the same autorizar('39') check and the same validated body
     * type, and differ only in the service method they call.
     */
    @PutMapping("/sangria")
    @PreAuthorize("autorizar('39')")
    public APIRetorno sangria(@RequestBody @Valid SessaoDispositivoDTO sessao) throws PrintException {
        return APIRetorno.retornoOk(servico.sangria(sessao));
    }

    @PutMapping("/suprimento")
    @PreAuthorize("autorizar('39')")
    public APIRetorno suprimento(@RequestBody @Valid SessaoDispositivoDTO sessao) throws PrintException {
        return APIRetorno.retornoOk(servico.suprimento(sessao));
    }

    /**
     * lancamento uses autorizar(2), the same argument as abrir, with the validated
     * SessaoDispositivoDTO passed straight to servico.lancamento.
     */
    @PutMapping("/lancamento")
    @PreAuthorize("autorizar(2)")
    public APIRetorno lancamento(@RequestBody @Valid SessaoDispositivoDTO sessao) throws PrintException {
        return APIRetorno.retornoOk(servico.lancamento(sessao));
    }
}
