/*
 * Serves commission distribution structure records over REST. Every handler delegates to the
 * inherited servico field and wraps the result with APIRetorno.retornoOk, guarded by autorizar(1).
 * Besides the usual filter, export, query and name lookups, two families of item routes share one
 * service method each. The shorter URLs in a family pass null for the path segments they lack.
 */
package br.com.norterel.controle.erp.venda;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.venda.ComissaoDistribuicaoEstrutura;
import br.com.norterel.servico.erp.venda.ComissaoDistribuicaoEstruturaServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Definição da estrutura de distribuição da comissão
 */
@RestController
@RequestMapping("api/v1/venda/comissao-distribuicao-estrutura")
public class ComissaoDistribuicaoEstruturaControle extends Controle<ComissaoDistribuicaoEstruturaServico, ComissaoDistribuicaoEstrutura> {

	/**
	 * The filter comes from the request body, which is why this read is mapped as POST.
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
	 * Takes the base Filtro, like buscarComFiltro, but is answered by the service's consultar
	 * method.
	 */
	@PostMapping("/consulta")
	@PreAuthorize("autorizar(1)")
	public APIRetorno consultar(@RequestBody Filtro filtro) {
		return APIRetorno.retornoOk(servico.consultar(filtro));
	}

	@GetMapping("/nome/{nome}")
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarPorNome(@PathVariable String nome) {
		return APIRetorno.retornoOk(servico.buscarPorNome(nome));
	}
	
	//Regras para filtro para itens
	@PostMapping("/consulta-item/{id}/{idItem}")
	@PreAuthorize("autorizar(1)")
	public APIRetorno consultarPorItem(@PathVariable Long id, @PathVariable Long idItem, 
	        @RequestBody Filtro filtro) {
		// Both ids are passed through, so /consulta-item/5/7 calls consultarItem(5, 7, filtro).
		return APIRetorno.retornoOk(servico.consultarItem(id, idItem, filtro));
	}

    /**
     * Same service call as consultarPorItem, but without an item segment: /consulta-item/5 becomes
     * consultarItem(5, null, filtro).
     */
    @PostMapping("/consulta-item/{id}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultarPorSemItem(@PathVariable Long id, 
            @RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultarItem(id, null, filtro));
    }

    /**
     * With neither id in the path, both arguments are null. The service must handle a structure
     * that has no id yet.
     */
    @PostMapping("/consulta-item")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultarPorNovoItem(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultarItem(null, null, filtro));
    }
		
	/**
	 * Name search within a structure and item, using the same null convention as the consulta-item
	 * routes.
	 */
	@GetMapping("/{id}/{idItem}/nome-item/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNomeItem(@PathVariable Long id, @PathVariable Long idItem, 
    		@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.buscarPorNomeItem(id, idItem, nome));
    }
    
    /**
     * Missing item id: /5/nome-item/abc calls buscarPorNomeItem(5, null, "abc").
     */
    @GetMapping("/{id}/nome-item/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNomeSemItem(@PathVariable Long id, @PathVariable String nome) {
        return APIRetorno.retornoOk(servico.buscarPorNomeItem(id, null, nome));
    }
        
    /**
     * With no ids at all, both reach the service as null, leaving only the name to search by.
     */
    @GetMapping("/nome-item/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNomeNovoItem(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.buscarPorNomeItem(null, null, nome));
    }


}
