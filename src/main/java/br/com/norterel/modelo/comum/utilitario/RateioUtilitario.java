/*
 * Spreads a multi-title receipt or payment over its titles. Each title's share of the summed net
 * values sets what fraction of every payment form is booked to it, so one item is created per
 * title per form and appended to that title. Rounding leftovers go to each title's last item.
 * Older saved items that are neither paid nor reversed are flagged for deletion, and a paid
 * document lowers each title's balance, floored at zero. The public methods change and return the
 * object they receive; the private helper appends a remainder item to a payable title.
 */
package br.com.norterel.modelo.comum.utilitario;

import br.com.norterel.modelo.comum.Status;
import br.com.norterel.modelo.erp.financeiro.Pagamento;
import br.com.norterel.modelo.erp.financeiro.Recebimento;
import br.com.norterel.modelo.erp.financeiro.Titulo;
import br.com.norterel.modelo.erp.financeiro.TituloBaixaItem;
import br.com.norterel.modelo.erp.financeiro.TituloPagar;
import br.com.norterel.modelo.erp.financeiro.TituloPagarPagamento;
import br.com.norterel.modelo.erp.financeiro.TituloReceberRecebimento;
import br.com.norterel.modelo.erp.financeiro.dto.FormaPagamentoRateioDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloPagarStatusEnum;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Holds only static methods, which change the passed objects in place and keep no state of their
 * own.
 */
public final class RateioUtilitario implements Serializable {

    private static final long serialVersionUID = -7528403278048190742L;

    /**
     * CASO UM RECEBIMENTO SEJA UM RECEBIMENTO DE TITULOS, ELE PRECISA SEPARAR AS FORMAS DE PAGAMENTOS PARA CADA TITULO.
     *
     * @param recebimento - RECEBIMENTO
     */
    public static final Recebimento ratearRecebimento(Recebimento recebimento) {

        // Denominator for every title's share. It must not be zero, because each divide below
        // would then throw ArithmeticException; unlike the payment version, it keeps the scale of
        // the summed values.
        BigDecimal totalTitulos = recebimento.getTitulos()
                .stream()
                .map(Titulo::getValorLiquido)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        recebimento.getTitulos().forEach((t) -> {

            // Share as a percent with six decimals; e.g. net 100 out of a total of 300 gives
            // 33.333333.
            BigDecimal percentualPorTitulo = ((t.getValorLiquido()).multiply(new BigDecimal("100"))).divide(totalTitulos, 6, RoundingMode.HALF_EVEN);

            // Transitoria de pagamento
            List<TituloReceberRecebimento> formasPagamentosRateio = new ArrayList<>();

            // Recomputed for each title with the same result: the full amount paid across all
            // forms.
            BigDecimal totalPagamentos = recebimento.getFormaPagamentoRateios().stream()
                    .map(FormaPagamentoRateioDTO::getValor)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);

            // Target amount for this title at two decimals; e.g. forms of 10.00 and 10.00 at
            // 33.333333 percent give 6.6666666, rounded to 6.67.
            BigDecimal valorPorTitulo = totalPagamentos.multiply(percentualPorTitulo).divide(new BigDecimal(100), 2, RoundingMode.HALF_EVEN);
            BigDecimal valorTotalFormaRecb = BigDecimal.ZERO;
            // Counts the forms so the last one can be recognised for the rounding fix.
            int i = 0;

            for (FormaPagamentoRateioDTO f : recebimento.getFormaPagamentoRateios()) {
                i++;

                // Each form is cut by the same share and rounded on its own, so the parts can miss
                // the target; in the example each 10.00 form gives 3.33, and the parts sum to
                // 6.66.
                BigDecimal valorItem = (f.getValor().multiply(percentualPorTitulo)).divide(new BigDecimal(100), 2, RoundingMode.HALF_EVEN);
                valorTotalFormaRecb = valorTotalFormaRecb.add(valorItem);

                // This percent is taken against the title's net value; a title with zero net
                // value gets zero.
                BigDecimal percentualItem = t.getValorLiquido().signum() == 0 ? BigDecimal.ZERO : ((valorItem.multiply(new BigDecimal("100"))).divide(t.getValorLiquido(), 2, RoundingMode.HALF_EVEN));

                TituloReceberRecebimento tituloReceberRecebimento = new TituloReceberRecebimento();
                tituloReceberRecebimento.setInclusao(Calendar.getInstance());
                tituloReceberRecebimento.setCodigo(t.getCodigo());
                tituloReceberRecebimento.setTituloReceber(t);
                // The item joins the title's collection before its fields are filled; its paid
                // situation keeps the deletion filter below from picking it.
                t.getTituloReceberRecebimentos().add(tituloReceberRecebimento);

                tituloReceberRecebimento.setFormaPagamento(f.getFormaPagamento());
                tituloReceberRecebimento.setConta(f.getConta());
                tituloReceberRecebimento.setValor(valorItem);
                tituloReceberRecebimento.setPercentual(percentualItem);
                tituloReceberRecebimento.setSituacao(TituloPagarStatusEnum.PAGO.getValue());

                formasPagamentosRateio.add(tituloReceberRecebimento);

                // pegar o ultimo e verificar a diferença
                if (recebimento.getFormaPagamentoRateios().size() == i) {
                    // Both sides carry scale 2 here, so equals compares the amounts. The gap goes
                    // to the last form's item, e.g. 3.33 becomes 3.34 so the title's items add up
                    // to 6.67. That item's percent keeps its unadjusted value.
                    if (!valorTotalFormaRecb.equals(valorPorTitulo)) {
                        tituloReceberRecebimento.setValor(tituloReceberRecebimento.getValor().add(valorPorTitulo.subtract(valorTotalFormaRecb)));
                    }
                }
            }

            // Only stored items (non-null id) in a situation other than paid or reversed are
            // flagged EXCLUIR; they stay in the list.
            List<TituloReceberRecebimento> formasRecebimentoExcluir = t.getTituloReceberRecebimentos()
                    .stream()
                    .filter(f -> f.getId() != null
                    && f.getSituacao().intValue() != TituloPagarStatusEnum.PAGO.getValue()
                    && f.getSituacao().intValue() != TituloPagarStatusEnum.ESTORNADO.getValue())
                    .collect(Collectors.toList());

            formasRecebimentoExcluir.forEach((f) -> {
                f.setStatus(Status.EXCLUIR);
            });

            // The balance drops only when the receipt itself is paid; otherwise items are created
            // but the balance is left as it was.
            if (recebimento.getSituacao().intValue() == TituloPagarStatusEnum.PAGO.getValue()) {
                t.setSaldo(t.getSaldo().subtract(valorPorTitulo));
            }

            // Clamps an overshoot, e.g. a balance of 5.00 reduced by 6.67 ends at 0, not -1.67.
            if (t.getSaldo().doubleValue() < 0) {
                t.setSaldo(BigDecimal.ZERO);
            }
        });

        return recebimento;
    }

    /**
     * CASO UM PAGAMENTO SEJA UM PAGAMENTO DE TITULOS, ELE PRECISA SEPARAR AS FORMAS DE PAGAMENTOS PARA CADA TITULO.
     *
     * @param pagamento - PAGAMENTO
     */
    public static final Pagamento ratearPagamentos(Pagamento pagamento) {

        // Here the total is set to two decimals before it is used as the denominator; it still
        // must not be zero.
        BigDecimal totalTitulos = pagamento.getTitulos()
                .stream()
                .map(Titulo::getValorLiquido)
                .reduce(BigDecimal.ZERO, BigDecimal::add)
                .setScale(2, RoundingMode.HALF_EVEN);

        pagamento.getTitulos().forEach((t) -> {

            BigDecimal percentualPorTitulo = ((t.getValorLiquido()).multiply(new BigDecimal("100")))
                    .divide(totalTitulos, 6, RoundingMode.HALF_EVEN);

            List<TituloPagarPagamento> formasPagamentosRateio = new ArrayList<>();

            BigDecimal totalPagamentos = pagamento.getFormaPagamentoRateios().stream()
                    .map(FormaPagamentoRateioDTO::getValor)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);

            // Same share logic as for receipts: the amount for this title, at two decimals, that
            // the forms' items must add up to.
            BigDecimal valorPorTitulo = totalPagamentos.multiply(percentualPorTitulo).divide(new BigDecimal(100), 2, RoundingMode.HALF_EVEN);
            BigDecimal valorTotalFormaPgo = BigDecimal.ZERO;

            int i = 0;
            for (FormaPagamentoRateioDTO f : pagamento.getFormaPagamentoRateios()) {
                i++;

                BigDecimal valorItem = (f.getValor().multiply(percentualPorTitulo)).divide(new BigDecimal(100), 2, RoundingMode.HALF_EVEN);
                valorTotalFormaPgo = valorTotalFormaPgo.add(valorItem);
                BigDecimal percentualItem = t.getValorLiquido().signum() == 0 ? BigDecimal.ZERO : ((valorItem.multiply(new BigDecimal("100"))).divide(t.getValorLiquido(), 2, RoundingMode.HALF_EVEN));

                TituloPagarPagamento tituloPagarPagamento = new TituloPagarPagamento();
                tituloPagarPagamento.setInclusao(Calendar.getInstance());
                tituloPagarPagamento.setCodigo(t.getCodigo());
                tituloPagarPagamento.setTituloPagar(t);
                t.getTituloPagarPagamentos().add(tituloPagarPagamento);
                tituloPagarPagamento.setFormaPagamento(f.getFormaPagamento());
                tituloPagarPagamento.setConta(f.getConta());
                tituloPagarPagamento.setValor(valorItem);
                tituloPagarPagamento.setPercentual(percentualItem);
                tituloPagarPagamento.setSituacao(TituloPagarStatusEnum.PAGO.getValue());

                formasPagamentosRateio.add(tituloPagarPagamento);

                /**
                 * PEGAR O ULTIMO E VERIFICAR A DIFERENÇA
                 */
                if (pagamento.getFormaPagamentoRateios().size() == i) {
                    // Any rounding gap left by the per-form cuts is added to the last item, so the
                    // title's items sum to its target.
                    if (!valorTotalFormaPgo.equals(valorPorTitulo)) {
                        tituloPagarPagamento.setValor(tituloPagarPagamento.getValor().add(valorPorTitulo.subtract(valorTotalFormaPgo)));
                    }
                }
            }

            List<TituloPagarPagamento> formasPagamentosAExcluir = t.getTituloPagarPagamentos()
                    .stream()
                    .filter(f -> f.getId() != null
                    && f.getSituacao().intValue() != TituloPagarStatusEnum.PAGO.getValue() // Não remover os itens pagos
                    && f.getSituacao().intValue() != TituloPagarStatusEnum.ESTORNADO.getValue() // Não remover os itens estornados
                    ).collect(Collectors.toList());

            formasPagamentosAExcluir.forEach((f) -> {
                f.setStatus(Status.EXCLUIR);
            });

            if (pagamento.getSituacao().intValue() == TituloPagarStatusEnum.PAGO.getValue()) {
                t.setSaldo(t.getSaldo().subtract(valorPorTitulo));
            }

            if (t.getSaldo().doubleValue() < 0) {
                t.setSaldo(BigDecimal.ZERO);
            }

        });

        return pagamento;
    }

    /**
     * Appends one item covering what the title's other items leave: the value is totalTitulos
     * minus their values, and the percent is the absolute gap between 100 and their percents. At
     * least one item must have status 1L, since its fields are copied and the lookup yields null
     * otherwise.
     */
    private static void preencherTituloPagamento(TituloPagar t, BigDecimal totalTitulos) {
        TituloPagarPagamento tituloPagarPagamento = new TituloPagarPagamento();

        // Template item: the first whose status equals 1L. The two sums below cover only items
        // with any other status.
        TituloPagarPagamento tituloPagarPagamentoEx = t.getTituloPagarPagamentos()
                .stream()
                .filter((tp) -> tp.getStatus().equals(1L))
                .findFirst()
                .orElse(null);

        BigDecimal valorSomaVerifica = t.getTituloPagarPagamentos()
                .stream()
                .filter((tp) -> !tp.getStatus().equals(1L))
                .map(TituloBaixaItem::getValor)
                .reduce(BigDecimal.ZERO,BigDecimal::add);

        BigDecimal percentualEx = t.getTituloPagarPagamentos()
                .stream()
                .filter((tp) -> !tp.getStatus().equals(1L)).map(TituloBaixaItem::getPercentual)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        tituloPagarPagamento.setTituloPagar(tituloPagarPagamentoEx.getTituloPagar());
        tituloPagarPagamento.setPagamento(tituloPagarPagamentoEx.getPagamento());
        tituloPagarPagamento.setSituacao(tituloPagarPagamentoEx.getSituacao());
        tituloPagarPagamento.setConta(tituloPagarPagamentoEx.getConta());
        tituloPagarPagamento.setCodigo(tituloPagarPagamentoEx.getCodigo());
        tituloPagarPagamento.setFormaPagamento(tituloPagarPagamentoEx.getFormaPagamento());

        // E.g. other items at 60 and 25 percent give 15; abs keeps the result positive when their
        // percents exceed 100.
        tituloPagarPagamento.setPercentual((new BigDecimal("100").subtract(percentualEx)).abs());
        // E.g. a total of 1000.00 with other items of 600.00 and 250.00 leaves 150.00.
        tituloPagarPagamento.setValor(totalTitulos.subtract(valorSomaVerifica));

        t.getTituloPagarPagamentos().add(tituloPagarPagamento);
    }

}
