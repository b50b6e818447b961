/*
 * Turns a returned-goods entry invoice into receivable titles and can undo them again.
 * gerarNfEntradaTituloPagar splits each active payment over its payment plan into installment
 * entries, each with its payment link. gerarFinanceiro then turns each active installment entry
 * into a TituloReceber and saves them as one batch. It writes the new title ids back onto the
 * entries, closes the invoice and, on request, settles everything at once through baixarTitulo.
 * desfazerFinanceiro finds the titles by their origin entry, reverses paid receipts when allowed,
 * cancels the titles, clears the back-links and marks the invoice cancelled. Throughout, "active"
 * means the lowest status bit is clear, and the invoice given to the constructor is the shared
 * state these methods read and change in place.
 */
package br.com.norterel.servico.erp.financeiro.movimento;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.RateioPlanoPagamentoUtilitario;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucao;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoPagamentoNFEntradaDevolucaoTituloReceber;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoTituloReceber;
import br.com.norterel.modelo.erp.financeiro.Conta;
import br.com.norterel.modelo.erp.financeiro.PlanoPagamento;
import br.com.norterel.modelo.erp.financeiro.Recebimento;
import br.com.norterel.modelo.erp.financeiro.TituloReceber;
import br.com.norterel.modelo.erp.financeiro.TituloReceberRecebimento;
import br.com.norterel.modelo.erp.financeiro.dto.FormaPagamentoRateioDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.ContaEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloPagarStatusEnum;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.modelo.erp.financeiro.reduzido.TituloPagarR;
import br.com.norterel.servico.erp.financeiro.ContaServico;
import br.com.norterel.servico.erp.financeiro.PlanoPagamentoServico;
import br.com.norterel.servico.erp.financeiro.TituloReceberServico;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class NFEntradaDevolucaoFinanceiro {

    /**
     * The invoice whose payments, installment entries, situation and back-links are read and
     * changed in place by the generation and undo methods; the services are only called, never
     * replaced.
     */
    private NFEntradaDevolucao nfEntradaDevolucao;
    private PlanoPagamentoServico planoPagamentoServico;
    private TituloReceberServico tituloReceberServico;
    private ContaServico contaServico;


    public NFEntradaDevolucaoFinanceiro(NFEntradaDevolucao nfEntradaDevolucao, PlanoPagamentoServico planoPagamentoServico, TituloReceberServico tituloReceberServico, ContaServico contaServico) {
        this.nfEntradaDevolucao = nfEntradaDevolucao;
        this.planoPagamentoServico = planoPagamentoServico;
        this.tituloReceberServico = tituloReceberServico;
        this.contaServico = contaServico;
    }

    /**
     * Builds one installment entry per item that the plan split yields for each active payment,
     * and returns them without attaching them to the invoice. The returned list is the one whose
     * entries gerarFinanceiro later reads back from the invoice.
     */
    public List<NFEntradaDevolucaoTituloReceber> gerarNfEntradaTituloPagar() {
        List<NFEntradaDevolucaoTituloReceber> nfEntradaDevolucaoTituloReceber = new ArrayList<>();

        // The net value is fixed to two decimals with banker's rounding before the split, so
        // 10.125 becomes 10.12 and 10.135 becomes 10.14.
        BigDecimal valorTotal = this.nfEntradaDevolucao.getValorLiquido().setScale(2, RoundingMode.HALF_EVEN);

        // Payments whose lowest status bit is set are skipped entirely and produce no
        // installments.
        this.nfEntradaDevolucao.getNfEntradaDevolucaoPagamentos().stream().filter(p -> (p.getStatus() & 1L) == 0L).forEach(p -> {
            // The plan is loaded again from the service by id so the split uses its stored
            // installment settings rather than the reference held by the payment.
            PlanoPagamento planoPagamento = this.planoPagamentoServico.buscarPorId(p.getPlanoPagamento().getId());
            BigDecimal valorFormaPagamento = p.getValor();

            // Each item from the split supplies the due date, percentage, value and installment
            // number copied onto one entry below; the invoice emission date is the base the split
            // works from.
            RateioPlanoPagamentoUtilitario.getInstancia(planoPagamento).valorTotal(valorTotal).valorTotalFormaPagamento(valorFormaPagamento, null).emissao(this.nfEntradaDevolucao.getEmissao()).ratear().forEach(item -> {
                NFEntradaDevolucaoTituloReceber nfdTituloReceber = new NFEntradaDevolucaoTituloReceber();

                // The code is the seven characters of the entry's uuid that start at its second
                // character, in upper case.
                nfdTituloReceber.setCodigo(nfdTituloReceber.getUuid().substring(1, 8).toUpperCase());
                nfdTituloReceber.setMoeda(this.nfEntradaDevolucao.getMoeda());
                nfdTituloReceber.setEmissao(this.nfEntradaDevolucao.getEmissao());
                nfdTituloReceber.setVencimento(item.getVencimento());
                nfdTituloReceber.setMoeda(this.nfEntradaDevolucao.getMoeda());
                nfdTituloReceber.setPercentual(item.getPercentual());
                nfdTituloReceber.setValorLiquido(item.getValor());
                nfdTituloReceber.setValorBruto(item.getValor());
                nfdTituloReceber.setParcela(item.getParcela());
                nfdTituloReceber.setTotalParcela(planoPagamento.getTotalParcela());
                nfdTituloReceber.setSituacao(this.nfEntradaDevolucao.getSituacao());

                NFEntradaDevolucaoPagamentoNFEntradaDevolucaoTituloReceber nfEntradaDevolucaoPagamentoTitulo = new NFEntradaDevolucaoPagamentoNFEntradaDevolucaoTituloReceber();
                nfEntradaDevolucaoPagamentoTitulo.setValor(item.getValor());
                nfEntradaDevolucaoPagamentoTitulo.setNfEntradaDevolucaoTituloReceber(nfdTituloReceber);
                nfEntradaDevolucaoPagamentoTitulo.setFormaPagamento(p.getFormaPagamento());

                // This check runs inside the item loop, so a payment without an account aborts the
                // whole generation at its first installment, while a payment whose split yields no
                // items is never checked.
                if (Objects.isNull(p.getConta())) {
                    throw new ValidacaoException("A Conta da forma de pagamento n\u00e3o foi informada.");
                }

                nfEntradaDevolucaoPagamentoTitulo.setConta(p.getConta());
                nfEntradaDevolucaoPagamentoTitulo.setSituacao(this.nfEntradaDevolucao.getSituacao());
                nfdTituloReceber.getNfEntradaDevolucaoPagamentoNFEntradaDevolucaoTituloReceber().add(nfEntradaDevolucaoPagamentoTitulo);

                // Entries from all payments go into one flat list, in payment order and then
                // installment order.
                nfEntradaDevolucaoTituloReceber.add(nfdTituloReceber);
            });
        });

        // The check covers only the entries built here, summing the net value of those whose
        // lowest status bit is clear.
        BigDecimal valorTotalTitulos = nfEntradaDevolucaoTituloReceber.stream().filter(p -> (p.getStatus() & 1L) == 0L).map(NFEntradaDevolucaoTituloReceber::getValorLiquido).reduce(BigDecimal.ZERO, BigDecimal::add);

        // The comparison is made on double values, and only a strictly greater sum fails: entries
        // of 60.00 and 40.01 against a total of 100.00 throw, while 60.00 and 40.00 pass.
        if (valorTotalTitulos.doubleValue() > valorTotal.doubleValue()) {
            throw new ValidacaoException("O(s) valor(es) do(s) pagamento(s) n\u00e3o pode ser maior que o valor total do(s) produto(s).");
        }

        return nfEntradaDevolucaoTituloReceber;
    }

    public List financeiro(List list) {
        return null;
    }

    /**
     * Creates one TituloReceber per active installment entry. baixarTitulo chooses whether the
     * titles and their receipt lines start as AUTORIZADO and are settled immediately, or stay
     * ABERTO. A null argument fails on unboxing at the first active entry.
     */
    public NFEntradaDevolucao gerarFinanceiro(Boolean baixarTitulo) {
        List<TituloReceber> titulosReceber = new ArrayList<>();

        this.nfEntradaDevolucao.getNfEntradaDevolucaoTituloRecebidos().forEach(p -> {
            if ((p.getStatus() & 1L) == 0L) {
                TituloReceber tituloReceber = new TituloReceber();

                tituloReceber.setCodigo(tituloReceber.getUuid().substring(1, 8).toUpperCase());
                tituloReceber.setEstabelecimento(this.nfEntradaDevolucao.getEstabelecimento());
                tituloReceber.setPessoa(this.nfEntradaDevolucao.getPessoa());
                // Emission, real due date, competence and forecast all take the entry's emission
                // date; only the due date proper comes from the entry.
                tituloReceber.setEmissao(p.getEmissao());
                tituloReceber.setVencimentoReal(p.getEmissao());
                tituloReceber.setCompetencia(p.getEmissao());
                tituloReceber.setPrevisao(p.getEmissao());
                // An entry without a due date falls back to the current UTC date.
                tituloReceber.setVencimento(Objects.nonNull(p.getVencimento()) ? p.getVencimento() : DataHoraUtilitario.dataUTC());
                tituloReceber.setDesconto(BigDecimal.ZERO);
                tituloReceber.setJuros(BigDecimal.ZERO);
                tituloReceber.setMulta(BigDecimal.ZERO);
                tituloReceber.setMoeda(nfEntradaDevolucao.getMoeda());
                // The balance starts equal to the gross value, and discount, interest and fine
                // start at zero.
                tituloReceber.setSaldo(p.getValorBruto());
                tituloReceber.setValorBruto(p.getValorBruto());
                tituloReceber.setParcela(p.getParcela());
                tituloReceber.setTotalParcela(p.getTotalParcela());
                tituloReceber.setObservacao(String.format("Gerado a partir da Nota Fiscal de Entrada n\u00b0 %s", this.nfEntradaDevolucao.getCodigo()));
                tituloReceber.setSituacao(baixarTitulo ? TituloPagarStatusEnum.AUTORIZADO.getValue() : TituloPagarStatusEnum.ABERTO.getValue());
                // The origin id and type are what desfazerFinanceiro later searches by, and what
                // the back-link loop below matches on.
                tituloReceber.setDocumentoOrigemId(p.getId());
                tituloReceber.setDocumentoOrigemTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA_DEVOLUCAO_PAGAMENTO_TITULO_RECEBER.getValue());

                // Receipt lines are built from the entry's payment links, one line per link.
                List<TituloReceberRecebimento> tituloReceberRecebimentos = this.preencherTituloReceber(p.getNfEntradaDevolucaoPagamentoNFEntradaDevolucaoTituloReceber(), tituloReceber, baixarTitulo);
                tituloReceber.setTituloReceberRecebimentos(tituloReceberRecebimentos);

                List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes = new ArrayList<>();
                // Each title works on clones, so the percentage scaling below changes only the
                // copies, and the next installment starts again from the invoice's unscaled
                // values.
                this.nfEntradaDevolucao.getMovimentoResultadoDimensoes().forEach(f -> {
                    try {
                        movimentoResultadoDimensoes.add((MovimentoResultadoDimensaoDTO) f.clone());
                    } catch (CloneNotSupportedException e) {
                        throw new AplicacaoException("Erro ao tentar clonar as movimenta\u00e7\u00f5es de resultado dimens\u00f5es.");
                    }
                });

                // Com mais de uma parcela, os valores das dimensões são proporcionais ao percentual da parcela
                if (this.nfEntradaDevolucao.getNfEntradaDevolucaoTituloRecebidos().size() > 1) {
                    // Per installment, each dimension value is first multiplied by the installment
                    // percentage, then divided by 100 and rounded to 2 places with HALF_DOWN. For
                    // example, 250.00 at 40 gives 10000.00 / 100 = 100.00, and 333.33 at 33.33
                    // gives 11109.8889 / 100 = 111.10.
                    movimentoResultadoDimensoes.forEach(f -> f.setValor(f.getValor().multiply(p.getPercentual()).divide(BigDecimal.valueOf(100L), 2, RoundingMode.HALF_DOWN)));
                }

                // The scaled dimension copies and the invoice's management-account movements are
                // both spread against this title's gross value into the title's own collections.
                FinanceiroRateioResultadoDimensao.copiarRateioCentroResultado(movimentoResultadoDimensoes, tituloReceber.getValorBruto(), tituloReceber.getMovimentoResultadoDimensoes());
                FinanceiroRateioResultadoDimensao.copiarRateioContaGerencial(this.nfEntradaDevolucao.getMovimentoContaGerenciais(), tituloReceber.getValorBruto(), tituloReceber.getMovimentoContaGerenciais());


                // The net value is computed only after all amounts and dimensions have been set on
                // the title.
                tituloReceber.calcularValorLiquido();

                titulosReceber.add(tituloReceber);
            }
        });

        // The back-link loop runs after the batch save and reads each saved title's id from it.
        this.tituloReceberServico.salvarEmLote(titulosReceber);
        this.nfEntradaDevolucao.getNfEntradaDevolucaoTituloRecebidos().forEach(p -> {
            titulosReceber.forEach(t -> {
                // Titles are matched to entries by origin id and origin type; inactive entries get
                // no title, so their destination fields are left unchanged.
                if (t.getDocumentoOrigemId().equals(p.getId()) && t.getDocumentoOrigemTipo().intValue() == EntidadeEnum.NOTA_FISCAL_ENTRADA_DEVOLUCAO_PAGAMENTO_TITULO_RECEBER.getValue()) {
                    p.setDocumentoDestinoId(t.getId());
                    p.setDocumentoDestinoTipo(EntidadeEnum.TITULO_RECEBER.getValue());
                }
            });
        });

        // The invoice is closed even when no entry was active and no title was created.
        this.nfEntradaDevolucao.setSituacao(SituacaoEnum.FECHADO.getValue());

        // Settlement runs last because its allocations read the destination ids written onto the
        // entries just above.
        if (baixarTitulo) {
            this.baixarTitulo(titulosReceber, nfEntradaDevolucao);
        }

        return this.nfEntradaDevolucao;
    }

    /**
     * Maps each payment link of an entry to a receipt line that carries the link's payment form,
     * account and value. Each line's situation follows the same baixarTitulo choice as its title.
     */
    private List<TituloReceberRecebimento> preencherTituloReceber(List<NFEntradaDevolucaoPagamentoNFEntradaDevolucaoTituloReceber> nfEntradaDevolucaoPagamentoNFEntradaDevolucaoTituloRecebers, TituloReceber tituloReceber, boolean baixarTitulo) {

        return nfEntradaDevolucaoPagamentoNFEntradaDevolucaoTituloRecebers.stream().map(pagamento -> {
            TituloReceberRecebimento tituloReceberRecebimento = new TituloReceberRecebimento();
            tituloReceberRecebimento.setTituloReceber(tituloReceber);
            tituloReceberRecebimento.setSituacao(baixarTitulo ? TituloPagarStatusEnum.AUTORIZADO.getValue() : TituloPagarStatusEnum.ABERTO.getValue());
            tituloReceberRecebimento.setFormaPagamento(pagamento.getFormaPagamento());
            tituloReceberRecebimento.setConta(pagamento.getConta());
            tituloReceberRecebimento.setValor(pagamento.getValor());
            return tituloReceberRecebimento;
        }).collect(Collectors.toList());
    }

    /**
     * Undoes gerarFinanceiro for every installment entry, active or not. A title that has a paid
     * receipt fails unless estornarTitulo is true, in which case each such receipt is reversed
     * before the title is cancelled.
     */
    public NFEntradaDevolucao desfazerFinanceiro(Boolean estornarTitulo) {
        this.nfEntradaDevolucao.getNfEntradaDevolucaoTituloRecebidos().forEach(p -> {
            // Titles are found by the same origin id and type that gerarFinanceiro stored on them.
            List<TituloReceber> titulosReceber = this.tituloReceberServico.buscarPorDocumentoETipo(p.getId(), EntidadeEnum.NOTA_FISCAL_ENTRADA_DEVOLUCAO_PAGAMENTO_TITULO_RECEBER.getValue());

            titulosReceber.forEach(t -> {
                t.getTituloReceberRecebimentos().forEach(f -> {
                    // Only receipt lines whose receipt exists and is PAGO are considered; other
                    // lines are left as they are.
                    if (Objects.nonNull(f.getRecebimento()) && f.getRecebimento().getSituacao().intValue() == TituloPagarStatusEnum.PAGO.getValue()) {
                        if (!estornarTitulo) {
                            throw new ValidacaoException("Opera\u00e7\u00e3o n\u00e3o permitida para registros com vincula\u00e7\u00e3o financeira \u00e0 pagamentos. Desfa\u00e7a os pagamentos para realizar essa opera\u00e7\u00e3o.");
                        }
                        // Each paid receipt is reversed by id, so a receipt shared by several
                        // titles is reversed once per line that points to it.
                        this.estornarTitulo(f.getRecebimento().getId());
                    }
                });

                if (t.getSituacao().equals(TituloPagarStatusEnum.AUTORIZADO.getValue())) {
                    throw new ValidacaoException("Opera\u00e7\u00e3o permitida somente para registros na situa\u00e7\u00e3o 'AUTORIZADO'.");
                }
                t.setSituacao(TituloPagarStatusEnum.AUTORIZADO.getValue());

                // Cancellation happens per title, after its paid receipts have been dealt with.
                this.tituloReceberServico.cancelar(t);
            });
        });

        // Destination links are cleared on all entries, not only on those whose title was found.
        this.nfEntradaDevolucao.getNfEntradaDevolucaoTituloRecebidos().forEach(p -> {
            p.setDocumentoDestinoId(null);
            p.setDocumentoDestinoTipo(null);
        });

        this.nfEntradaDevolucao.setSituacao(SituacaoEnum.CANCELADO.getValue());
        return this.nfEntradaDevolucao;
    }

    /**
     * Settles the given titles with one PAGO receipt, paid from the account of cash type. It fails
     * when no such account exists, and does nothing more when either list is empty.
     */
    public void baixarTitulo(List<TituloReceber> titulosReceber, NFEntradaDevolucao nfEntradaDevolucao) {
        Conta conta = this.contaServico.buscarPorTipo(ContaEnum.CAIXA.getValue());

        if (Objects.isNull(conta)) {
            throw new AplicacaoException("Deve informar uma conta caixa para gerar o(s) recebimento(s).");
        }

        if (!titulosReceber.isEmpty() && !nfEntradaDevolucao.getNfEntradaDevolucaoTituloRecebidos().isEmpty()) {
            Recebimento recebimento = new Recebimento();
            // The receipt's code comes from the first title, and its movement date from the
            // emission of the invoice's first entry, whether that entry is active or not.
            recebimento.setCodigo(titulosReceber.get(0).getCodigo());
            recebimento.setDataMovimento(nfEntradaDevolucao.getNfEntradaDevolucaoTituloRecebidos().get(0).getEmissao());
            recebimento.setSituacao(TituloPagarStatusEnum.PAGO.getValue());
            recebimento.setTitulos(titulosReceber);
            // Each allocation names its title through the entry's destination id, so the entries
            // must already carry the back-links written by gerarFinanceiro.
            List<FormaPagamentoRateioDTO> pagamentos = nfEntradaDevolucao.getNfEntradaDevolucaoTituloRecebidos().stream().filter(m -> (m.getStatus() & 1L) == 0L).map(m -> {
                // Every active entry becomes one allocation to the cash
                // account for its gross value.
                return new FormaPagamentoRateioDTO(new TituloPagarR(m.getDocumentoDestinoId(), ""), null, new ContaR(conta.getId()), m.getValorBruto());
            }).collect(Collectors.toList());

            recebimento.setFormaPagamentoRateios(pagamentos);

            // The receipt and its allocations are handed to the service in one call.
            this.tituloReceberServico.inserirRecebimentoRateio(recebimento);
        }
    }

    /**
     * Wraps the id in a new receipt object and asks the service to reverse it, returning whatever
     * the service returns.
     */
    public Recebimento estornarTitulo(Long recebimentoId) {
        return this.tituloReceberServico.estornarIntegracao(new Recebimento(recebimentoId));
    }
}
