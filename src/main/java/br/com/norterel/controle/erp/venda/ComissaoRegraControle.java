/*
 * Serves commission rule records over REST under api/v1/venda/comissao-regra. Each handler passes
 * its argument unchanged to the inherited servico field and wraps the result with
 * APIRetorno.retornoOk. Every endpoint uses the autorizar(1) expression, evaluated by Spring
 * Security before the method body runs.
 */
package br.com.norterel.controle.erp.venda;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.venda.ComissaoRegra;
import br.com.norterel.servico.erp.venda.ComissaoRegraServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/venda/comissao-regra")
public class ComissaoRegraControle extends Controle<ComissaoRegraServico, ComissaoRegra> {

	/**
	 * The filter is read from the JSON body, hence POST for a search.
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

	/**
	 * Same base Filtro as the search, answered by the service's consultar.
	 */
	@PostMapping("/consulta")
	@PreAuthorize("autorizar(1)")
	public APIRetorno consultar(@RequestBody Filtro filtro) {
		return APIRetorno.retornoOk(servico.consultar(filtro));
	}

	/**
	 * The lookup value is a single path segment and is passed through without any checks.
	 */
	@GetMapping("/nome/{nome}")
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarPorNome(@PathVariable String nome) {
		return APIRetorno.retornoOk(servico.buscarPorNome(nome));
	}

}
