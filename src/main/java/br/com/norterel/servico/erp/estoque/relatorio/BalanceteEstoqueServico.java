/*
 * Builds a stock balance report for a period. It loads movement rows through the repository and
 * derives report rows from them. It fills each report row with an opening quantity and ten
 * per-kind movement totals, then computes the closing quantity as opening plus entries minus
 * exits. imprimir drives the steps in a fixed order, and the helpers share two lists: the raw
 * movement rows (principal) and the report rows (gerado), which they update in place after
 * locating each row by product id. Rows for products without movement are appended after the
 * closing quantity is set, then everything is sorted and handed to the inherited exportReport
 * together with a filter summary.
 */
package br.com.norterel.servico.erp.estoque.relatorio;

import br.com.quademex.report.ReportPrinting;
import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.report.enumerator.ReportModelEnum;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoGrupoR;
import br.com.norterel.modelo.erp.estoque.dto.relatorio.RelatorioBalanceteEstoqueDTO;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.relatorio.balanceteestoque.BalanceteEstoqueAgrupadoPorEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.relatorio.balanceteestoque.BalanceteEstoqueOrdenarPorEnum;
import br.com.norterel.modelo.erp.estoque.filtro.relatorio.BalanceteEstoqueFiltro;
import br.com.norterel.repositorio.erp.estoque.relatorio.BalanceteEstoqueRepositorio;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import net.sf.jasperreports.engine.JRException;

import org.springframework.stereotype.Service;

/**
 * Spring service that reuses the report export of ReportPrinting and keeps no per-request state:
 * every list it works on is created or fetched inside one imprimir call.
 */
@Service
public class BalanceteEstoqueServico extends ReportPrinting {

	/**
	 * Source of the movement rows, the opening quantities and the rows for products without
	 * movement. It is set once through the constructor.
	 */
	private final BalanceteEstoqueRepositorio balanceteEstoqueRepositorio;

	public BalanceteEstoqueServico(BalanceteEstoqueRepositorio balanceteEstoqueRepositorio) {
		this.balanceteEstoqueRepositorio = balanceteEstoqueRepositorio;
	}

	/**
	 * Runs the whole pipeline for one filter and returns whatever exportReport yields for the
	 * chosen format. The calls below depend on their order: the opening-quantity step may extend
	 * the principal list before the movement totals read it, and the closing quantity must be
	 * computed after all ten totals are written.
	 */
	public String imprimir(BalanceteEstoqueFiltro filtro)
			throws IOException, JRException {

		// The period is required in full; a missing start or end date stops the report before any
		// query runs, so getResumo can always print the period line.
		if (Objects.isNull(filtro.getEmissao()) || Objects.isNull(filtro.getEmissao().getStartDate())
				|| Objects.isNull(filtro.getEmissao().getEndDate()))
			throw new AplicacaoException("Data de emissão deve ser informada.");

		// Movement rows for the filter; several rows may refer to the same product, one per
		// movement.
		List<RelatorioBalanceteEstoqueDTO> balanceteEstoquePrincipalList = this.balanceteEstoqueRepositorio
				.buscarBalanceteEstoque(filtro);

		// The report rows are the principal rows without duplicates, as judged by the DTO's
		// equals, so these are the same objects the principal list holds.
		List<RelatorioBalanceteEstoqueDTO> balanceteEstoqueGeradoList = this
				.gerarBalanceteEstoqueComMovimentacao(balanceteEstoquePrincipalList);

		// Sets opening quantities first, because this step may also append report rows to the
		// principal list that the total steps below filter.
		this.calcularQuantidadeInicialBalanceteEstoquePorProduto(balanceteEstoquePrincipalList,
				balanceteEstoqueGeradoList, filtro);

		// Entry totals come next, from purchase receipts, incoming invoices, goods entries,
		// incoming transfers and positive inventory adjustments.
		this.calcularQuantidadeRecebimentoCompraPorProduto(balanceteEstoquePrincipalList, balanceteEstoqueGeradoList);

		this.calcularQuantidadeNotaFiscalEntradaPorProduto(balanceteEstoquePrincipalList, balanceteEstoqueGeradoList);

		this.calcularQuantidadeEntradaMercadoriaPorProduto(balanceteEstoquePrincipalList, balanceteEstoqueGeradoList);

		this.calcularQuantidadeTransferenciaMercadoriaEntradaPorProduto(balanceteEstoquePrincipalList,
				balanceteEstoqueGeradoList);

		this.calcularQuantidadeAcertoInventarioEntradaPorProduto(balanceteEstoquePrincipalList,
				balanceteEstoqueGeradoList);

		// Exit totals follow, from sales deliveries, outgoing invoices, goods exits, outgoing
		// transfers and negative inventory adjustments.
		this.calcularQuantidadeEntregaMercadoriaPorProduto(balanceteEstoquePrincipalList, balanceteEstoqueGeradoList);

		this.calcularQuantidadeNotaFiscalSaidaPorProduto(balanceteEstoquePrincipalList, balanceteEstoqueGeradoList);

		this.calcularQuantidadeSaidaMercadoriaPorProduto(balanceteEstoquePrincipalList, balanceteEstoqueGeradoList);

		this.calcularQuantidadeTransferenciaMercadoriaSaidaPorProduto(balanceteEstoquePrincipalList,
				balanceteEstoqueGeradoList);

		this.calcularQuantidadeAcertoInventarioSaidaPorProduto(balanceteEstoquePrincipalList,
				balanceteEstoqueGeradoList);

		// Must run after all ten totals, since it reads every one of them to derive the closing
		// quantity.
		this.calcularQuantidadeFinalBalanceteEstoquePorProduto(balanceteEstoqueGeradoList);

		// Runs after the closing step, so the appended rows for products without movement keep
		// whatever quantities the repository gave them; it also runs before sorting, so they are
		// sorted together with the others.
		this.gerarBalanceteEstoqueSemMovimentacao(filtro, balanceteEstoqueGeradoList);
		// Sorting returns a new list, hence the reassignment; on an empty list the same list comes
		// back.
		balanceteEstoqueGeradoList = this.agruparEhOrdenar(filtro, balanceteEstoqueGeradoList);

		ListaUtilitario.retornaStatusCode204SeVazio(balanceteEstoqueGeradoList);

		// The grouping value is passed to the report template under the key AGRUPAMENTO, alongside
		// the data rows and the summary text.
		Map<String, Object> params = new HashMap<>();
		params.put("AGRUPAMENTO", filtro.getAgruparPor());

		return exportReport(ReportModelEnum.BALANCETE_ESTOQUE, balanceteEstoqueGeradoList, this.getResumo(filtro),
				params, filtro.getFormatoExtensao());
	}

	/**
	 * Adds the products that the filter selects but that had no movement, passing the ids already
	 * present to the repository query.
	 */
	private void gerarBalanceteEstoqueSemMovimentacao(BalanceteEstoqueFiltro filtro,
			List<RelatorioBalanceteEstoqueDTO> balanceteEstoqueGeradoList) {
		// With no movement rows nothing is queried, so the report list stays empty and no products
		// without movement are added.
		if (balanceteEstoqueGeradoList.size() == 0)
			return;
		balanceteEstoqueGeradoList.addAll(this.balanceteEstoqueRepositorio.buscarProdutosBalanceteEstoque(filtro,
				balanceteEstoqueGeradoList.stream().map(blg -> blg.getProduto().getId()).collect(Collectors.toList())));
	}

	/**
	 * Builds the header text that lists the filters in effect. For example, with a period and two
	 * establishments it yields "Filtro(s): Emissão: de A a B;  Estabelecimento(s): X, Y; Agrupar
	 * por: ...; Ordenar por: ...; ".
	 */
	private String getResumo(BalanceteEstoqueFiltro filtro) {

		StringBuilder resumo = new StringBuilder("Filtro(s): ");

		// The period is already validated in imprimir, but the check keeps this method usable on
		// its own.
		if (Objects.nonNull(filtro.getEmissao()) && Objects.nonNull(filtro.getEmissao().getStartDate())
				&& Objects.nonNull(filtro.getEmissao().getEndDate())) {
			resumo.append("Emissão: de ")
					.append(DataHoraUtilitario.formataDataParaRelatorio(filtro.getEmissao().getStartDate())).append(" a ")
					.append(DataHoraUtilitario.formataDataParaRelatorio(filtro.getEmissao().getEndDate()))
					.append("; ");
		}

		// Each optional list filter is printed only when it is present and not empty, with its
		// names joined by ", ". The leading space combined with the previous "; " leaves two
		// spaces between entries.
		if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty())
			resumo.append(" Estabelecimento(s): ").append(filtro.getEstabelecimentos().stream()
					.map(EstabelecimentoR::getNome).collect(Collectors.joining(", "))).append("; ");

		if (Objects.nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty())
			resumo.append(" Grupos de Produto: ").append(filtro.getProdutoGrupos().stream()
					.map(ProdutoGrupoR::getNome).collect(Collectors.joining(", "))).append("; ");

		if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty())
			resumo.append(" Deposito(s): ")
					.append(filtro.getDepositos().stream()
							.map(ModeloDTO::getNome)
							.collect(Collectors.joining(", ")))
					.append("; ");

		// Grouping and ordering are always printed; fromValue maps the filter's raw values to
		// their display names.
		resumo.append("Agrupar por: ")
				.append(BalanceteEstoqueAgrupadoPorEnum.fromValue(filtro.getAgruparPor()).getName())
				.append("; ");

		resumo.append("Ordenar por: ")
				.append(BalanceteEstoqueOrdenarPorEnum.fromValue(filtro.getOrdenarPor()).getName())
				.append("; ");

		return resumo.toString();
	}

	/**
	 * Fetches opening quantities per product for the filter and copies each one onto the report
	 * row with the same product id.
	 */
	private void calcularQuantidadeInicialBalanceteEstoquePorProduto(
			List<RelatorioBalanceteEstoqueDTO> balanceteEstoquePrincipalList,
			List<RelatorioBalanceteEstoqueDTO> balanceteEstoqueGeradoList, BalanceteEstoqueFiltro filtro) {

		List<RelatorioBalanceteEstoqueDTO> quantidadeInicialBalanceteEstoqueList = this.balanceteEstoqueRepositorio
				.buscarQuantidadeInicialEstoquePorProduto(filtro);

		// Any report row not yet contained in the principal list is appended to it, so the loop
		// below and the later total steps also cover it.
		addBalanceteGeradoNoBalancetePrincipal(balanceteEstoquePrincipalList, balanceteEstoqueGeradoList);

		// For every principal row, each opening-quantity row with the same product id is copied. A
		// product seen in several principal rows gets the same value written again, which leaves
		// the result unchanged. Opening rows for products absent from the principal list are
		// ignored.
		balanceteEstoquePrincipalList
				.forEach(balanceteEstoquePrincipal -> quantidadeInicialBalanceteEstoqueList
						.stream().filter(quantidadeInicialEstoque -> quantidadeInicialEstoque.getProduto().getId()
								.equals(balanceteEstoquePrincipal.getProduto().getId()))
						.forEach(quantidadeInicialEstoque -> {
							// findFirst().get() throws NoSuchElementException when no report row
							// has this product id; it holds here because the principal product ids
							// come from the report rows. With several report rows per product,
							// only the first is updated.
							RelatorioBalanceteEstoqueDTO balanceteEstoqueGerado = balanceteEstoqueGeradoList
									.stream()
									.filter(beg -> beg.getProduto().getId()
											.equals(quantidadeInicialEstoque.getProduto().getId()))
									.findFirst().get();
							balanceteEstoqueGerado
									.setQuantidadeInicial(quantidadeInicialEstoque.getQuantidadeInicial());
						}));
	}

	/**
	 * Sums the stock quantity of purchase-receipt movements per product and stores the absolute
	 * sum on that product's report row. Products without such movements keep their previous value.
	 */
	private void calcularQuantidadeRecebimentoCompraPorProduto(
			List<RelatorioBalanceteEstoqueDTO> balanceteEstoquePrincipalList,
			List<RelatorioBalanceteEstoqueDTO> balanceteEstoqueGeradoList) {

		// equals is called on the origin type, so every principal row must carry a non-null origin
		// type here and in the similar steps below.
		List<RelatorioBalanceteEstoqueDTO> quantidadeRecebimentoCompraList = balanceteEstoquePrincipalList.stream()
				.filter(balanceteEstoque -> balanceteEstoque.getDocumentoOrigemTipo()
						.equals(EntidadeEnum.RECEBIMENTO_COMPRA.getValue()))
				.collect(Collectors.toList());

		Map<Long, BigDecimal> mapaSomaQuantidadeRecibimentoMercadoriaPorProduto = somaQuantidadeEstoquePorProduto(
				quantidadeRecebimentoCompraList);

		// The outer loop over principal rows repeats the same assignment once per row with the
		// same values, so the outcome equals a single pass over the map. An empty principal list
		// writes nothing.
		balanceteEstoquePrincipalList
				.forEach(balanceteEstoquePrincipal -> mapaSomaQuantidadeRecibimentoMercadoriaPorProduto
						.forEach((key, value) -> {
							RelatorioBalanceteEstoqueDTO balanceteEstoqueGerado = balanceteEstoqueGeradoList.stream()
									.filter(beg -> beg.getProduto().getId().equals(key))
									.findFirst().get();
							// The absolute value stores the magnitude only. For example, partial
							// sums of -4 and -2 give -6, which is stored as 6; the sign is
							// reapplied in the closing-quantity step.
							balanceteEstoqueGerado
									.setQuantidadeRecebimentoMercadoria(value.abs());
						}));
	}

	/**
	 * Same pattern as the purchase receipts, for incoming invoice movements.
	 */
	private void calcularQuantidadeNotaFiscalEntradaPorProduto(
			List<RelatorioBalanceteEstoqueDTO> balanceteEstoquePrincipalList,
			List<RelatorioBalanceteEstoqueDTO> balanceteEstoqueGeradoList) {

		List<RelatorioBalanceteEstoqueDTO> quantidadeNotaFiscalEntradaList = balanceteEstoquePrincipalList.stream()
				.filter(balanceteEstoque -> balanceteEstoque.getDocumentoOrigemTipo()
						.equals(EntidadeEnum.NOTA_FISCAL_ENTRADA.getValue()))
				.collect(Collectors.toList());

		Map<Long, BigDecimal> mapaSomaQuantidadeNotaFiscalEntradaPorProduto = somaQuantidadeEstoquePorProduto(
				quantidadeNotaFiscalEntradaList);

		balanceteEstoquePrincipalList
				.forEach(balanceteEstoquePrincipal -> mapaSomaQuantidadeNotaFiscalEntradaPorProduto
						.forEach((key, value) -> {
							RelatorioBalanceteEstoqueDTO balanceteEstoqueGerado = balanceteEstoqueGeradoList.stream()
									.filter(beg -> beg.getProduto().getId().equals(key))
									.findFirst().get();
							balanceteEstoqueGerado.setQuantidadeNotaFiscalEntrada(value.abs());
						}));
	}

	/**
	 * Same pattern for goods-entry movements. The map name mentions invoices but holds goods-entry
	 * sums.
	 */
	private void calcularQuantidadeEntradaMercadoriaPorProduto(
			List<RelatorioBalanceteEstoqueDTO> balanceteEstoquePrincipalList,
			List<RelatorioBalanceteEstoqueDTO> balanceteEstoqueGeradoList) {

		List<RelatorioBalanceteEstoqueDTO> quantidadeEntradaMercadoriaList = balanceteEstoquePrincipalList.stream()
				.filter(balanceteEstoque -> balanceteEstoque.getDocumentoOrigemTipo()
						.equals(EntidadeEnum.ENTRADA_MERCADORIA.getValue()))
				.collect(Collectors.toList());

		Map<Long, BigDecimal> mapaSomaQuantidadeNotaFiscalEntradaPorProduto = somaQuantidadeEstoquePorProduto(
				quantidadeEntradaMercadoriaList);

		balanceteEstoquePrincipalList
				.forEach(balanceteEstoquePrincipal -> mapaSomaQuantidadeNotaFiscalEntradaPorProduto
						.forEach((key, value) -> {
							RelatorioBalanceteEstoqueDTO balanceteEstoqueGerado = balanceteEstoqueGeradoList
									.stream().filter(beg -> beg.getProduto().getId().equals(key))
									.findFirst().get();
							balanceteEstoqueGerado.setQuantidadeEntradaMercadoria(value.abs());
						}));
	}

	/**
	 * Transfers count as entries only when the origin is a transfer and the item type is the
	 * incoming side; the outgoing side is handled by the matching exit step.
	 */
	private void calcularQuantidadeTransferenciaMercadoriaEntradaPorProduto(
			List<RelatorioBalanceteEstoqueDTO> balanceteEstoquePrincipalList,
			List<RelatorioBalanceteEstoqueDTO> balanceteEstoqueGeradoList) {

		List<RelatorioBalanceteEstoqueDTO> quantidadeTransfereciaMercadoriaEntradaList = balanceteEstoquePrincipalList
				.stream()
				.filter(balanceteEstoque -> balanceteEstoque.getDocumentoOrigemTipo()
						.equals(EntidadeEnum.TRANSFERENCIA.getValue())
						&& balanceteEstoque.getDocumentoOrigemItemTipo()
								.equals(EntidadeEnum.TRANSFERENCIA_ENTRADA.getValue()))
				.collect(Collectors.toList());

		Map<Long, BigDecimal> mapaSomaQuantidadeTransferenciaMercadoriaEntradaPorProduto = somaQuantidadeEstoquePorProduto(
				quantidadeTransfereciaMercadoriaEntradaList);

		balanceteEstoquePrincipalList
				.forEach(balanceteEstoquePrincipal -> mapaSomaQuantidadeTransferenciaMercadoriaEntradaPorProduto
						.forEach((key, value) -> {
							RelatorioBalanceteEstoqueDTO balanceteEstoqueGerado = balanceteEstoqueGeradoList
									.stream().filter(beg -> beg.getProduto().getId().equals(key))
									.findFirst().get();
							balanceteEstoqueGerado.setQuantidadeTransferenciaMercadoriaEntrada(value.abs());
						}));
	}

	/**
	 * Inventory adjustments are chosen by item type rather than origin type, and they are split by
	 * nature: only rows whose nature equals the entry value count here.
	 */
	private void calcularQuantidadeAcertoInventarioEntradaPorProduto(
			List<RelatorioBalanceteEstoqueDTO> balanceteEstoquePrincipalList,
			List<RelatorioBalanceteEstoqueDTO> balanceteEstoqueGeradoList) {

		List<RelatorioBalanceteEstoqueDTO> quantidadeAcertoInventarioEntradaList = balanceteEstoquePrincipalList
				.stream()
				.filter(balanceteEstoque -> balanceteEstoque.getDocumentoOrigemItemTipo()
						.equals(EntidadeEnum.INVENTARIO_ENCERRAMENTO_ACERTO.getValue())
						&& balanceteEstoque.getNatureza().equals(NaturezaEnum.ENTRADA.getValue()))
				.collect(Collectors.toList());

		Map<Long, BigDecimal> mapaSomaQuantidadeAcertoInventarioEntradaPorProduto = somaQuantidadeEstoquePorProduto(
				quantidadeAcertoInventarioEntradaList);

		balanceteEstoquePrincipalList
				.forEach(balanceteEstoquePrincipal -> mapaSomaQuantidadeAcertoInventarioEntradaPorProduto
						.forEach((key, value) -> {
							RelatorioBalanceteEstoqueDTO balanceteEstoqueGerado = balanceteEstoqueGeradoList
									.stream().filter(beg -> beg.getProduto().getId().equals(key))
									.findFirst().get();
							balanceteEstoqueGerado.setQuantidadeAcertoInventarioEntrada(value.abs());
						}));
	}

	/**
	 * Same pattern for sales-delivery movements, the first of the five exit kinds.
	 */
	private void calcularQuantidadeEntregaMercadoriaPorProduto(
			List<RelatorioBalanceteEstoqueDTO> balanceteEstoquePrincipalList,
			List<RelatorioBalanceteEstoqueDTO> balanceteEstoqueGeradoList) {

		List<RelatorioBalanceteEstoqueDTO> quantidadeEntregaVendaList = balanceteEstoquePrincipalList.stream()
				.filter(balanceteEstoque -> balanceteEstoque.getDocumentoOrigemTipo()
						.equals(EntidadeEnum.ENTREGA_VENDA.getValue()))
				.collect(Collectors.toList());

		Map<Long, BigDecimal> mapaSomaQuantidadeEntregaVendaPorProduto = somaQuantidadeEstoquePorProduto(
				quantidadeEntregaVendaList);

		balanceteEstoquePrincipalList.forEach(balanceteEstoquePrincipal -> mapaSomaQuantidadeEntregaVendaPorProduto
				.forEach((key, value) -> {
					RelatorioBalanceteEstoqueDTO balanceteEstoqueGerado = balanceteEstoqueGeradoList.stream()
							.filter(beg -> beg.getProduto().getId().equals(key))
							.findFirst().get();
					balanceteEstoqueGerado.setQuantidadeEntregaMercadoria(value.abs());
				}));
	}

	/**
	 * Same pattern for outgoing invoice movements.
	 */
	private void calcularQuantidadeNotaFiscalSaidaPorProduto(
			List<RelatorioBalanceteEstoqueDTO> balanceteEstoquePrincipalList,
			List<RelatorioBalanceteEstoqueDTO> balanceteEstoqueGeradoList) {

		List<RelatorioBalanceteEstoqueDTO> quantidadeNotaFiscalSaidaList = balanceteEstoquePrincipalList.stream()
				.filter(balanceteEstoque -> balanceteEstoque.getDocumentoOrigemTipo()
						.equals(EntidadeEnum.NOTA_FISCAL_SAIDA.getValue()))
				.collect(Collectors.toList());

		Map<Long, BigDecimal> mapaSomaQuantidadeNotaFiscalSaidaPorProduto = somaQuantidadeEstoquePorProduto(
				quantidadeNotaFiscalSaidaList);

		balanceteEstoquePrincipalList.forEach(balanceteEstoquePrincipal -> mapaSomaQuantidadeNotaFiscalSaidaPorProduto
				.forEach((key, value) -> {
					RelatorioBalanceteEstoqueDTO balanceteEstoqueGerado = balanceteEstoqueGeradoList.stream()
							.filter(beg -> beg.getProduto().getId().equals(key))
							.findFirst().get();
					balanceteEstoqueGerado.setQuantidadeNotaFiscalSaida(value.abs());
				}));
	}

	/**
	 * Same pattern for goods-exit movements.
	 */
	private void calcularQuantidadeSaidaMercadoriaPorProduto(List<RelatorioBalanceteEstoqueDTO> balanceteEstoquePrincipalList,
			List<RelatorioBalanceteEstoqueDTO> balanceteEstoqueGeradoList) {

		List<RelatorioBalanceteEstoqueDTO> quantidadeSaidaMercadoriaList = balanceteEstoquePrincipalList.stream()
				.filter(balanceteEstoque -> balanceteEstoque.getDocumentoOrigemTipo()
						.equals(EntidadeEnum.SAIDA_MERCADORIA.getValue()))
				.collect(Collectors.toList());

		Map<Long, BigDecimal> mapaSomaQuantidadeSaidaMercadoriaPorProduto = somaQuantidadeEstoquePorProduto(
				quantidadeSaidaMercadoriaList);

		balanceteEstoquePrincipalList.forEach(balanceteEstoquePrincipal -> mapaSomaQuantidadeSaidaMercadoriaPorProduto
				.forEach((key, value) -> {
					RelatorioBalanceteEstoqueDTO balanceteEstoqueGerado = balanceteEstoqueGeradoList.stream()
							.filter(beg -> beg.getProduto().getId().equals(key))
							.findFirst().get();
					balanceteEstoqueGerado.setQuantidadeSaidaMercadoria(value.abs());
				}));
	}

	/**
	 * Outgoing side of transfers: origin type transfer combined with the outgoing item type.
	 */
	private void calcularQuantidadeTransferenciaMercadoriaSaidaPorProduto(
			List<RelatorioBalanceteEstoqueDTO> balanceteEstoquePrincipalList,
			List<RelatorioBalanceteEstoqueDTO> balanceteEstoqueGeradoList) {

		List<RelatorioBalanceteEstoqueDTO> quantidadeTransfereciaMercadoriaSaidaList = balanceteEstoquePrincipalList
				.stream()
				.filter(balanceteEstoque -> balanceteEstoque.getDocumentoOrigemTipo()
						.equals(EntidadeEnum.TRANSFERENCIA.getValue())
						&& balanceteEstoque.getDocumentoOrigemItemTipo()
								.equals(EntidadeEnum.TRANSFERENCIA_SAIDA.getValue()))
				.collect(Collectors.toList());

		Map<Long, BigDecimal> mapaSomaQuantidadeTransferenciaMercadoriaSaidaPorProduto = somaQuantidadeEstoquePorProduto(
				quantidadeTransfereciaMercadoriaSaidaList);

		balanceteEstoquePrincipalList
				.forEach(balanceteEstoquePrincipal -> mapaSomaQuantidadeTransferenciaMercadoriaSaidaPorProduto
						.forEach((key, value) -> {
							RelatorioBalanceteEstoqueDTO balanceteEstoqueGerado = balanceteEstoqueGeradoList
									.stream().filter(beg -> beg.getProduto().getId().equals(key))
									.findFirst().get();
							balanceteEstoqueGerado.setQuantidadeTransferenciaMercadoriaSaida(value.abs());
						}));
	}

	/**
	 * Exit counterpart of the inventory adjustment step: same item type, but only rows whose
	 * nature equals the exit value.
	 */
	private void calcularQuantidadeAcertoInventarioSaidaPorProduto(
			List<RelatorioBalanceteEstoqueDTO> balanceteEstoquePrincipalList,
			List<RelatorioBalanceteEstoqueDTO> balanceteEstoqueGeradoList) {

		List<RelatorioBalanceteEstoqueDTO> quantidadeAcertoInventarioSaidaList = balanceteEstoquePrincipalList
				.stream()
				.filter(balanceteEstoque -> balanceteEstoque.getDocumentoOrigemItemTipo()
						.equals(EntidadeEnum.INVENTARIO_ENCERRAMENTO_ACERTO.getValue())
						&& balanceteEstoque.getNatureza().equals(NaturezaEnum.SAIDA.getValue()))
				.collect(Collectors.toList());

		Map<Long, BigDecimal> mapaSomaQuantidadeAcertoInventarioSaidaPorProduto = somaQuantidadeEstoquePorProduto(
				quantidadeAcertoInventarioSaidaList);

		balanceteEstoquePrincipalList
				.forEach(balanceteEstoquePrincipal -> mapaSomaQuantidadeAcertoInventarioSaidaPorProduto
						.forEach((key, value) -> {
							RelatorioBalanceteEstoqueDTO balanceteEstoqueGerado = balanceteEstoqueGeradoList
									.stream().filter(beg -> beg.getProduto().getId().equals(key))
									.findFirst().get();
							balanceteEstoqueGerado.setQuantidadeAcertoInventarioSaida(value.abs());
						}));
	}

	/**
	 * Closing quantity = opening + entries - exits. For example, opening 10, receipts 4, incoming
	 * invoices 2, deliveries 3 and outgoing transfers 1 give 10 + 6 - 4 = 12. BigDecimal.add
	 * throws on null, so every quantity getter must return a value, zero included.
	 */
	private void calcularQuantidadeFinalBalanceteEstoquePorProduto(
			List<RelatorioBalanceteEstoqueDTO> balanceteEstoqueGeradoList) {

		balanceteEstoqueGeradoList.forEach(balanceteEstoque -> {

			// The five entry kinds are summed. Each stored value is a magnitude, so adding them
			// cannot cancel out.
			final BigDecimal quantidadeEntrada = balanceteEstoque.getQuantidadeRecebimentoMercadoria()
					.add(balanceteEstoque.getQuantidadeNotaFiscalEntrada())
					.add(balanceteEstoque.getQuantidadeEntradaMercadoria())
					.add(balanceteEstoque.getQuantidadeTransferenciaMercadoriaEntrada())
					.add(balanceteEstoque.getQuantidadeAcertoInventarioEntrada());

			// The five exit kinds are summed, also as magnitudes, and subtracted as a whole below.
			final BigDecimal quantidadeSaida = balanceteEstoque.getQuantidadeEntregaMercadoria()
					.add(balanceteEstoque.getQuantidadeNotaFiscalSaida())
					.add(balanceteEstoque.getQuantidadeSaidaMercadoria())
					.add(balanceteEstoque.getQuantidadeTransferenciaMercadoriaSaida())
					.add(balanceteEstoque.getQuantidadeAcertoInventarioSaida());

			BigDecimal quantidadeFinal = balanceteEstoque.getQuantidadeInicial().add(quantidadeEntrada)
					.subtract(quantidadeSaida);

			balanceteEstoque.setQuantidadeFinal(quantidadeFinal);
		});
	}

	/**
	 * Copies the principal rows into a new list, skipping any row already contained by equals, so
	 * the first occurrence of each distinct row is kept in its original order. contains scans the
	 * list, so the cost grows with the square of the row count.
	 */
	private List<RelatorioBalanceteEstoqueDTO> gerarBalanceteEstoqueComMovimentacao(
			List<RelatorioBalanceteEstoqueDTO> balanceteEstoquePrincipalList) {

		List<RelatorioBalanceteEstoqueDTO> balanceteEstoqueList = new ArrayList<>();

		balanceteEstoquePrincipalList.stream()
				.filter(be -> !balanceteEstoqueList.contains(be))
				.forEach(balanceteEstoqueList::add);

		return balanceteEstoqueList;
	}

	/**
	 * Groups rows by product id and adds their stock quantities starting from zero. For example,
	 * rows for product 7 with -2 and -5 give {7: -7}. An empty input gives an empty map, and a
	 * null quantity makes add throw.
	 */
	private Map<Long, BigDecimal> somaQuantidadeEstoquePorProduto(List<RelatorioBalanceteEstoqueDTO> quantidadeTipoEstoque) {

		return quantidadeTipoEstoque
				.stream()
				.collect(Collectors.groupingBy(q -> q.getProduto().getId(),
						Collectors.reducing(BigDecimal.ZERO, RelatorioBalanceteEstoqueDTO::getCalculoQuantidadeEstoque,
								BigDecimal::add)));
	}

	/**
	 * Sorts by a grouping key and then by an ordering key, both compared as uppercase strings, so
	 * "abc" and "ABC" tie. Stream sorting is stable for lists, so rows that tie on both keys keep
	 * their current order.
	 */
	private List<RelatorioBalanceteEstoqueDTO> agruparEhOrdenar(BalanceteEstoqueFiltro filtro,
			List<RelatorioBalanceteEstoqueDTO> lista) {

		// An empty list is returned as is, so the same object goes back to imprimir.
		if (lista.size() == 0)
			return lista;

		Comparator<RelatorioBalanceteEstoqueDTO> comparator = Comparator.comparing(a -> {
			String agrupador;
			// Grouping by product group uses the group name; any other grouping value falls back
			// to the product name. Both paths call getNome without a null check, so the row must
			// have that reference.
			switch (BalanceteEstoqueAgrupadoPorEnum.fromValue(filtro.getAgruparPor())) {
			case GRUPO_PRODUTO:
				agrupador = a.getGrupoProduto().getNome().toUpperCase();
				break;
			default:
				agrupador = a.getProduto().getNome().toUpperCase();
				break;
			}
			return agrupador;
		});

		// ============= Segundos critérios por ordem inserida pelo usuário
		// ============================
		comparator = comparator.thenComparing(o -> {
			String ordenar;
			// Ordering by code uses the product code; any other value uses the product name. A row
			// without a product sorts as the empty string, which comes before every non-empty key.
			switch (BalanceteEstoqueOrdenarPorEnum.fromValue(filtro.getOrdenarPor())) {
			case CODIGO:
				ordenar = Objects.nonNull(o.getProduto()) ? o.getProduto().getCodigo().toUpperCase() : "";
				break;
			default:
				ordenar = Objects.nonNull(o.getProduto()) ? o.getProduto().getNome().toUpperCase() : "";
				break;
			}
			return ordenar;
		});
		return lista.stream().sorted(comparator).collect(Collectors.toList());
	}

	/**
	 * Appends each report row that the principal list does not already contain by equals. This
	 * mutates the caller's principal list, so that list must accept additions whenever a row is
	 * missing.
	 */
	private void addBalanceteGeradoNoBalancetePrincipal(List<RelatorioBalanceteEstoqueDTO> balanceteEstoquePrincipalList,
			List<RelatorioBalanceteEstoqueDTO> balanceteEstoqueGeradoList) {

		balanceteEstoqueGeradoList.stream().filter(beg -> !balanceteEstoquePrincipalList.contains(beg))
				.forEach(balanceteEstoquePrincipalList::add);
	}
}
