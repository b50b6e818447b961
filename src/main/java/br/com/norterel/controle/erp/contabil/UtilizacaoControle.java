/*
 * Serves filtered searches and exports under api/v1/contabil/utilizacao. Each POST handler passes
 * its Filtro body to the servico inherited from Controle and wraps the result with
 * APIRetorno.retornoOk. Both handlers share the autorizar(1) check.
 */
package br.com.norterel.controle.erp.contabil;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.contabil.Utilizacao;
import br.com.norterel.servico.erp.contabil.UtilizacaoServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/contabil/utilizacao")
public class UtilizacaoControle extends Controle<UtilizacaoServico, Utilizacao> {
	@PostMapping("/filtro")
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarComFiltro(@RequestBody Filtro filtro) {
		return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
	}

	/**
	 * Takes the same input and passes the same gate as buscarComFiltro; only the service call
	 * differs, and whatever exportarCsv returns goes back in the same envelope.
	 */
	@PostMapping("/exportar")
	@PreAuthorize("autorizar(1)")
	public APIRetorno exportarCsv(@RequestBody Filtro filtro) {
		return APIRetorno.retornoOk(servico.exportarCsv(filtro));
	}
}
