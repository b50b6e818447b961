/*
 * Answers current-stock queries under api/v1/estoque/estoque-atual by passing each request to
 * ProdutoEstoqueMovimentoServico and wrapping the result in APIRetorno.retornoOk. Listing by
 * registro, unfiltered listing, filtered search, export and a movement search all share the
 * autorizar(1) check.
 */
package br.com.norterel.controle.erp.estoque;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.estoque.filtro.EstoqueAtualFiltro;
import br.com.norterel.modelo.erp.estoque.filtro.MovimentacaoEstoqueFiltro;
import br.com.norterel.servico.erp.estoque.ProdutoEstoqueMovimentoServico;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("api/v1/estoque/estoque-atual")
public class EstoqueControle {
	@Autowired
	private ProdutoEstoqueMovimentoServico produtoEstoqueMovimentoServico;

	@GetMapping("/registro/{registro}")
	@ResponseBody
	@PreAuthorize("autorizar(1)")
	public APIRetorno listar(@PathVariable Integer registro) {
		return APIRetorno.retornoOk(produtoEstoqueMovimentoServico.listarEstoqueAtual(registro));
	}

	/**
	 * Calls the listarEstoqueAtual overload that takes no registro argument, reached by a bare GET
	 * on the base path.
	 */
	@GetMapping
	@ResponseBody
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarEstoqueAtual() {
		return APIRetorno.retornoOk(produtoEstoqueMovimentoServico.listarEstoqueAtual());
	}

	@PostMapping("/filtro")
	@ResponseBody
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarEstoqueAtualComFiltro(@RequestBody EstoqueAtualFiltro filtro) {
		return APIRetorno.retornoOk(produtoEstoqueMovimentoServico.buscarEstoqueAtualComFiltro(filtro));
	}

	@PostMapping("/exportar")
	@ResponseBody
	@PreAuthorize("autorizar(1)")
	public APIRetorno exportarCsv(@RequestBody EstoqueAtualFiltro filtro) {
		return APIRetorno.retornoOk(produtoEstoqueMovimentoServico.exportarCsv(filtro));
	}

	/**
	 * The path is nested, so the full route is api/v1/estoque/estoque-atual/estoque/filtro. It
	 * takes a MovimentacaoEstoqueFiltro rather than an EstoqueAtualFiltro.
	 */
	@PostMapping("/estoque/filtro")
	@ResponseBody
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarProdutoEstoqueMovimentoComFiltro(@RequestBody MovimentacaoEstoqueFiltro filtro) {
		return APIRetorno.retornoOk(produtoEstoqueMovimentoServico.buscarProdutoEstoqueMovimentoComFiltro(filtro));
	}
}
