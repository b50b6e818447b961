package br.com.norterel.modelo.comum.utilitario;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.dto.RateioPlanoPagamentoDTO;
import br.com.norterel.modelo.erp.financeiro.PlanoPagamento;
import br.com.norterel.modelo.erp.financeiro.PlanoPagamentoParcela;
import br.com.norterel.modelo.erp.financeiro.enumerador.CalculoEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.VencimentoDataBaseEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.VencimentoInicioPeriodoMesEnum;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Responsável em calcular as parcelas de um dado plano de pagamento de acordo
 * com os seguintes critérios: parcelas, tipo cálculo e data vencimento base.
 */
public final class RateioPlanoPagamentoUtilitario {

    /**
     * Builder-style class. Set the amount through valorTotalFormaPagamento, and optionally the
     * issue date through emissao, before calling ratear, which reads both.
     */
    private BigDecimal valorTotalFormaPagamento;
    private BigDecimal valorTotal;
    private PlanoPagamento planoPagamento;
    private Calendar emissao;

    public RateioPlanoPagamentoUtilitario(PlanoPagamento planoPagamento) {
        this.planoPagamento = planoPagamento;
    }

    public static final RateioPlanoPagamentoUtilitario getInstancia(PlanoPagamento planoPagamento) {
        return new RateioPlanoPagamentoUtilitario(planoPagamento);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public RateioPlanoPagamentoUtilitario valorTotalFormaPagamento(BigDecimal valorTotalFormaPagamento,
        List list) {
        this.valorTotalFormaPagamento = valorTotalFormaPagamento;

        // Null, zero and negative amounts are rejected.
        if (this.valorTotalFormaPagamento == null
            || this.valorTotalFormaPagamento.doubleValue() <= 0d) {
            throw new ValidacaoException("Existe(m) pagamento(s) que o valor é zero, ou o valor do troco "
                + "é igual ou superior ao valor informado.");
        }

        return this;
    }

    @SuppressWarnings({ "rawtypes" })
    public void verificaValorUnitarioItem(AtomicInteger cont, List list) {
        // Adds one to cont for each item whose getValorUnitario returns zero. getDeclaredMethod
        // only sees methods declared on the item's own class, not inherited ones. Items without
        // the method are skipped silently.
        list
            .stream()
            .forEach(l -> {
                BigDecimal valorUnitario;
                try {
                    valorUnitario = (BigDecimal) l.getClass().getDeclaredMethod("getValorUnitario").invoke(l);

                    if (valorUnitario.compareTo(BigDecimal.ZERO) == 0) {
                        cont.getAndIncrement();
                    }
                } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {}
            });
    }

    public RateioPlanoPagamentoUtilitario valorTotal(BigDecimal valorTotal) {
        this.valorTotal = valorTotal;
        return this;
    }

    /**
     * Data emissão do documento.
     * 
     * @param emissao documento.
     * @return RateioPlanoPagamentoUtilitario
     */
    public RateioPlanoPagamentoUtilitario emissao(Calendar emissao) {
        this.emissao = emissao;
        return this;
    }

    /**
     * Calcula o rateio das parcelas de acordo com o plano de pagamento.
     * 
     * @return List.
     */
    public List<RateioPlanoPagamentoDTO> ratear() {
        var resultado = new ArrayList<RateioPlanoPagamentoDTO>();

        // A plan with no installments configured is a validation error.
        if (planoPagamento.getPlanoPagamentoParcelas().isEmpty()) {
            throw new ValidacaoException("Não há parcela(s) configurada(s) para o plano de pagamento informado.");
        }

        var qtdParcelas = new BigDecimal(planoPagamento.getPlanoPagamentoParcelas()
            .stream()
            .filter(f -> (f.getStatus() & 1L) == 0)
            .count());

        var dataBase = getVencimentoDataBase(emissao, planoPagamento);

        // Installments flagged deleted (status bit 1) are skipped. The rest are processed in
        // ascending getNumero order, so the last entry in resultado is the highest-numbered one.
        planoPagamento.getPlanoPagamentoParcelas()
            .stream()
            .filter(f -> (f.getStatus() & 1L) == 0)
            .sorted(Comparator.comparing(PlanoPagamentoParcela::getNumero))
            .forEach(pp -> {
                // valor da parcela pelo percentual ou pelo saldo, conforme o tipo de cálculo.
                var parcelaRateio = new RateioPlanoPagamentoDTO(pp.getNumero());
                var tipoCalculo = CalculoEnum.fromValue(pp.getCalculo());

                // Example: a total of 100.00 split by saldo into 3 installments gives 100/3 =
                // 33.3333, cut to 33.33 each. A percentual installment of 12.5 on 100.00 gives
                // 12.50.
                if (tipoCalculo == CalculoEnum.PERCENTUAL) {
                    // percentual da parcela.
                    parcelaRateio.setValor(calcularPercentual(qtdParcelas, pp).setScale(2, RoundingMode.DOWN));
                } else {
                    // saldo da parcela.
                    parcelaRateio.setValor(calcularSaldo(qtdParcelas).setScale(2, RoundingMode.DOWN));
                }

                parcelaRateio.setValor(parcelaRateio.getValor().setScale(2, RoundingMode.HALF_DOWN));

                // percentual da parcela.
                parcelaRateio.setPercentual(getPercentualParcela(parcelaRateio.getValor()));

                parcelaRateio.setPlanoPagamentoParcela(pp);

                parcelaRateio.setPercentual(parcelaRateio.getPercentual().setScale(2, RoundingMode.HALF_DOWN));

                // Each installment clones the base date so the offsets do not pile up across
                // installments. Months are added before days, so a base of 31 January plus 1 month
                // and 0 days lands on the last day of February.
                var vencimento = (Calendar) dataBase.clone();

                vencimento.add(Calendar.MONTH, pp.getVencimentoQuantidadeMes());
                vencimento.add(Calendar.DAY_OF_MONTH, pp.getVencimentoQuantidadeDia());

                parcelaRateio.setVencimento(vencimento);
                resultado.add(parcelaRateio);
            });

        var totalSomaParcelas = resultado.stream()
            .map(RateioPlanoPagamentoDTO::getValor)
            .reduce(BigDecimal.ZERO, BigDecimal::add);

        if (resultado.isEmpty()) {
            throw new ValidacaoException("Não há parcela(s) configurada(s) para o plano de pagamento informado.");
        }

        // a diferença de arredondamento fica na última parcela.
        var ultimaParcela = resultado.get(resultado.size() - 1);
        // At least one non-deleted installment is required; with none, a validation error is
        // thrown above. Continuing the example, the sum is 99.99, so the last
        // installment gains 0.01 and becomes 33.34.
        ultimaParcela.setValor(ultimaParcela.getValor().add(valorTotalFormaPagamento.subtract(totalSomaParcelas)));
        // This percentage stays at six decimals (33.340000 in the example), while the other
        // installments were set to two.
        ultimaParcela.setPercentual(getPercentualParcela(ultimaParcela.getValor()));

        return resultado;
    }

    /**
     * Percentual da parcela informada.
     * 
     * @param valorParcela parcela em análise.
     * @return BigDecimal.
     */
    private BigDecimal getPercentualParcela(BigDecimal valorParcela) {
        if (valorTotalFormaPagamento.compareTo(BigDecimal.ZERO) == 0) {
            return BigDecimal.ZERO;
        } else {
            // Six decimals with half-down rounding, so 33.33 of 100.00 gives 33.330000.
            return valorParcela.multiply(BigDecimal.valueOf(100L))
                .divide(valorTotalFormaPagamento, 6, RoundingMode.HALF_DOWN);
        }
    }

    /**
     * Calcula o valor referente a parcela de acordo com o percentual da parcela.
     * 
     * @param qtdParcelas qtd parcelas existente no plano de pagamento.
     * @param parcela parcela em análise.
     * @return BigDecimal.
     */
    private BigDecimal calcularPercentual(BigDecimal qtdParcelas, PlanoPagamentoParcela parcela) {
        // The percent is cut to four decimals as a fraction, so 33.333 becomes 0.3333 and 12.5
        // becomes 0.1250.
        BigDecimal percentual = BigDecimal.valueOf(parcela.getPercentual().doubleValue())
            .divide(BigDecimal.valueOf(100L), 4, RoundingMode.DOWN);

        return valorTotalFormaPagamento.multiply(percentual);
    }

    /**
     * Calcula o saldo a ser rateado.
     * 
     * @param qtdParcelas parcelas.
     * @return BigDecimal.
     */
    private BigDecimal calcularSaldo(final BigDecimal qtdParcelas) {
        return valorTotalFormaPagamento.divide(qtdParcelas, 4, RoundingMode.DOWN);
    }

    /**
     * Retorna o vencimento base para ser usado como referência.
     * 
     * @param emissao.
     * @param planoPagamento.
     * @return Calendar.
     */
    private Calendar getVencimentoDataBase(Calendar emissao, PlanoPagamento planoPagamento) {
        var dataBaseEnum = VencimentoDataBaseEnum.fromValue(planoPagamento.getVencimentoDataBase());
        var inicioPeriodoMesEnum = VencimentoInicioPeriodoMesEnum.fromValue(planoPagamento.getVencimentoInicioPeriodoMes());
        // Defaults to the current moment, including the time of day. The issue date is used only
        // for DATA_EMISSAO_DOCUMENTO and only when one was given.
        var dataBase = Calendar.getInstance();

        if (dataBaseEnum.equals(VencimentoDataBaseEnum.DATA_EMISSAO_DOCUMENTO) && emissao != null) {
            // Cloned so the adjustments below do not move the caller's emissao.
            dataBase = (Calendar) emissao.clone();
        }

        var diaInicial = dataBase.get(Calendar.DAY_OF_MONTH);

        // INICIO_MES moves any day after the 1st to the 1st of the next month, so 10 March gives 1
        // April, and the 1st stays as is. QUINZENA sends days 1–15 to the 15th and later days to
        // the month's last day. FINAL_MES always goes to the month's last day.
        if (inicioPeriodoMesEnum.equals(VencimentoInicioPeriodoMesEnum.INICIO_MES)) {
            if (diaInicial > 1) {
                dataBase.set(Calendar.DAY_OF_MONTH, 1);
                dataBase.add(Calendar.MONTH, 1);
            }
        } else if (inicioPeriodoMesEnum.equals(VencimentoInicioPeriodoMesEnum.QUINZENA)) {
            if (diaInicial > 15) {
                dataBase.set(Calendar.DAY_OF_MONTH, dataBase.getActualMaximum(Calendar.DAY_OF_MONTH));
            } else {
                dataBase.set(Calendar.DAY_OF_MONTH, 15);
            }
        } else if (inicioPeriodoMesEnum.equals(VencimentoInicioPeriodoMesEnum.FINAL_MES)) {
            dataBase.set(Calendar.DAY_OF_MONTH, dataBase.getActualMaximum(Calendar.DAY_OF_MONTH));
        }

        // Days are added before months here, the reverse of the per-installment offsets in ratear.
        // Swapping the order can change the result near the end of a month.
        dataBase.add(Calendar.DAY_OF_MONTH, planoPagamento.getVencimentoQuantidadeDia());
        dataBase.add(Calendar.MONTH, planoPagamento.getVencimentoQuantidadeMes());

        return dataBase;
    }
}
