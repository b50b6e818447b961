/*
 * Forwards plano-pagamento filter, export, name and consulta requests to PlanoPagamentoServico
 * through the servico inherited from Controle, wrapping each result in APIRetorno.retornoOk.
 */
package br.com.norterel.controle.erp.financeiro;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.financeiro.PlanoPagamento;
import br.com.norterel.servico.erp.financeiro.PlanoPagamentoServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/financeiro/plano-pagamento")
public class PlanoPagamentoControle extends Controle<PlanoPagamentoServico, PlanoPagamento> {

	/**
	 * The same Filtro body type drives both the filtered search here and the CSV export below.
	 */
	@PostMapping("/filtro")
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarComFiltro(@RequestBody Filtro filtro) {
		return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
	}

	@PostMapping("/exportar")
	@PreAuthorize("autorizar(1)")
	public APIRetorno exportarCsv(@RequestBody Filtro filtro) {
		return APIRetorno.retornoOk(servico.exportarCsv(filtro));
	}	
	
	@GetMapping("/nome/{nome}")
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarPorNome(@PathVariable String nome) {
		return APIRetorno.retornoOk(servico.buscarPorNome(nome));
	}
	
	/**
	 * Unlike /consulta in PlanoContaGerencialControle, this route calls the service's consultar
	 * rather than buscarComFiltro, so /consulta and /filtro run different service methods.
	 */
	@PostMapping("/consulta")
	@PreAuthorize("autorizar(1)")
	public APIRetorno consultar(@RequestBody Filtro filtro) {
		return APIRetorno.retornoOk(servico.consultar(filtro));
	}
}
