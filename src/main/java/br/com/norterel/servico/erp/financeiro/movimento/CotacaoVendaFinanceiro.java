/*
 * Turns a sales quotation's payments into receivables and reverses them.
 * gerarCotacaoVendaTituloReceber splits cash and bank-slip payments into unsaved installment rows.
 * gerarFinanceiro turns the saved rows into TituloReceber records, saves them in one batch, writes
 * each title's id back onto its row, closes the quotation and can settle every title through
 * baixarTitulo. processarCartaoReceber splits card payments into CartaoReceber installments, and
 * gerarFinanceiroDoCartaoReceber makes an open title for each of them, owed by the card operator's
 * person. desfazerFinanceiro cancels the titles linked to rows and card receivables, reversing
 * paid receipts only when allowed, then marks the quotation cancelled. Throughout, records whose
 * status has its lowest bit set are skipped.
 */
package br.com.norterel.servico.erp.financeiro.movimento;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.RateioPlanoPagamentoUtilitario;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.financeiro.CartaoReceber;
import br.com.norterel.modelo.erp.financeiro.OperadoraCartao;
import br.com.norterel.modelo.erp.financeiro.PlanoPagamento;
import br.com.norterel.modelo.erp.financeiro.Recebimento;
import br.com.norterel.modelo.erp.financeiro.TituloReceber;
import br.com.norterel.modelo.erp.financeiro.dto.FormaPagamentoRateioDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.EspecieEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloPagarStatusEnum;
import br.com.norterel.modelo.erp.financeiro.reduzido.FormaPagamentoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.TituloReceberR;
import br.com.norterel.modelo.erp.fiscal.enumerador.StatusRecebimentoCartaoEnum;
import br.com.norterel.modelo.erp.venda.CotacaoVenda;
import br.com.norterel.modelo.erp.venda.CotacaoVendaPagamentoCotacaoVendaTituloReceber;
import br.com.norterel.modelo.erp.venda.CotacaoVendaTituloReceber;
import br.com.norterel.servico.erp.financeiro.CartaoReceberServico;
import br.com.norterel.servico.erp.financeiro.ContaServico;
import br.com.norterel.servico.erp.financeiro.OperadoraCartaoServico;
import br.com.norterel.servico.erp.financeiro.PlanoPagamentoServico;
import br.com.norterel.servico.erp.financeiro.TituloReceberServico;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Keeps one quotation and only the services its constructor received; any other service field
 * stays null. gerarCotacaoVendaTituloReceber needs planoPagamentoServico. gerarFinanceiro,
 * baixarTitulo and estornarTitulo need tituloReceberServico. processarCartaoReceber needs
 * cartaoReceberServico. gerarFinanceiroDoCartaoReceber needs operadoraCartaoServico and
 * tituloReceberServico. desfazerFinanceiro needs tituloReceberServico, and also
 * cartaoReceberServico as soon as a payment has card lines. Calling a method without its service
 * gives a NullPointerException.
 */
public class CotacaoVendaFinanceiro {

    /**
     * Changed in place: gerarFinanceiro and desfazerFinanceiro set its situation and the
     * destination ids of its rows, and return this same object.
     */
    private CotacaoVenda cotacaoVenda;
    private PlanoPagamentoServico planoPagamentoServico;
    private TituloReceberServico tituloReceberServico;
    private ContaServico contaServico;
    private CartaoReceberServico cartaoReceberServico;
    private OperadoraCartaoServico operadoraCartaoServico;

    /**
     * Plan, title and account services; the card and operator services stay null, so this form
     * suits the cash and slip flows but not the card ones.
     */
    public CotacaoVendaFinanceiro(
        CotacaoVenda cotacaoVenda,
        PlanoPagamentoServico planoPagamentoServico,
        TituloReceberServico tituloReceberServico,
        ContaServico contaServico
    ) {
        this.cotacaoVenda = cotacaoVenda;
        this.planoPagamentoServico = planoPagamentoServico;
        this.tituloReceberServico = tituloReceberServico;
        this.contaServico = contaServico;
    }

    /**
     * Same as the four-argument form plus the card service, which lets desfazerFinanceiro reach
     * the card receivables of card lines.
     */
    public CotacaoVendaFinanceiro(
        CotacaoVenda cotacaoVenda,
        PlanoPagamentoServico planoPagamentoServico,
        TituloReceberServico tituloReceberServico,
        ContaServico contaServico,
        CartaoReceberServico cartaoReceberServico
    ) {
        this.cotacaoVenda = cotacaoVenda;
        this.planoPagamentoServico = planoPagamentoServico;
        this.tituloReceberServico = tituloReceberServico;
        this.contaServico = contaServico;
        this.cartaoReceberServico = cartaoReceberServico;
    }

    /**
     * No plan service here, so gerarCotacaoVendaTituloReceber fails at its first cash or slip
     * payment; this form serves the card flow and gerarFinanceiro.
     */
    public CotacaoVendaFinanceiro(
        CotacaoVenda cotacaoVenda,
        TituloReceberServico tituloReceberServico,
        CartaoReceberServico cartaoReceberServico,
        OperadoraCartaoServico operadoraCartaoServico
    ) {
        this.cotacaoVenda = cotacaoVenda;
        this.tituloReceberServico = tituloReceberServico;
        this.cartaoReceberServico = cartaoReceberServico;
        this.operadoraCartaoServico = operadoraCartaoServico;
    }

    /**
     * Only the plan service is set, which covers gerarCotacaoVendaTituloReceber and nothing that
     * saves.
     */
    public CotacaoVendaFinanceiro(
        CotacaoVenda cotacaoVenda,
        PlanoPagamentoServico planoPagamentoServico
    ) {
        this.cotacaoVenda = cotacaoVenda;
        this.planoPagamentoServico = planoPagamentoServico;
    }

    /**
     * Returns new, unsaved rows, one per installment of each active cash or slip payment, each
     * tied to its payment's form and account. Any exception leaves the list half built and thrown
     * away.
     */
    public List<CotacaoVendaTituloReceber> gerarCotacaoVendaTituloReceber() {
        List<CotacaoVendaTituloReceber> cotacaoVendaTituloReceber = new ArrayList<>();

        // With BigDecimal.ROUND_HALF_EVEN, 10.125 becomes 10.12 and 10.135
        // becomes 10.14. The same net total is handed to the split of every payment.
        BigDecimal valorTotal = cotacaoVenda.getValorLiquido().setScale(2, BigDecimal.ROUND_HALF_EVEN);

        // Only payments with the status bit clear and species DINHEIRO or BOLETO_BANCARIO give
        // rows; card payments are split by processarCartaoReceber.
        cotacaoVenda.getCotacaoVendaPagamentos().stream()
                .filter(p ->
                    ((p.getStatus().longValue() & 1L) == 0L) &&
                        (p.getFormaPagamento().getEspecie().equals(EspecieEnum.DINHEIRO.getValue()) || p.getFormaPagamento().getEspecie().equals(EspecieEnum.BOLETO_BANCARIO.getValue()))
                )
                .forEach(p -> {
                    // The plan is loaded again by id, so installment data such as getTotalParcela
                    // comes from the stored plan and not from the reference on the payment.
                    PlanoPagamento planoPagamento = planoPagamentoServico.buscarPorId(p.getPlanoPagamento().getId());

                    BigDecimal valorFormaPagamento = p.getValor().setScale(2, BigDecimal.ROUND_HALF_EVEN);
                    // The splitter gets the quotation's net total, this payment's value (second
                    // argument null) and the quotation emission; each item it returns gives due
                    // date, percent, value and installment number.
                    RateioPlanoPagamentoUtilitario
                        .getInstancia(planoPagamento)
                            .valorTotal(valorTotal)
                            .valorTotalFormaPagamento(valorFormaPagamento, null)
                            .emissao(cotacaoVenda.getEmissao())
                            .ratear()
                            .forEach(item -> {
                                CotacaoVendaTituloReceber cotacaoVendaReceber = new CotacaoVendaTituloReceber();
                                // Seven characters of the UUID, indexes 1 to 7, upper-cased: a
                                // UUID starting "3f2a9c1b" gives "F2A9C1B".
                                cotacaoVendaReceber.setCodigo(cotacaoVendaReceber.getUuid().substring(1, 8).toUpperCase());
                                cotacaoVendaReceber.setMoeda(cotacaoVenda.getMoeda());
                                cotacaoVendaReceber.setEmissao(cotacaoVenda.getEmissao());
                                cotacaoVendaReceber.setVencimento(item.getVencimento());
                                cotacaoVendaReceber.setMoeda(cotacaoVenda.getMoeda());
                                cotacaoVendaReceber.setPercentual(item.getPercentual());
                                // Net and gross are both the installment value; no discount is
                                // applied at this stage.
                                cotacaoVendaReceber.setValorLiquido(item.getValor());
                                cotacaoVendaReceber.setValorBruto(item.getValor());
                                cotacaoVendaReceber.setParcela(item.getParcela());
                                cotacaoVendaReceber.setTotalParcela(planoPagamento.getTotalParcela());
                                cotacaoVendaReceber.setSituacao(cotacaoVenda.getSituacao());

                                CotacaoVendaPagamentoCotacaoVendaTituloReceber cotacaoVendaPagamentoTitulo = new CotacaoVendaPagamentoCotacaoVendaTituloReceber();
                                cotacaoVendaPagamentoTitulo.setValor(item.getValor());
                                cotacaoVendaPagamentoTitulo.setCotacaoVendaTituloReceber(cotacaoVendaReceber);
                                cotacaoVendaPagamentoTitulo.setFormaPagamento(p.getFormaPagamento());
                                // Checked inside the item loop, so a payment without an account
                                // fails only once its plan yields at least one installment.
                                if (Objects.isNull(p.getConta()))
                                    throw new ValidacaoException("A Conta da forma de pagamento não foi informada.");
                                cotacaoVendaPagamentoTitulo.setConta(p.getConta());
                                cotacaoVendaPagamentoTitulo.setSituacao(cotacaoVenda.getSituacao());

                                // The link is kept both ways: the join points at the row, and the
                                // row holds the join in its own collection.
                                cotacaoVendaReceber.getCotacaoVendaPagamentoCotacaoVendaTituloRecebidos().add(cotacaoVendaPagamentoTitulo);
                                cotacaoVendaTituloReceber.add(cotacaoVendaReceber);
                            })
                    ;
                });

        // Sums the rows' net values at two decimals, leaving out any row whose status bit is set.
        BigDecimal valorTotalTitulos = cotacaoVendaTituloReceber.stream()
                .filter(p -> ((p.getStatus().longValue() & 1L) == 0L))
                .map(nfs -> nfs.getValorLiquido().setScale(2, BigDecimal.ROUND_HALF_EVEN))
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        // Compared as doubles. Rows of 60.00 and 50.00 against a net total of 100.00 give 110.00 >
        // 100.00 and throw; a sum below the total passes, so payments may cover less than the
        // whole.
        if (valorTotalTitulos.doubleValue() > valorTotal.doubleValue())
            throw new ValidacaoException("O(s) valor(es) do(s) pagamento(s) não pode ser maior que o valor total do(s) produto(s).");

        return cotacaoVendaTituloReceber;
    }

    /**
     * Needs the quotation's rows already saved. With baixarTitulo true, titles are created
     * AUTORIZADO and settled right after saving; otherwise they stay ABERTO.
     */
    public CotacaoVenda gerarFinanceiro(Boolean baixarTitulo) {

        List<TituloReceber> titulosReceber = new ArrayList<>();

        cotacaoVenda.getCotacaoVendaTituloRecebidos()
                .forEach(p -> {
                    // Checked before the status test, so even a skipped row must have an id; that
                    // id becomes the title's origin id and is how rows and titles are matched
                    // later.
                    if (Objects.isNull(p.getId()))
                        throw new AplicacaoException("Não foi possível gerar o titulo motivo: Documento de origem do título não foi persistido na base de dados.");

                    if ((p.getStatus().longValue() & 1L) == 0L) {
                        TituloReceber tituloReceber = new TituloReceber();
                        tituloReceber.setCodigo(tituloReceber.getUuid().substring(1, 8).toUpperCase());
                        tituloReceber.setEstabelecimento(cotacaoVenda.getEstabelecimento());
                        // Only the customer's id is carried, wrapped in a new PessoaR.
                        tituloReceber.setPessoa(new PessoaR(cotacaoVenda.getPessoa().getId()));
                        tituloReceber.setEmissao(p.getEmissao());
                        // Real due date, competence and forecast all take the row's emission. The
                        // due date is the row's own or, if it has none, today's UTC date.
                        tituloReceber.setVencimentoReal(p.getEmissao());
                        tituloReceber.setCompetencia(p.getEmissao());
                        tituloReceber.setPrevisao(p.getEmissao());
                        tituloReceber.setVencimento(Objects.nonNull(p.getVencimento()) ? p.getVencimento() : DataHoraUtilitario.dataUTC());
                        tituloReceber.setDesconto(BigDecimal.ZERO);
                        tituloReceber.setJuros(BigDecimal.ZERO);
                        tituloReceber.setMulta(BigDecimal.ZERO);
                        tituloReceber.setMoeda(cotacaoVenda.getMoeda());
                        // The balance starts equal to the gross value, with discount, interest and
                        // fine all zero.
                        tituloReceber.setSaldo(p.getValorBruto());
                        tituloReceber.setValorBruto(p.getValorBruto());
                        tituloReceber.setParcela(p.getParcela());
                        tituloReceber.setTotalParcela(p.getTotalParcela());
                        tituloReceber.setObservacao(String.format("Título referênte ao n° %s da Nota Fiscal de Saída", cotacaoVenda.getCodigo()));
                        if (baixarTitulo)
                            tituloReceber.setSituacao(TituloPagarStatusEnum.AUTORIZADO.getValue());
                        else
                            tituloReceber.setSituacao(TituloPagarStatusEnum.ABERTO.getValue());
                        tituloReceber.setDocumentoOrigemId(p.getId());
                        tituloReceber.setDocumentoOrigemTipo(EntidadeEnum.COTACAO_VENDA_PAGAMENTO_TITULO_RECEBER.getValue());

                        // The quotation's result-dimension and management-account splits are
                        // copied into the title's own lists, with the title's gross value as base.
                        // This happens before calcularValorLiquido runs.
                        FinanceiroRateioResultadoDimensao.copiarRateioCentroResultado(cotacaoVenda.getMovimentoResultadoDimensoes(), tituloReceber.getValorBruto(), tituloReceber.getMovimentoResultadoDimensoes());
                        FinanceiroRateioResultadoDimensao.copiarRateioContaGerencial(cotacaoVenda.getMovimentoContaGerenciais(), tituloReceber.getValorBruto(), tituloReceber.getMovimentoContaGerenciais());
                        tituloReceber.calcularValorLiquido();
                        titulosReceber.add(tituloReceber);
                    }
                })
        ;
        // The linking loop below compares getId on these same objects, so it depends on the batch
        // save setting their ids.
        tituloReceberServico.salvarEmLote(titulosReceber);

        // Compares each row with every title; a row gets the id of the title whose origin id is
        // its own id and whose type is the row type.
        cotacaoVenda.getCotacaoVendaTituloRecebidos().forEach(p -> {
            titulosReceber.forEach(t -> {
                if (t.getDocumentoOrigemId().equals(p.getId()) && (t.getDocumentoOrigemTipo().intValue() == EntidadeEnum.COTACAO_VENDA_PAGAMENTO_TITULO_RECEBER.getValue())) {
                    p.setDocumentoDestinoId(t.getId());
                    p.setDocumentoDestinoTipo(EntidadeEnum.TITULO_RECEBER.getValue());
                }
            });
        })
        ;

        // Closed before settlement. If baixarTitulo then throws, the titles are already saved and
        // the quotation object already says FECHADO.
        cotacaoVenda.setSituacao(SituacaoEnum.FECHADO.getValue());

        if (baixarTitulo)
            baixarTitulo(titulosReceber, cotacaoVenda);

        return cotacaoVenda;
    }

    /**
     * With estornarTitulo false, any paid receipt on a linked title stops the undo with a
     * ValidacaoException; with true, such receipts are reversed first.
     */
    public CotacaoVenda desfazerFinanceiro(Boolean estornarTitulo) {
        // Titles are looked up by each row's own id and the row type, the same keys
        // gerarFinanceiro stored, and they are cancelled before the rows' destination links are
        // cleared.
        cotacaoVenda.getCotacaoVendaTituloRecebidos().forEach(p -> cancelarTitulo(estornarTitulo, p.getId(), EntidadeEnum.COTACAO_VENDA_PAGAMENTO_TITULO_RECEBER));

        cotacaoVenda.getCotacaoVendaTituloRecebidos()
                .forEach(p -> {
                    p.setDocumentoDestinoId(null);
                    p.setDocumentoDestinoTipo(null);
                })
        ;
        // For card lines, the card receivables are found by card line id. The titles made from
        // each receivable are cancelled, then its destination link is cleared.
        cotacaoVenda.getCotacaoVendaPagamentos()
                .forEach(cotacaoVendaPagamento -> {
                    cotacaoVendaPagamento.getCotacaoVendaPagamentoCartoes()
                            .forEach(cotacaoVendaPagamentoCartao -> {
                                List<CartaoReceber> cartaoRecebers = cartaoReceberServico.buscarPorDocumentoETipo(cotacaoVendaPagamentoCartao.getId(), EntidadeEnum.COTACAO_VENDA_PAGAMENTO_CARTAO.getValue());
                                cartaoRecebers.forEach(cartaoReceber -> {
                                    cancelarTitulo(estornarTitulo, cartaoReceber.getId(), EntidadeEnum.CARTAO_RECEBER);
                                    cartaoReceber.setDocumentoDestinoId(null);
                                    cartaoReceber.setDocumentoDestinoTipo(null);
                                });
                            })
                    ;
                })
        ;

        // Set only after every cancellation went through; a throw above leaves the situation as it
        // was.
        cotacaoVenda.setSituacao(SituacaoEnum.CANCELADO.getValue());
        return cotacaoVenda;
    }

    /**
     * Finds the titles by origin id and type. A PAGO receipt either aborts or is reversed, as
     * estornarTitulo decides; then each title is set to AUTORIZADO and passed to cancelar, with or
     * without receipts.
     */
    private void cancelarTitulo(Boolean estornarTitulo, Long id, EntidadeEnum entidadeEnum) {
        List<TituloReceber> titulosReceber = tituloReceberServico.buscarPorDocumentoETipo(id, entidadeEnum.getValue());
        titulosReceber.forEach(t -> {
            t.getTituloReceberRecebimentos().forEach(f -> {
                if (f.getRecebimento().getSituacao().intValue() == TituloPagarStatusEnum.PAGO.getValue()) {
                    if (!estornarTitulo)
                        throw new ValidacaoException("Operação não permitida para registros com vinculação financeira à pagamentos. Desfaça os pagamentos para realizar essa operação.");
                    estornarTitulo(f.getRecebimento().getId());
                }
            });
            t.setSituacao(TituloPagarStatusEnum.AUTORIZADO.getValue());
            tituloReceberServico.cancelar(t);
        });
    }

    /**
     * Does nothing unless both lists have items. For each active row it builds one PAGO receipt
     * for the matching title, paid with the row's first payment form and account for the row's
     * gross value, and sends it to the service on its own.
     */
    public void baixarTitulo(List<TituloReceber> titulosReceber, CotacaoVenda cotacaoVenda) {
        if (!titulosReceber.isEmpty() && !cotacaoVenda.getCotacaoVendaTituloRecebidos().isEmpty()) {
            cotacaoVenda.getCotacaoVendaTituloRecebidos()
                .forEach(m -> {
                    if ((m.getStatus().longValue() & 1L) != 0L)
                        return;
                    // Throws NoSuchElementException when the row has no payment join, because
                    // get() is called on an empty Optional.
                    FormaPagamentoR formaPagamentoR = m.getCotacaoVendaPagamentoCotacaoVendaTituloRecebidos()
                        .stream()
                        .map(CotacaoVendaPagamentoCotacaoVendaTituloReceber::getFormaPagamento)
                        .findFirst()
                        .get();

                    Recebimento recebimento = new Recebimento();
                    // Every receipt in the loop takes the emission of the first item, not that of
                    // the item being settled. The code is taken from the title it settles.
                    recebimento.setDataMovimento(cotacaoVenda.getCotacaoVendaTituloRecebidos().get(0).getEmissao());
                    recebimento.setSituacao(TituloPagarStatusEnum.PAGO.getValue());

                    // The title is found through the item's own id, which gerarFinanceiro stored
                    // as the title's origin id. An item with the lowest status bit set got no
                    // title there, so it is skipped above.
                    TituloReceber tituloReceber = titulosReceber
                        .stream()
                        .filter(f ->
                            f.getDocumentoOrigemId().equals(
                                m.getCotacaoVendaPagamentoCotacaoVendaTituloRecebidos()
                                 .get(0)
                                 .getCotacaoVendaTituloReceber()
                                 .getId()
                            )
                        )
                        .findFirst()
                        .orElse(null);

                    // Thrown when no title in the given list has this row's id as origin, as
                    // happens when the list does not come from gerarFinanceiro for the same rows.
                    if (Objects.isNull(tituloReceber))
                        throw new AplicacaoException("Titulo não encontrado com o documento de origem da nota fiscal de saida.");

                    recebimento.setCodigo(tituloReceber.getCodigo());

                    // The receipt settles just this one title.
                    recebimento.setTitulos(Collections.singletonList(tituloReceber));

                    // The title reference comes from the row's destination id, which
                    // gerarFinanceiro filled, with an empty second argument. The amount is the
                    // row's gross value, the same value the title was created with.
                    FormaPagamentoRateioDTO formaPagamentoRateio = new FormaPagamentoRateioDTO(
                        new TituloReceberR(m.getDocumentoDestinoId(), ""),
                        formaPagamentoR,
                        m.getCotacaoVendaPagamentoCotacaoVendaTituloRecebidos().get(0).getConta(),
                        m.getValorBruto()
                    );

                    recebimento.setFormaPagamentoRateios(Collections.singletonList(formaPagamentoRateio));
                    tituloReceberServico.inserirRecebimentoRateioBaixar(recebimento);
                });
        }
    }

    /**
     * Builds a receipt holding only the id and hands it to the service's reversal; cancelarTitulo
     * calls this for each paid receipt it may reverse.
     */
    public Recebimento estornarTitulo(Long recebimentoId) {
        return tituloReceberServico.estornarIntegracao(new Recebimento(recebimentoId));
    }

    /**
     * Creates one CartaoReceber per installment of each active card line under each active
     * payment. It inserts them, points each card line at its receivables, saves the list again and
     * returns it.
     */
    public List<CartaoReceber> processarCartaoReceber() {
        List<CartaoReceber> cartoesReceber = new ArrayList<>();
        cotacaoVenda.getCotacaoVendaPagamentos().stream()
            .filter(p -> ((p.getStatus().longValue() & 1L) == 0L))
            .forEach(cotacaoVendaPagamento -> {
                cotacaoVendaPagamento.getCotacaoVendaPagamentoCartoes().stream()
                    .filter(p -> ((p.getStatus().longValue() & 1L) == 0L))
                    .forEach(cotacaoVendaPagamentoCartao -> {
                        // Each installment is the net value divided by the installment count, cut
                        // to 2 decimals with HALF_DOWN, and the last installment takes the
                        // remainder: 100.00 over 3 gives 33.33, 33.33 and 33.34. A count of zero
                        // makes divide throw ArithmeticException.
                        BigDecimal valorParcela = cotacaoVendaPagamentoCartao.getValorLiquido().divide(BigDecimal.valueOf(cotacaoVendaPagamentoCartao.getTotalParcela().intValue()), 2, RoundingMode.HALF_DOWN);
                        // A second example: 0.05 over 2 gives 0.025, which HALF_DOWN makes 0.02,
                        // so the last installment is 0.05 − 0.02 = 0.03.
                        BigDecimal valorUltimaParcela = cotacaoVendaPagamentoCartao.getValorLiquido()
                            .subtract(valorParcela.multiply(BigDecimal.valueOf(cotacaoVendaPagamentoCartao.getTotalParcela().intValue() - 1L)));
                        for (int i = 1; i <= cotacaoVendaPagamentoCartao.getTotalParcela().intValue(); i++) {
                            BigDecimal valorParcelaAtual = i == cotacaoVendaPagamentoCartao.getTotalParcela().intValue() ? valorUltimaParcela : valorParcela;
                            CartaoReceber cartaoReceber = new CartaoReceber();
                            // Status 0 keeps the lowest bit clear, so
                            // gerarFinanceiroDoCartaoReceber will not skip these receivables.
                            cartaoReceber.setStatus(0L);
                            cartaoReceber.setCodigo(cartaoReceber.getUuid().substring(1, 8).toUpperCase());
                            cartaoReceber.setEstabelecimento(cotacaoVenda.getEstabelecimento());
                            cartaoReceber.setSituacao(StatusRecebimentoCartaoEnum.NAO_CONCILIADO.getValue());
                            cartaoReceber.setOperadoraCartao(cotacaoVendaPagamentoCartao.getOperadoraCartao());
                            cartaoReceber.setBandeiraCartao(cotacaoVendaPagamentoCartao.getBandeiraCartao());
                            cartaoReceber.setOperacaoTipo(cotacaoVendaPagamentoCartao.getOperacaoTipo());
                            // Both fees are copied as they are; gross and net below both hold the
                            // installment value, with no fee taken off here.
                            cartaoReceber.setTaxaAdministrativaFixa(cotacaoVendaPagamentoCartao.getTaxaAdministrativaFixa());
                            cartaoReceber.setTaxaAdministrativaPercentual(cotacaoVendaPagamentoCartao.getTaxaAdministrativaPercentual());
                            cartaoReceber.setValorBruto(valorParcelaAtual);
                            cartaoReceber.setValorLiquido(valorParcelaAtual);
                            cartaoReceber.setMoeda(cotacaoVendaPagamento.getMoeda());
                            cartaoReceber.setPrevisao(cotacaoVendaPagamentoCartao.getPrevisao());
                            // Receipt and completion dates are stamped with the current UTC date;
                            // the forecast comes from the card line.
                            cartaoReceber.setRecebimento(DataHoraUtilitario.dataUTC());
                            cartaoReceber.setConclusao(DataHoraUtilitario.dataUTC());
                            cartaoReceber.setParcela(i);
                            cartaoReceber.setTotalParcela(cotacaoVendaPagamentoCartao.getTotalParcela());
                            cartaoReceber.setTerminal(cotacaoVendaPagamentoCartao.getTerminal());
                            cartaoReceber.setAutorizacao(cotacaoVendaPagamentoCartao.getAutorizacao());
                            cartaoReceber.setNsu(cotacaoVendaPagamentoCartao.getNsu());
                            cartaoReceber.setNumeroCartao(cotacaoVendaPagamentoCartao.getNumeroCartao());
                            cartaoReceber.setBin(cotacaoVendaPagamentoCartao.getBin());
                            cartaoReceber.setExpiracao(cotacaoVendaPagamentoCartao.getExpiracao());
                            cartaoReceber.setObservacao(cotacaoVendaPagamentoCartao.getObservacao());
                            // Every installment of one card line shares this origin id and type.
                            cartaoReceber.setDocumentoOrigemId(cotacaoVendaPagamentoCartao.getId());
                            cartaoReceber.setDocumentoOrigemTipo(EntidadeEnum.COTACAO_VENDA_PAGAMENTO_CARTAO.getValue());
                            cartoesReceber.add(cartaoReceber);
                        }
                    });
            })
        ;
        // The linking below compares getId, so it depends on the insert setting ids on these
        // objects.
        cartaoReceberServico.inserir(cartoesReceber);
        cotacaoVenda.getCotacaoVendaPagamentos()
            .forEach(cotacaoVendaPagamento ->
                cotacaoVendaPagamento.getCotacaoVendaPagamentoCartoes().forEach(cotacaoVendaPagamentoCartao -> {
                    // All installments of a card line match it, so the line ends up holding the id
                    // of the last matching receivable in the list, its final installment.
                    cartoesReceber.forEach(p -> {
                        if (p.getDocumentoOrigemId().equals(cotacaoVendaPagamentoCartao.getId()) && (p.getDocumentoOrigemTipo().intValue() == EntidadeEnum.COTACAO_VENDA_PAGAMENTO_CARTAO.getValue())) {
                            cotacaoVendaPagamentoCartao.setDocumentoDestinoId(p.getId());
                            cotacaoVendaPagamentoCartao.setDocumentoDestinoTipo(EntidadeEnum.CARTAO_RECEBER.getValue());
                        }
                    });
                })
            )
        ;
        cartaoReceberServico.atualizar(cartoesReceber);
        return cartoesReceber;
    }

    /**
     * Makes one ABERTO title per active card receivable, owed by the operator's person, saves them
     * in one batch, links each receivable to its title and returns the same list.
     */
    public List<CartaoReceber> gerarFinanceiroDoCartaoReceber(List<CartaoReceber> cartaoReceberlista) {

        List<TituloReceber> titulosReceber = new ArrayList<>();

        cartaoReceberlista.forEach(p -> {
            // As in gerarFinanceiro, the id check comes before the status check, since the id
            // becomes the title's origin id.
            if (Objects.isNull(p.getId()))
                throw new AplicacaoException("Não foi possível gerar o titulo motivo: Documento de origem do título não foi persistido na base de dados.");

            if ((p.getStatus().longValue() & 1L) == 0L) {
                // The operator is loaded again by id so its person can be the debtor of the title.
                OperadoraCartao operadoraCartao = operadoraCartaoServico.buscarPorId(p.getOperadoraCartao().getId());
                TituloReceber tituloReceber = new TituloReceber();
                tituloReceber.setCodigo(tituloReceber.getUuid().substring(1, 8).toUpperCase());
                tituloReceber.setEstabelecimento(p.getEstabelecimento());
                tituloReceber.setPessoa(operadoraCartao.getPessoa());
                // Emission, real due date and competence use the quotation's emission. The
                // forecast is the receivable's own. The due date is the quotation's delivery date
                // or, when it has none, today's UTC date.
                tituloReceber.setEmissao(cotacaoVenda.getEmissao());
                tituloReceber.setVencimentoReal(cotacaoVenda.getEmissao());
                tituloReceber.setCompetencia(cotacaoVenda.getEmissao());
                tituloReceber.setPrevisao(p.getPrevisao());
                tituloReceber.setVencimento(Objects.nonNull(cotacaoVenda.getEntrega()) ? cotacaoVenda.getEntrega() : DataHoraUtilitario.dataUTC());
                tituloReceber.setDesconto(BigDecimal.ZERO);
                tituloReceber.setJuros(BigDecimal.ZERO);
                tituloReceber.setMulta(BigDecimal.ZERO);
                tituloReceber.setMoeda(p.getMoeda());
                tituloReceber.setSaldo(p.getValorBruto());
                tituloReceber.setValorBruto(p.getValorBruto());
                tituloReceber.setParcela(p.getParcela());
                tituloReceber.setTotalParcela(p.getTotalParcela());
                tituloReceber.setObservacao(String.format("Título referênte ao n° %s do Cartão a Receber", p.getCodigo()));
                // Always open here. Unlike gerarFinanceiro, no settlement follows and no
                // result-dimension or account splits are copied.
                tituloReceber.setSituacao(TituloPagarStatusEnum.ABERTO.getValue());
                tituloReceber.setDocumentoOrigemId(p.getId());
                tituloReceber.setDocumentoOrigemTipo(EntidadeEnum.CARTAO_RECEBER.getValue());
                tituloReceber.calcularValorLiquido();
                titulosReceber.add(tituloReceber);
            }
        });
        // The loop below matches by getId, so it relies on the batch save setting ids on these
        // title objects.
        tituloReceberServico.salvarEmLote(titulosReceber);

        // Each receivable gets the id of the title whose origin id is its own id and whose type is
        // CARTAO_RECEBER.
        cartaoReceberlista.forEach(p -> {
            titulosReceber.forEach(t -> {
                if (t.getDocumentoOrigemId().equals(p.getId()) && (t.getDocumentoOrigemTipo().intValue() == EntidadeEnum.CARTAO_RECEBER.getValue())) {
                    p.setDocumentoDestinoId(t.getId());
                    p.setDocumentoDestinoTipo(EntidadeEnum.TITULO_RECEBER.getValue());
                }
            });
        });
        return cartaoReceberlista;
    }
}
