/*
 * Produces stock movement statements. A POST passes an ExtratoMovimentacaoFiltro to
 * ExtratoMovimentacaoServico, and a GET lists the AgrupamentoExtradoMovimentacaoEnum constants.
 * Both need autorizar(1).
 */
package br.com.norterel.controle.erp.estoque;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.estoque.enumerador.AgrupamentoExtradoMovimentacaoEnum;
import br.com.norterel.modelo.erp.estoque.filtro.ExtratoMovimentacaoFiltro;
import br.com.norterel.servico.erp.estoque.ExtratoMovimentacaoServico;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/estoque/extrato-movimentacao")
public class ExtratoMovimentacaoControle {
	@Autowired
	private ExtratoMovimentacaoServico servico;

	@PostMapping("/filtro")
	@PreAuthorize("autorizar(1)")
	public APIRetorno gerarExtrato(@RequestBody ExtratoMovimentacaoFiltro filtro) {
		return APIRetorno.retornoOk(servico.gerarExtrato(filtro));
	}

	/**
	 * Returns values() directly, so the list follows the enum's declaration order and a new
	 * constant appears here without changing this method; no service call is involved.
	 */
	@GetMapping("/tipo-agrupamento")
	@PreAuthorize("autorizar(1)")
	public APIRetorno listaTipoAgrupamento() {
		return APIRetorno.retornoOk(AgrupamentoExtradoMovimentacaoEnum.values());
	}
}
