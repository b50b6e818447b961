/*
 * Publishes price-table endpoints under api/v1/administrativo/tabela-preco. Each handler hands its
 * Filtro, name or id to the inherited servico and wraps the answer with APIRetorno.retornoOk. No
 * handler runs until the @PreAuthorize expression autorizar(1) evaluates true, and the class keeps
 * no state of its own.
 */
package br.com.norterel.controle.erp.adm;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.adm.TabelaPreco;
import br.com.norterel.servico.erp.adm.TabelaPrecoServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/administrativo/tabela-preco")
public class TabelaPrecoControle extends Controle <TabelaPrecoServico, TabelaPreco>{

	@PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
	public APIRetorno buscarComFiltro(@RequestBody Filtro filtro ) {
		return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
	}

	/**
	 * Export reuses the /filtro body type; only the service method differs.
	 */
	@PostMapping("/exportar")
	@PreAuthorize("autorizar(1)")
	public APIRetorno exportarCsv(@RequestBody Filtro filtro){
		return APIRetorno.retornoOk(servico.exportarCsv(filtro));
	}

	@GetMapping("/nome/{nome}")	
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarPorNome(@PathVariable String nome) {
		return APIRetorno.retornoOk(servico.buscarPorNome(nome));
	}

	
	@PostMapping("/consulta")
	@PreAuthorize("autorizar(1)")
	public APIRetorno consultar(@RequestBody Filtro filtro) {
		return APIRetorno.retornoOk(servico.consultar(filtro));
	}

	/**
	 * The id must convert to a Long before listarOutras is reached. A path such as /abc/lista is
	 * rejected by Spring's type conversion instead.
	 */
	@GetMapping("/{id}/lista")
	@PreAuthorize("autorizar(1)")
	public APIRetorno listarOutras(@PathVariable Long id) {
		return APIRetorno.retornoOk(servico.listarOutras(id));
	}
}
