/*
 * Builds a financial trial balance over a managerial-account tree, returned either as key/value
 * rows or as an exported report. Both public entry points start from
 * retornaBalanceteFinanceiroList. It validates the filter, resolves the establishments' default
 * account plans and merges the repository's valued rows into the full account tree. It then
 * derives each row's parent, tree depth and rolled-up synthetic value, and prepends an
 * unassigned-movements group. imprimir then adds percentages relative to each top-level group and
 * attaches product-group detail lines before handing the list to exportReport, with rows keyed by
 * a dotted nivel string such as "1.2.3" and mutated in place throughout.
 */
package br.com.norterel.servico.erp.financeiro.relatorio;

import br.com.quademex.report.ReportPrinting;
import br.com.norterel.framework.exception.financeiro.BalanceteFinanceiroException;
import br.com.norterel.framework.report.enumerator.ReportModelEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.dto.ProdutoGrupoGerencialDTO;
import br.com.norterel.modelo.erp.financeiro.BalanceteFinanceiro;
import br.com.norterel.modelo.erp.financeiro.FinanceiroMovimento;
import br.com.norterel.modelo.erp.financeiro.filtro.FluxoCaixaFiltro;
import br.com.norterel.modelo.erp.financeiro.filtro.Relatorio.BalanceteFinanceiroFiltro;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoOperacaoFiscalEnum;
import br.com.norterel.repositorio.erp.adm.EstabelecimentoRepositorio;
import br.com.norterel.repositorio.erp.financeiro.relatorio.BalanceteFinanceiroRepositorio;
import br.com.norterel.servico.erp.financeiro.ContaGerencialMovimentoServico;
import br.com.norterel.servico.erp.financeiro.FluxoCaixaServico;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import net.sf.jasperreports.engine.JRException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BalanceteFinanceiroServico extends ReportPrinting {

	/**
	 * Supplies both the valued balance rows for the filter and the complete account tree for the
	 * same plans; the two are merged by nivel and nome.
	 */
	@Autowired
	private BalanceteFinanceiroRepositorio repositorio;

	@Autowired
	private FluxoCaixaServico fluxoCaixaServico;

	@Autowired
	private ContaGerencialMovimentoServico contaGerencialMovimentoServico;

	@Autowired
	private EstabelecimentoRepositorio estabelecimentoRepositorio;

	/**
	 * Returns one ordered map per row for display. With exibirContasZeradas off, only rows whose
	 * value is above zero survive, so negative totals are dropped along with zero ones; a null
	 * value can only arrive with the flag on, and is then shown as 0.00.
	 */
	public List<Map<String, Object>> gerarBalanceteFinanceiro(BalanceteFinanceiroFiltro filtro) {

		List<BalanceteFinanceiro> balanceteFinanceiro = retornaBalanceteFinanceiroList(filtro);

		List<Map<String, Object>> balanceteFinanceiroRetorno = new ArrayList<>();
		balanceteFinanceiro.forEach(d -> {
			// The value check is repeated here because the unassigned group at nivel "0" is added
			// after the tree was filtered and can carry zero.
			if (filtro.getExibirContasZeradas()
					|| (filtro.getExibirContasZeradas() == false && d.getValor().doubleValue() > 0)) {

				Map<String, Object> mapPropriedades = new LinkedHashMap<>();

				mapPropriedades.put("nivel", d.getNivel());
				mapPropriedades.put("nome", d.getNome());

				// Scale 2 with HALF_EVEN, so 12.345 becomes 12.34 and 12.355 becomes 12.36.
				BigDecimal valor = new BigDecimal(0).setScale(2, RoundingMode.HALF_EVEN);
				if (Objects.nonNull(d.getValor())) {
					valor = d.getValor().setScale(2, RoundingMode.HALF_EVEN);
				}
				mapPropriedades.put("valor", valor);

				// Only synthetic rows get a $$treeLevel entry; analytic rows leave the key out
				// entirely.
				if (d.getAnalitico() == false) {
					mapPropriedades.put("$$treeLevel", d.get$$treeLevel());
				}

				balanceteFinanceiroRetorno.add(mapPropriedades);
			}
		});

		return balanceteFinanceiroRetorno;
	}

	/**
	 * Percentages must be computed before agrupaProdutoGrupo, because the detail lines derive
	 * their own percentual from each row's percentualTotal.
	 */
	public String imprimir(BalanceteFinanceiroFiltro filtro) throws IOException, JRException {

		List<BalanceteFinanceiro> balanceteFinanceiroSemTratamento = retornaBalanceteFinanceiroList(filtro);

		List<BalanceteFinanceiro> balanceteFinanceiro = calculaPercentualTotal(balanceteFinanceiroSemTratamento);

		/*
		 * AGRUPAR POR CODIGO PRODUTO E SOMAR VALOR TOTAL PARA IMPRESSÃO DO ANALITICO DE
		 * CADA GERENCIAL
		 */

		List<Long> idsContaGerencial = balanceteFinanceiro.stream()
				.filter(bf -> bf.getAnalitico() && Objects.nonNull(bf.getValor())
						&& bf.getValor().compareTo(BigDecimal.ZERO) > 0)
				.map(BalanceteFinanceiro::getIdContaGerencial).collect(Collectors.toList());

		// Detail is fetched only for analytic accounts with a positive value, so only those
		// accounts can receive product-group lines.
		List<ProdutoGrupoGerencialDTO> produtoGrupoGerenciais = contaGerencialMovimentoServico
				.listarContaGerencial(idsContaGerencial);

		agrupaProdutoGrupo(produtoGrupoGerenciais, balanceteFinanceiro);

		StringBuilder resumo = new StringBuilder();
		montarResumo(filtro, resumo);

		Map<String, Object> params = new HashMap<>();
		// Counts every row passed to the report, synthetic and analytic alike, including the
		// unassigned group.
		params.put("ROW_COUNT", balanceteFinanceiro.size());

		return exportReport(ReportModelEnum.BALANCETE_FINANCEIRO, balanceteFinanceiro, resumo.toString(), params,
				filtro.getFormatoExtensao());
	}

	/**
	 * Collapses raw detail records into one line per product group for each account and operation
	 * type. Records are grouped by tipoOperacao, then by account, then by idEntrada or idSaida
	 * depending on the type, and each final group is summed into a new DTO that copies the first
	 * record's identifying fields. A type that is neither ENTRADA nor SAIDA produces no lines, yet
	 * configuraProdutoGrupoGerencial still runs for its account with an empty list.
	 */
	private void agrupaProdutoGrupo(List<ProdutoGrupoGerencialDTO> produtoGrupoGerenciais,
			List<BalanceteFinanceiro> balanceteFinanceiro) {

		Map<Integer, List<ProdutoGrupoGerencialDTO>> produtoGrupoAgrupadoTipo = produtoGrupoGerenciais.stream()
				.collect(Collectors.groupingBy(agruparTipo -> {
					return agruparTipo.getTipoOperacao();
				}));

		produtoGrupoAgrupadoTipo.forEach((tipoAgrupado, produtoGruposDoTipo) -> {

			Map<Long, List<ProdutoGrupoGerencialDTO>> produtoGrupoAgrupadoGerencial = produtoGruposDoTipo.stream()
					.collect(Collectors.groupingBy(agruparGerencial -> {
						return agruparGerencial.getIdContaGerencial();
					}));

			produtoGrupoAgrupadoGerencial.forEach((idGerencialAgrupado, produtoGruposDaContaGerencial) -> {

				List<ProdutoGrupoGerencialDTO> produtoGrupoGerencialAgrupado = new ArrayList<>();

				if (tipoAgrupado.equals(TipoOperacaoFiscalEnum.ENTRADA.getValue())) {

					Map<Long, List<ProdutoGrupoGerencialDTO>> produtoGrupoAgrupadoEntrada = produtoGruposDaContaGerencial
							.stream().collect(Collectors.groupingBy(agruparIdProdutoGrupo -> {
								return agruparIdProdutoGrupo.getIdEntrada();
							}));

					produtoGrupoAgrupadoEntrada.forEach((IdProdutoGrupoAgrupado, listaProdutoGrupoEntrada) -> {

						ProdutoGrupoGerencialDTO produtoGrupoGerencialObj = listaProdutoGrupoEntrada.stream()
								.findFirst().get();

						// Sums starting from 0.0 (scale 1); for example totals 10.50 and 4.25 give
						// 14.75.
						BigDecimal valorTotal = listaProdutoGrupoEntrada.stream()
								.map(ProdutoGrupoGerencialDTO::getValorTotalEntrada)
								.reduce(BigDecimal.valueOf(0.0),
										(valorEntrada, valorEntradaSoma) -> valorEntradaSoma.add(valorEntrada));

						produtoGrupoGerencialAgrupado.add(new ProdutoGrupoGerencialDTO(idGerencialAgrupado,
								produtoGrupoGerencialObj.getTipoOperacao(), produtoGrupoGerencialObj.getIdEntrada(),
								produtoGrupoGerencialObj.getStatusEntrada(), produtoGrupoGerencialObj.getCodigoEntrada(),
								produtoGrupoGerencialObj.getNomeEntrada(), valorTotal));
					});
				}

				if (tipoAgrupado.equals(TipoOperacaoFiscalEnum.SAIDA.getValue())) {

					Map<Long, List<ProdutoGrupoGerencialDTO>> produtoGrupoAgrupadoSaida = produtoGruposDaContaGerencial
							.stream().collect(Collectors.groupingBy(agruparIdProdutoGrupo -> {
								return agruparIdProdutoGrupo.getIdSaida();
							}));

					produtoGrupoAgrupadoSaida.forEach((IdProdutoGrupoAgrupado, listaProdutoGrupoSaida) -> {

						ProdutoGrupoGerencialDTO produtoGrupoGerencialObj = listaProdutoGrupoSaida.stream()
								.findFirst().get();

						BigDecimal valorTotal = listaProdutoGrupoSaida.stream()
								.map(ProdutoGrupoGerencialDTO::getValorTotalSaida).reduce(BigDecimal.valueOf(0.0),
										(valorSaida, valorSaidaSoma) -> valorSaidaSoma.add(valorSaida));

						produtoGrupoGerencialAgrupado.add(new ProdutoGrupoGerencialDTO(idGerencialAgrupado,
								produtoGrupoGerencialObj.getTipoOperacao(), produtoGrupoGerencialObj.getIdSaida(),
								produtoGrupoGerencialObj.getStatusSaida(), produtoGrupoGerencialObj.getCodigoSaida(),
								produtoGrupoGerencialObj.getNomeSaida(), valorTotal));
					});
				}
				// Runs once per type and account pair, so an account with both entrada and saida
				// records is configured twice, each call receiving only that type's lines.
				configuraProdutoGrupoGerencial(balanceteFinanceiro, produtoGrupoGerencialAgrupado,
						idGerencialAgrupado);
			});
		});
	}

	/**
	 * Attaches the summed lines to every row of the given account, setting each line's percentual
	 * and nivel from that row, then appends a balancing line for whatever part of the row's value
	 * the lines do not cover.
	 */
	private void configuraProdutoGrupoGerencial(List<BalanceteFinanceiro> balanceteFinanceiro,
			List<ProdutoGrupoGerencialDTO> produtoGrupoGerencialAgrupado, Long idGerencialAgrupado) {
		balanceteFinanceiro.stream()
				.filter(bf -> Objects.nonNull(bf.getIdContaGerencial())
						&& bf.getIdContaGerencial().equals(idGerencialAgrupado))
				.forEach(bfsetter -> {

					produtoGrupoGerencialAgrupado.stream().forEach(pgga -> {
						if (pgga.getTipoOperacao().equals(TipoOperacaoFiscalEnum.ENTRADA.getValue())) {

							// The line's share of the top-level group: with a row of 200.00 at 25%
							// and a line of 40.00, the result is 40 * 25 / 200 = 5.00. When the
							// row has no positive percentage or value, the line gets 0.
							pgga.setPercentual((Objects.nonNull(bfsetter.getPercentualTotal())
									&& bfsetter.getPercentualTotal() > 0
									&& bfsetter.getValor().compareTo(BigDecimal.ZERO) > 0)
											? calculaPercentualProdutoGrupo(pgga.getValorTotalEntrada(),
													bfsetter.getPercentualTotal(), bfsetter.getValor()).doubleValue()
											: 0);

							pgga.setNivel(bfsetter.getNivel());

						} else if (pgga.getTipoOperacao().equals(TipoOperacaoFiscalEnum.SAIDA.getValue())) {

							pgga.setPercentual((Objects.nonNull(bfsetter.getPercentualTotal())
									&& bfsetter.getPercentualTotal() > 0
									&& bfsetter.getValor().compareTo(BigDecimal.ZERO) > 0)
											? calculaPercentualProdutoGrupo(pgga.getValorTotalSaida(),
													bfsetter.getPercentualTotal(), bfsetter.getValor()).doubleValue()
											: 0);

							pgga.setNivel(bfsetter.getNivel());

						}
					});

					// Adds each line's entrada or saida total according to its type, giving the
					// amount the lines account for.
					BigDecimal valorAcrescimoDesc = produtoGrupoGerencialAgrupado.stream()
							.map(valorAcrescimoDes -> {
								if (valorAcrescimoDes.getTipoOperacao()
										.equals(TipoOperacaoFiscalEnum.ENTRADA.getValue())) {
									return valorAcrescimoDes.getValorTotalEntrada();
								} else {
									return valorAcrescimoDes.getValorTotalSaida();
								}
							})
							.reduce(BigDecimal.valueOf(0.0), (valorEntrada,
									valorEntradaSoma) -> valorEntradaSoma.add(valorEntrada));

					// Remainder is the row value minus the lines' total at scale 2, or zero when
					// the row has no value; a row of 150.00 with lines summing 140.00 leaves
					// 10.00.
					valorAcrescimoDesc = Objects.nonNull(bfsetter.getValor())
							? bfsetter.getValor().subtract(valorAcrescimoDesc).setScale(2, BigDecimal.ROUND_HALF_EVEN)
							: BigDecimal.ZERO;

					// Comparing to "0.00" with equals relies on the scale 2 set just above, since
					// BigDecimal.equals also compares scale. A positive remainder becomes an ">>
					// Acréscimo" line and a negative one a ">> Desconto" line, both holding the
					// absolute amount; lines summing 160.00 against a 150.00 row add a 10.00
					// discount line.
					if (!valorAcrescimoDesc.equals(new BigDecimal("0.00"))) {
						produtoGrupoGerencialAgrupado.add(new ProdutoGrupoGerencialDTO(idGerencialAgrupado,
								valorAcrescimoDesc.abs(),
								valorAcrescimoDesc.compareTo(BigDecimal.ZERO) > 0 ? ">> Acréscimo"
										: valorAcrescimoDesc.compareTo(BigDecimal.ZERO) < 0 ? ">> Desconto" : null,
								bfsetter.getNivel()));
					}

					bfsetter.setProdutoGrupoGerenciais(produtoGrupoGerencialAgrupado);
				});
	}

	/**
	 * Computes valor * percentual / valorTotal rounded HALF_EVEN to two decimals; valorTotal must
	 * be nonzero, which the caller checks before calling.
	 */
	private Double calculaPercentualProdutoGrupo(BigDecimal valor, Double percentual, BigDecimal valorTotal) {
		return valor.multiply(BigDecimal.valueOf(percentual)).divide(valorTotal, 2, BigDecimal.ROUND_HALF_EVEN)
				.doubleValue();
	}

	/**
	 * Top-level rows (no dot in nivel, including the "0" unspecified group) get 100 when they have
	 * a value. Deeper rows with a positive value get their share of the top-level row whose nivel
	 * equals their first segment, the text before the first dot. Parents must
	 * come earlier in the list, which the sort by nivel provides.
	 */
	private List<BalanceteFinanceiro> calculaPercentualTotal(List<BalanceteFinanceiro> balanceteFinanceiro) {

		List<BalanceteFinanceiro> balancete = new ArrayList<>();
		List<BalanceteFinanceiro> balancetesPais = new ArrayList<>();

		balanceteFinanceiro.forEach(b -> {
			if (retornaProfundidadeNivelAtual(b.getNivel(), '.') == 1) {

				balancetesPais.add(b);

				if (b.getValor() != null) {
					b.setPercentualTotal(new BigDecimal("100").doubleValue());
				}
			} else {

				balancetesPais.forEach(p -> {

					if (b.getNivel().split("\\.")[0].equals(p.getNivel()) && Objects.nonNull(b.getValor())
							&& b.getValor().compareTo(new BigDecimal("0")) == 1) {

						// Share to four decimals, rounded HALF_DOWN, then times 100: 50 over 200
						// gives 0.2500 and so 25.0000.
						BigDecimal divisao = b.getValor().divide(p.getValor(), 4, BigDecimal.ROUND_HALF_DOWN);
						b.setPercentualTotal(divisao.multiply(new BigDecimal("100")).doubleValue());
					}
				});

			}

			// The returned list holds the same objects in the same order; percentages are set on
			// them in place.
			balancete.add(b);

		});

		return balancete;

	}

	/**
	 * Throws BalanceteFinanceiroException when no establishment is given or when none of the given
	 * ones has a default managerial account plan.
	 */
	private List<BalanceteFinanceiro> retornaBalanceteFinanceiroList(BalanceteFinanceiroFiltro filtro) {
		validarFiltro(filtro);

		if (Objects.nonNull(filtro.getEstabelecimento())) {
			// A single establishment replaces any list on the filter, and the filter object itself
			// is changed, so montarResumo later lists this establishment.
			filtro.setEstabelecimentos(Collections.singletonList(filtro.getEstabelecimento()));
		}

		List<Long> planoContaGerenciais = estabelecimentoRepositorio
				.getPlanoContaGerencialPadraoDoEstabelecimento(filtro.getEstabelecimentos());

		if (!Objects.isNull(planoContaGerenciais) && !planoContaGerenciais.isEmpty()) {

			List<BalanceteFinanceiro> balanceteFinanceiro = montarBalanceteFinanceiroComArvoreDeContaGerencial(filtro,
					planoContaGerenciais);

			// The unassigned total is queried with a filter built from the movimentacao period
			// alone, then only movements without a managerial account are summed.
			FluxoCaixaFiltro fluxoFiltro = new FluxoCaixaFiltro(filtro.getMovimentacao());

			BigDecimal valor = fluxoCaixaServico.listarOutrasMovimentacoesFinanceira(fluxoFiltro).stream()
					.filter(p -> Objects.isNull(p.getContaGerencial())).map(FinanceiroMovimento::getValor)
					.reduce(BigDecimal.ZERO, BigDecimal::add);

			BalanceteFinanceiro balanceteNaoEspecificado = new BalanceteFinanceiro();
			balanceteNaoEspecificado.setNivel("0");
			balanceteNaoEspecificado.setNome("Grupo Não Especificado");
			balanceteNaoEspecificado.setValor(valor.setScale(2, RoundingMode.HALF_EVEN));
			balanceteNaoEspecificado.setAnalitico(false);

			// Inserted at index 0 after sorting and after the zero filter, so it always leads the
			// list and is present even when its total is zero.
			balanceteFinanceiro.add(0, balanceteNaoEspecificado);

			return balanceteFinanceiro;
		} else
			throw new BalanceteFinanceiroException(
					"Não existe Plano de Conta Gerencial padrão no estabelecimento");
	}

	/**
	 * Counts occurrences of the separator plus one, so "1.2.3" gives 3 and a nivel without
	 * separators gives 1.
	 */
	private int retornaProfundidadeNivelAtual(String principal, char comparador) {

		int qtd = 0;

		for (int i = 0; i < principal.length(); i++) {
			char temp = principal.charAt(i);
			if (temp == comparador) {
				qtd++;
			}
		}

		return qtd + 1;
	}

	/**
	 * Every node of the account tree is kept; where the valued query has a row with the same nivel
	 * and nome, that row replaces the bare tree node, so accounts without movement still appear as
	 * loaded from the tree.
	 */
	private List<BalanceteFinanceiro> montarBalanceteFinanceiroComArvoreDeContaGerencial(BalanceteFinanceiroFiltro filtro,
			List<Long> planoContaGerenciais) {
		List<BalanceteFinanceiro> balanceteFinanceiro = repositorio.gerarBalanceteFinanceiro(filtro,
				planoContaGerenciais);
		List<BalanceteFinanceiro> balanceteFinanceiroArvoreContaGerencial = repositorio
				.gerarArvoreContaGerencial(planoContaGerenciais);
		List<BalanceteFinanceiro> balanceteFinanceiroComArvoreMontada = balanceteFinanceiroArvoreContaGerencial.stream().map(d -> {
			BalanceteFinanceiro balanceteFinanceiroGerada = balanceteFinanceiro.stream()
					.filter(df -> df.getNivel().equals(d.getNivel()) && df.getNome().equals(d.getNome())).findFirst()
					.orElse(null);
			if (Objects.nonNull(balanceteFinanceiroGerada)) {
				return balanceteFinanceiroGerada;
			} else {
				return d;
			}
		}).collect(Collectors.toList());

		// Order matters: nivelPai must be set and the list sorted before tree levels and synthetic
		// sums, both of which look rows up by nivelPai.
		preencherNivelPai(balanceteFinanceiroComArvoreMontada);
		preencherTreeLevel(balanceteFinanceiroComArvoreMontada);
		preencherValoresSinteticos(balanceteFinanceiroComArvoreMontada);

		if (filtro.getExibirContasZeradas()) {
			return balanceteFinanceiroComArvoreMontada;
		} else {
			// Keeps only rows with a non-null value above zero. This runs after synthetic sums, so
			// a parent stays when its descendants total a positive amount even if some of those
			// descendants are removed here.
			List<BalanceteFinanceiro> balanceteNaoZerado = balanceteFinanceiroComArvoreMontada.stream().filter(d -> {

				return Objects.nonNull(d.getValor()) ? d.getValor().compareTo(new BigDecimal("0")) == 1
						: Objects.nonNull(d.getValor());

			}).collect(Collectors.toList());

			return balanceteNaoZerado;
		}

	}

	/**
	 * Overwrites the value of every synthetic row with the sum of its analytic descendants,
	 * replacing any value the query gave it.
	 */
	private void preencherValoresSinteticos(List<BalanceteFinanceiro> balanceteFinanceiro) {
		balanceteFinanceiro.forEach(d -> {
			if (d.getAnalitico() == false) {
				d.setValor(getValorSinteticoDoNivel(balanceteFinanceiro, d.getNivel()));
			}
		});
	}

	/**
	 * Recursively sums the values of all analytic rows below nivel. For 1 with children 1.1
	 * (analytic, 30) and 1.2 (synthetic), and 1.2.1 (analytic, 20) under 1.2, nivel 1.2 yields 20
	 * and nivel 1 yields 30 + 20 = 50. Stored synthetic values are never read, so the result does
	 * not depend on which row is filled first; the AtomicReference is just a mutable accumulator
	 * usable inside the lambda.
	 */
	private BigDecimal getValorSinteticoDoNivel(List<BalanceteFinanceiro> balanceteFinanceiro, String nivel) {
		AtomicReference<BigDecimal> valor = new AtomicReference<>(new BigDecimal(0D));
		List<BalanceteFinanceiro> balanceteFinanceirosPorNivelPai = getBalanceteFinanceirosPorNivelPai(
				balanceteFinanceiro, nivel);
		balanceteFinanceirosPorNivelPai.forEach(d -> {
			valor.set(valor.get().add(getValorSinteticoDoNivel(balanceteFinanceiro, d.getNivel())));
			if (d.getAnalitico() && Objects.nonNull(d.getValor()))
				valor.set(valor.get().add(d.getValor()));
		});
		return valor.get();
	}

	/**
	 * Returns the direct children of nivel, matched on nivelPai.
	 */
	private List<BalanceteFinanceiro> getBalanceteFinanceirosPorNivelPai(List<BalanceteFinanceiro> balanceteFinanceiro,
			String nivel) {
		return balanceteFinanceiro.stream()
				.filter(d -> Objects.nonNull(d.getNivelPai()) && d.getNivelPai().equals(nivel))
				.collect(Collectors.toList());
	}

	/**
	 * Rows without nivelPai sit at level 0; the others count their ancestors found in the list, so
	 * "1.2.3" under present "1.2" and "1" gets 2.
	 */
	private void preencherTreeLevel(List<BalanceteFinanceiro> balanceteFinanceiro) {
		balanceteFinanceiro.forEach(d -> {
			if (Objects.isNull(d.getNivelPai())) {
				d.set$$treeLevel(0);
			} else {
				d.set$$treeLevel(getTreeLevelNaBalanceteFinanceiro(balanceteFinanceiro, d.getNivelPai(), 0));
			}
		});
	}

	/**
	 * Walks up the nivelPai links, adding one per ancestor present in the list. The walk stops at
	 * the first missing ancestor, so a row whose direct parent is absent gets 0 even if higher
	 * ancestors exist.
	 */
	private Integer getTreeLevelNaBalanceteFinanceiro(List<BalanceteFinanceiro> balanceteFinanceiro, String nivelPai,
			Integer treeLevel) {
		BalanceteFinanceiro balanceteFinanceiroPai = getBalanceteFinanceiroPai(balanceteFinanceiro, nivelPai);
		if (Objects.nonNull(balanceteFinanceiroPai)) {
			treeLevel++;
			if (Objects.isNull(balanceteFinanceiroPai.getNivelPai())) {
				return treeLevel;
			} else {
				return getTreeLevelNaBalanceteFinanceiro(balanceteFinanceiro, balanceteFinanceiroPai.getNivelPai(),
						treeLevel);
			}
		}
		return treeLevel;
	}

	private BalanceteFinanceiro getBalanceteFinanceiroPai(List<BalanceteFinanceiro> balanceteFinanceiro,
			String nivelPai) {
		// First row whose nivel equals the given value, or null when there is none.
		return balanceteFinanceiro.stream().filter(d -> d.getNivel().equals(nivelPai)).findFirst().orElse(null);
	}

	private void validarFiltro(BalanceteFinanceiroFiltro filtro) {
		if (Objects.isNull(filtro.getEstabelecimento())
				&& (Objects.isNull(filtro.getEstabelecimentos()) || filtro.getEstabelecimentos().isEmpty()))
			throw new BalanceteFinanceiroException("Estabelecimento não informado");
	}

	/**
	 * Appends one "label: value; " segment per filter that is set, after the fixed "Filtro(s): "
	 * prefix.
	 */
	private void montarResumo(BalanceteFinanceiroFiltro filtro, StringBuilder resumo) {
		resumo.append("Filtro(s): ");
		if (Objects.nonNull(filtro.getEstabelecimentos())) {
			resumo.append("Estabelecimento(s): ").append(
					filtro.getEstabelecimentos().stream().map(Estabelecimento::getNome).collect(Collectors.joining(",")))
					.append("; ");
		}

		if (filtro.getMovimentacao() != null && filtro.getMovimentacao().getStartDate() != null
				&& filtro.getMovimentacao().getEndDate() != null) {
			resumo.append("Movimentação: ")
					.append(DataHoraUtilitario.formataDataParaRelatorio(filtro.getMovimentacao().getStartDate()))
					.append(" a ")
					.append(DataHoraUtilitario.formataDataParaRelatorio(filtro.getMovimentacao().getEndDate()))
					.append("; ");
		}

		if (filtro.getVencimentoReal() != null && filtro.getVencimentoReal().getStartDate() != null
				&& filtro.getVencimentoReal().getEndDate() != null) {
			resumo.append("Vencimento Real: ")
					.append(DataHoraUtilitario.formataDataParaRelatorio(filtro.getVencimentoReal().getStartDate()))
					.append(" a ")
					.append(DataHoraUtilitario.formataDataParaRelatorio(filtro.getVencimentoReal().getEndDate()))
					.append("; ");
		}

		if (Objects.nonNull(filtro.getCompetencia())) {
			resumo.append("Competência: ");
			// Calendar.MONTH is zero-based, hence the + 1; months below 10 get a leading zero, so
			// month index 2 prints as "03/" before the year.
			if (filtro.getCompetencia().get(Calendar.MONTH) + 1 >= 10) {
				resumo.append(filtro.getCompetencia().get(Calendar.MONTH) + 1 + "/");
			} else {
				resumo.append("0" + (filtro.getCompetencia().get(Calendar.MONTH) + 1) + "/");
			}
			resumo.append(filtro.getCompetencia().get(Calendar.YEAR)).append("; ");
		}

		if (filtro.getExibirContasZeradas()) {
			resumo.append("Exibindo Contas Zeradas; ");
		}
	}

	/**
	 * Sets nivelPai to the nivel up to its last dot, so "1.2.3" gets "1.2"; rows without a dot are
	 * left unchanged. The list is then reordered in place by plain string order of nivel, where a
	 * prefix always precedes its extensions but "1.10" sorts before "1.2".
	 */
	private void preencherNivelPai(List<BalanceteFinanceiro> balanceteFinanceiro) {

		List<BalanceteFinanceiro> balanceteFinanceiroTemp = new ArrayList<>();

		balanceteFinanceiro.forEach(c -> {

			if (c.getNivel().contains(".")) {
				int index = c.getNivel().lastIndexOf('.');
				String nivePai = c.getNivel().substring(0, index);
				c.setNivelPai(nivePai);
			}

			balanceteFinanceiroTemp.add(c);
		});

		// Clearing first works because the sorted stream reads from the temporary copy, not from
		// the list being cleared.
		balanceteFinanceiro.clear();
		balanceteFinanceiro.addAll(balanceteFinanceiroTemp.stream()
				.sorted(Comparator.comparing(BalanceteFinanceiro::getNivel)).collect(Collectors.toList()));
	}
}
