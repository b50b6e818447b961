/*
 * Exposes ListaMaterial endpoints under api/v1/manufatura/lista-material on top of the inherited
 * Controle handlers, drawing on two services: the inherited servico for most calls, and an
 * injected ProdutoServico for the plain GET listing and the /filtro search. Product-scoped routes
 * take the product id from the path. The batch /lote endpoint is guarded by autorizarLista({2,3}),
 * and every other handler here uses autorizar(1).
 */
package br.com.norterel.controle.erp.manufatura;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.adm.filtro.ProdutoFiltro;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.manufatura.ListaMaterial;
import br.com.norterel.modelo.erp.manufatura.filtro.FiltroManufatura;
import br.com.norterel.servico.erp.adm.ProdutoServico;
import br.com.norterel.servico.erp.manufatura.ListaMaterialServico;

import java.util.List;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@SuppressWarnings("rawtypes")
@RestController
@RequestMapping("api/v1/manufatura/lista-material")
public class ListaMaterialControle extends Controle<ListaMaterialServico, ListaMaterial> {

	private final ProdutoServico produtoServico;

	/**
	 * Spring supplies ProdutoServico through this constructor; servico itself is inherited from
	 * Controle.
	 */
	public ListaMaterialControle(ProdutoServico produtoServico) {
		this.produtoServico = produtoServico;
	}

	@GetMapping
	@PreAuthorize("autorizar(1)")
	@Override
	public APIRetorno listar() {
		return APIRetorno.retornoOk(produtoServico.listar());
	}

	@PostMapping("/listar-por-id")
	@PreAuthorize("autorizar(1)")
	public APIRetorno listarPorIds(@RequestBody List<Long> ids) {
		return APIRetorno.retornoOk(servico.listarPorIds(ids));
	}

	@ResponseBody
	@GetMapping("/produto/{id}")
	@PreAuthorize("autorizar(1)")
	public APIRetorno listarPorProduto(@PathVariable Long id) {
		// A non-numeric id fails conversion to Long and Spring rejects the request before the
		// service runs; /produto/{id}/lista makes this same listarPorProduto call.
		return APIRetorno.retornoOk(servico.listarPorProduto(id));
	}

	@PostMapping("/produto/{id}/filtro")
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarListaMaterialPorProdutoComFiltro(@PathVariable Long id,
			@RequestBody FiltroManufatura filtro) {
		// The product built from the path id replaces any produto sent in the body, so a body
		// naming product 7 posted to /produto/12/filtro is filtered by product 12.
		filtro.setProduto(new ProdutoR(id));
		return APIRetorno.retornoOk(servico.buscarListaMaterialComFiltro(filtro));
	}

	@PostMapping("/filtro")
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarListaMaterialComFiltro(@RequestBody ProdutoFiltro filtro) {
		// Takes a ProdutoFiltro, not a FiltroManufatura, and is answered by ProdutoServico.
		return APIRetorno.retornoOk(produtoServico.buscarProdutoComFiltro(filtro));
	}

	@PostMapping("/exportar")
	@PreAuthorize("autorizar(1)")
	public APIRetorno exportarCsv(@RequestBody FiltroManufatura filtro) {
		return APIRetorno.retornoOk(servico.exportarCsv(filtro));
	}

	@PostMapping("/lote")
	@PreAuthorize("autorizarLista({2,3})")
	public APIRetorno lote(@RequestBody List<ListaMaterial> listaMaterials) {
		// The whole list goes to servico.lote in a single call, and the fixed success message is
		// attached to its result.
		return APIRetorno.retornoOk(servico.lote(listaMaterials), "Registro incluído com sucesso.");
	}

	@GetMapping("/nome/{nome}")
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarPorNome(@PathVariable String nome) {
		return APIRetorno.retornoOk(servico.buscarPorNome(nome));
	}

	@GetMapping("/produto/{id}/nome/{nome}")
	@PreAuthorize("autorizar(1)")
	public APIRetorno listarPorNome(@PathVariable String nome, @PathVariable Long id) {
		// Path variables bind by name, so the parameter order differs from the URL with no effect;
		// the service receives nome first, then the product id.
		return APIRetorno.retornoOk(servico.listarPorNomeEProduto(nome, id));
	}

	@GetMapping("/produto/{id}/lista")
	@PreAuthorize("autorizar(1)")
	public APIRetorno listarGridPorProduto(@PathVariable Long id) {
		return APIRetorno.retornoOk(servico.listarPorProduto(id));
	}

	@PostMapping("/consulta")
	@PreAuthorize("autorizar(1)")
	public APIRetorno consultaPorProduto(@RequestBody FiltroManufatura filtro) {
		return APIRetorno.retornoOk(servico.consultarPorProduto(filtro));
	}

}
