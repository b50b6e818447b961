/*
 * Serves competitor records over REST under api/v1/venda/concorrente. Each handler forwards its
 * argument unchanged to the inherited servico field and wraps the result with
 * APIRetorno.retornoOk. All four endpoints are guarded by autorizar(1), evaluated by Spring
 * Security before the method body runs.
 */
package br.com.norterel.controle.erp.venda;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.venda.Concorrente;
import br.com.norterel.servico.erp.venda.ConcorrenteServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/venda/concorrente")
public class ConcorrenteControle extends Controle<ConcorrenteServico, Concorrente> {

	/**
	 * The filter comes from the request body, so this read is mapped as POST.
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
	 * The name is taken from the URL path and handed to buscarPorNome as is.
	 */
	@GetMapping("/nome/{nome}")
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarPorNome(@PathVariable String nome) {
		return APIRetorno.retornoOk(servico.buscarPorNome(nome));
	}
	
	/**
	 * Takes the same base Filtro as the search, but is answered by the service's consultar method.
	 */
	@PostMapping("/consulta")
	@PreAuthorize("autorizar(1)")
	public APIRetorno consultar(@RequestBody Filtro filtro) {
		return APIRetorno.retornoOk(servico.consultar(filtro));
	}

}
