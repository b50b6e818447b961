/*
 * Serves read-only product-list queries over HTTP under the compra/lista-produto path. Each
 * handler forwards its input to the inherited servico and wraps the result with
 * APIRetorno.retornoOk. Every endpoint requires the same autorizar(1) check before the service is
 * reached.
 */
package br.com.norterel.controle.erp.compra;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.compra.ListaProduto;
import br.com.norterel.servico.erp.compra.ListaProdutoServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/compra/lista-produto")
public class ListaProdutoControle extends Controle<ListaProdutoServico, ListaProduto>{

	
	/**
	 * Unfiltered listing: it takes no request data, so the service alone decides the result set.
	 */
	@GetMapping("/lista-movimentacao")
	@PreAuthorize("autorizar(1)")
	public APIRetorno listaProdutoListar() {
		return APIRetorno.retornoOk(servico.listaProdutoListar());
	}	
	
	
	/**
	 * Unlike the /filtro handler, this path calls listaProdutoListarFiltro rather than
	 * buscarComFiltro.
	 */
	@PostMapping("/lista-movimentacao/filtro")
	@PreAuthorize("autorizar(1)")
	public APIRetorno listarListaProduto(@RequestBody Filtro filtro) {
		return APIRetorno.retornoOk(servico.listaProdutoListarFiltro(filtro));
	}
	
	/**
	 * The id comes from the URL path, and a segment that cannot convert to Long fails before this
	 * method runs.
	 */
	@GetMapping("/lista-produto/{id}")
	@ResponseBody
	@PreAuthorize("autorizar(1)")
	public APIRetorno listarListaProdutoPorId(
			@PathVariable Long id) {
		return APIRetorno.retornoOk(servico.listarListaProdutoPorId(id));
	}
	
	@PostMapping(value = "/filtro")
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarListaProdutoComFiltro(@RequestBody Filtro filtro) {
		return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
	}

	@PostMapping(value = "/exportar")
	@PreAuthorize("autorizar(1)")
	public APIRetorno exportarCsv(@RequestBody Filtro filtro) {
		return APIRetorno.retornoOk(servico.exportarCsv(filtro));
	}

	/**
	 * Shares servico.buscarComFiltro with the /filtro handler, so both paths return the same data
	 * for the same Filtro.
	 */
	@PostMapping("/consulta")
	@PreAuthorize("autorizar(1)")
	public APIRetorno consultar(@RequestBody Filtro filtro) {
    	return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
	}	  

	
}
