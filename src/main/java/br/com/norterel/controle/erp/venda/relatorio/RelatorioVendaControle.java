/*
 * Serves three sales report print endpoints under api/v1/venda, each guarded by autorizar(1):
 * daily billing, seller commission and sales ledger. Each endpoint takes its own filter type from
 * the JSON body, passes it to the matching service's imprimir, and wraps the result with
 * APIRetorno.retornoOk. The services come in through the constructor and are never reassigned.
 */
package br.com.norterel.controle.erp.venda.relatorio;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.venda.filtro.ComissaoVendedorFiltro;
import br.com.norterel.modelo.erp.venda.filtro.FaturamentoDiarioFiltro;
import br.com.norterel.modelo.erp.venda.filtro.LedgerVendaFiltro;
import br.com.norterel.servico.erp.venda.NFSaidaServico;
import br.com.norterel.servico.erp.venda.relatorio.FaturamentoDiarioServico;
import br.com.norterel.servico.erp.venda.relatorio.LedgerVendaServico;

import java.io.IOException;

import net.sf.jasperreports.engine.JRException;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/venda")
public class RelatorioVendaControle {

	/**
	 * Despite the generic name servico, this field serves only the daily billing endpoint.
	 */
	private final FaturamentoDiarioServico servico;

	private final LedgerVendaServico ledgerVendaServico;

	private final NFSaidaServico nfSaidaServico;

	@PostMapping("/faturamento-diario/imprimir")
	@PreAuthorize("autorizar(1)")
	public APIRetorno imprimirFaturamentoDiario(@RequestBody final FaturamentoDiarioFiltro filtro) throws IOException, JRException {
		return APIRetorno.retornoOk(servico.imprimir(filtro));
	}

	@PostMapping("/comissao-vendedor/imprimir")
	@PreAuthorize("autorizar(1)")
	public APIRetorno imprimirComissaoVendedor(@RequestBody final ComissaoVendedorFiltro filtro) throws IOException, JRException {
		// Commission printing goes through NFSaidaServico, not through a service in the relatorio
		// package.
		return APIRetorno.retornoOk(nfSaidaServico.imprimir(filtro));
	}

	@PostMapping("/ledger-venda/imprimir")
	@PreAuthorize("autorizar(1)")
	public APIRetorno imprimirLedgerVenda(@RequestBody final LedgerVendaFiltro filtro) throws IOException, JRException {
		return APIRetorno.retornoOk(ledgerVendaServico.imprimir(filtro));
	}

	/**
	 * Spring injects the three services through this single constructor, and all must be supplied
	 * because the final fields cannot be set later.
	 */
	public RelatorioVendaControle(final FaturamentoDiarioServico servico, final LedgerVendaServico ledgerVendaServico, final NFSaidaServico nfSaidaServico) {
		this.servico = servico;
		this.ledgerVendaServico = ledgerVendaServico;
		this.nfSaidaServico = nfSaidaServico;
	}

}
