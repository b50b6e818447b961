/*
 * Adds query and lookup routes for plano-conta-gerencial records in a subclass of Controle, typed
 * with this service and entity, whose servico field each handler uses. Each handler passes
 * filters, establishment ids, names or codes straight to PlanoContaGerencialServico and wraps the
 * result in APIRetorno.retornoOk. None keeps state or validates input.
 */
package br.com.norterel.controle.erp.financeiro;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.financeiro.PlanoContaGerencial;
import br.com.norterel.servico.erp.financeiro.PlanoContaGerencialServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/financeiro/plano-conta-gerencial")
public class PlanoContaGerencialControle extends Controle<PlanoContaGerencialServico, PlanoContaGerencial> {

	/**
	 * /filtro and /consulta reach the same buscarComFiltro call with the same Filtro body, so
	 * identical input gives identical results on both.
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
	 * The two paginated queries share the Filtro body type but call different service methods.
	 */
	@PostMapping("/consulta-paginada")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultaPaginada(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultaPaginada(filtro));
    }
	
	@PostMapping("/consulta-paginada-conta-gerencial")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultaPaginadaContaGerencial(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultaPaginadaContaGerencial(filtro));
    }
	
	/**
	 * The establishment id from the path sets the scope: /listaPrincipal and /lista call different
	 * reduced-list service methods.
	 */
	@GetMapping("/estabelecimento/{id}/listaPrincipal")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listaPlanoReduzidoPorEstabelecimento(@PathVariable Long id) {
        return APIRetorno.retornoOk(servico.listaPlanoReduzidoPorEstabelecimento(id));
    }
	
	@GetMapping("/estabelecimento/{id}/lista")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listaReduzidaPorEstabelecimento(@PathVariable Long id) {
        return APIRetorno.retornoOk(servico.listaReduzidaPorEstabelecimento(id));
    }
	
	/**
	 * Combines a Filtro body with the establishment id taken from the path.
	 */
	@PostMapping("/estabelecimento/{id}/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultarPorEstabelecimento(@RequestBody Filtro filtro, @PathVariable Long id) {
        return APIRetorno.retornoOk(servico.consultarPorEstabelecimento(filtro, id));
    }
	
	@GetMapping("/{id}/conta-gerencial")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPorNivel(@PathVariable Long id) {
        return APIRetorno.retornoOk(servico.listarPorNivel(id));
    }
	
	/**
	 * Overloads listarPorNome with an establishment scope, and because path variables bind by
	 * name, parameter order need not match the URL. A nome containing a slash spans more segments
	 * and does not match this route.
	 */
	@GetMapping("/estabelecimento/{id}/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPorNome(@PathVariable String nome, @PathVariable Long id) {
        return APIRetorno.retornoOk(servico.listarPorNome(nome, id));
    }
	
	/**
	 * Unscoped variant: the same name lookup with no establishment id.
	 */
	@GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.listarPorNome(nome));
    }
	
	@PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }
	
	/**
	 * Written without a leading slash, yet Spring joins it to the class path like the others, and
	 * both codigo and id come from the path.
	 */
	@GetMapping("estabelecimento/{id}/typeahead/{codigo}")
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarTypeAHeadGerencialPorCodigo(@PathVariable String codigo, @PathVariable Long id) {
		return APIRetorno.retornoOk(servico.buscarTypeAHeadGerencialPorCodigo(codigo, id));
	}
}
