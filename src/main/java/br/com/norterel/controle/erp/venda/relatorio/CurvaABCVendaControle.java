/*
 * Exposes the ABC sales curve over REST. Each endpoint requires autorizar(1), gets its data from
 * CurvaABCVendaServico or from the grouping enum, and wraps the result in APIRetorno.retornoOk, so
 * every response uses the same envelope.
 */
package br.com.norterel.controle.erp.venda.relatorio;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.venda.enumerador.AgrupamentoCurvaABCEnum;
import br.com.norterel.modelo.erp.venda.filtro.CurvaABCVendaFiltro;
import br.com.norterel.servico.erp.venda.relatorio.CurvaABCVendaServico;

import java.io.IOException;

import net.sf.jasperreports.engine.JRException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/venda/curva-abc-venda")
public class CurvaABCVendaControle {

	@Autowired
	private CurvaABCVendaServico servico;

	@GetMapping
	@PreAuthorize("autorizar(1)")
	public APIRetorno listar() {
		return APIRetorno.retornoOk(servico.listar());
	}

	@PostMapping("/filtro")
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarCurvaABCVendaComFiltro(@RequestBody final CurvaABCVendaFiltro filtro) {
		// The filter arrives as the JSON body, and this endpoint always calls the service with
		// Boolean.FALSE as the second argument.
		return APIRetorno.retornoOk(servico.buscarCurvaABCVendaComFiltro(filtro, Boolean.FALSE));
	}

	@GetMapping("/tipo-agrupamento")
	@PreAuthorize("autorizar(1)")
	public APIRetorno listaTipoAgrupamento() {
		// Sends every grouping constant in declaration order, so a client can fill its choice list
		// without a service call.
		return APIRetorno.retornoOk(AgrupamentoCurvaABCEnum.values());
	}

	@PostMapping("/imprimir")
	@PreAuthorize("autorizar(1)")
	public APIRetorno imprimir(@RequestBody final CurvaABCVendaFiltro filtro) throws IOException, JRException {
		return APIRetorno.retornoOk(servico.imprimir(filtro));
	}

}
