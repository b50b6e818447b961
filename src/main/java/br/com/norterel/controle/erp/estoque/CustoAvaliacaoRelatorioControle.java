/*
 * Exposes one POST endpoint that passes a CustoAvaliacaoRelatorioFiltro body to
 * CustoAvaliacaoRelatorioServico and returns the generated report wrapped in APIRetorno.retornoOk.
 */
package br.com.norterel.controle.erp.estoque;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.estoque.filtro.CustoAvaliacaoRelatorioFiltro;
import br.com.norterel.servico.erp.estoque.CustoAvaliacaoRelatorioServico;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/estoque/custo-avaliacao-relatorio")
public class CustoAvaliacaoRelatorioControle {
	/**
	 * Spring injects this field directly. The class extends no base controller, so it declares its
	 * own service rather than inheriting one.
	 */
	@Autowired
	private CustoAvaliacaoRelatorioServico servico;

	@PostMapping("/filtro")
	@PreAuthorize("autorizar(1)")
	public APIRetorno gerarExtrato(@RequestBody CustoAvaliacaoRelatorioFiltro filtro) {
		return APIRetorno.retornoOk(servico.gerarCustoAvaliacaoRelatorio(filtro));
	}
}
