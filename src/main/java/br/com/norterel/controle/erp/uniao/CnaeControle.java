/*
 * Routes requests under api/v1/uniao/cnae to CnaeServico for lookup by name, cloning by id, an
 * unfiltered list and a Filtro search, wrapping each result with APIRetorno.retornoOk.
 */
package br.com.norterel.controle.erp.uniao;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.servico.erp.uniao.CnaeServico;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/uniao")
public class CnaeControle {
	@Autowired
	private CnaeServico cnaeServico;

	@GetMapping("/cnae/nome/{nome}")
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarPorNome(final @PathVariable String nome) {
		return APIRetorno.retornoOk(cnaeServico.buscarPorNome(nome));
	}

	/**
	 * A GET with the id in the path calls clonarCnae; the controller only forwards the id, so the
	 * service decides what the clone contains.
	 */
	@GetMapping("/cnae/clonar/{id}")
	@PreAuthorize("autorizar(1)")
	public APIRetorno clonar(final @PathVariable Long id) {
		return APIRetorno.retornoOk(cnaeServico.clonarCnae(id));
	}

	/**
	 * Mapped to /cnae/lista, this calls listarGrid with no arguments, so every request sends the
	 * same call to the service.
	 */
	@GetMapping("/cnae/lista")
	@PreAuthorize("autorizar(1)")
	public APIRetorno listarGrid() {
		return APIRetorno.retornoOk(cnaeServico.listarGrid());
	}

	@PostMapping("/cnae/consulta")
	@PreAuthorize("autorizar(1)")
	public APIRetorno consultar(final @RequestBody Filtro filtro) {
		return APIRetorno.retornoOk(cnaeServico.consultar(filtro));
	}
}
