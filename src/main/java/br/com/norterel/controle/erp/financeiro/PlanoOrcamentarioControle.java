/*
 * Serves planejamento-orcamentario routes for PlanoOrcamentario as a Controle subclass. It
 * forwards filter bodies and names to PlanoOrcamentarioServico through the inherited servico and
 * wraps each result in APIRetorno.retornoOk.
 */
package br.com.norterel.controle.erp.financeiro;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.financeiro.PlanoOrcamentario;
import br.com.norterel.modelo.erp.financeiro.filtro.PlanoOrcamentarioContaFiltro;
import br.com.norterel.modelo.erp.financeiro.filtro.PlanoOrcamentarioFiltro;
import br.com.norterel.servico.erp.financeiro.PlanoOrcamentarioServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/financeiro/planejamento-orcamentario")
public class PlanoOrcamentarioControle extends Controle<PlanoOrcamentarioServico, PlanoOrcamentario> {

	/**
	 * /filtro and /exportar bind the same PlanoOrcamentarioFiltro, one to the filtered search and
	 * the other to the CSV export, so a body built for one fits the other.
	 */
	@PostMapping("/filtro")
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarPlanoOrcamentarioComFiltro(@RequestBody PlanoOrcamentarioFiltro filtro) {
		return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
	}
	
	@PostMapping("/exportar")
	@PreAuthorize("autorizar(1)")
	public APIRetorno exportarCsv(@RequestBody PlanoOrcamentarioFiltro filtro) {
		return APIRetorno.retornoOk(servico.exportarCsv(filtro));
	}	
	
	/**
	 * Uses its own PlanoOrcamentarioContaFiltro body rather than the plan filter, under a nested
	 * conta-gerencial path.
	 */
	@PostMapping("/conta-gerencial/filtro")
	@PreAuthorize("autorizar(1)")
	public APIRetorno planoOrcamentarioGerencialFiltro(@RequestBody PlanoOrcamentarioContaFiltro planoOrcamentarioFiltro) {
		return APIRetorno.retornoOk(servico.planoOrcamentarioGerencialFiltro(planoOrcamentarioFiltro));
	}
	
	/**
	 * The name is taken from a single path segment, so a value containing a slash does not reach
	 * this handler.
	 */
	@GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno listarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.listarPorNome(nome));
    }
}
