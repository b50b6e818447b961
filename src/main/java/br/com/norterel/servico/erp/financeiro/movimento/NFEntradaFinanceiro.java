/*
 * Builds the payable side of an NFEntrada. gerarNfEntradaTituloPagar splits each active payment
 * line over its plan's installments into unsaved invoice payables. gerarFinanceiro turns each
 * active entry into a TituloPagar, saves them in one batch, links the saved ids back, closes the
 * invoice and can settle the titles through baixarTitulo. desfazerFinanceiro finds those titles
 * again by origin id and type, reverses paid payments when allowed, cancels the titles and marks
 * the invoice cancelled. All methods work on the NFEntrada given to the constructor and change it
 * in place.
 */
package br.com.norterel.servico.erp.financeiro.movimento;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.RateioPlanoPagamentoUtilitario;
import br.com.norterel.modelo.erp.compra.NFEntrada;
import br.com.norterel.modelo.erp.compra.NFEntradaPagamentoNFEntradaTituloPagar;
import br.com.norterel.modelo.erp.compra.NFEntradaTituloPagar;
import br.com.norterel.modelo.erp.financeiro.Conta;
import br.com.norterel.modelo.erp.financeiro.Pagamento;
import br.com.norterel.modelo.erp.financeiro.PlanoPagamento;
import br.com.norterel.modelo.erp.financeiro.TituloPagar;
import br.com.norterel.modelo.erp.financeiro.TituloPagarPagamento;
import br.com.norterel.modelo.erp.financeiro.dto.FormaPagamentoRateioDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.ContaEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloPagarStatusEnum;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.modelo.erp.financeiro.reduzido.TituloPagarR;
import br.com.norterel.servico.erp.financeiro.ContaServico;
import br.com.norterel.servico.erp.financeiro.PlanoPagamentoServico;
import br.com.norterel.servico.erp.financeiro.TituloPagarServico;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class NFEntradaFinanceiro {

    private NFEntrada nfEntrada;
    private PlanoPagamentoServico planoPagamentoServico;
    private TituloPagarServico tituloPagarServico;
    private ContaServico contaServico;

    public NFEntradaFinanceiro(NFEntrada nfEntrada, PlanoPagamentoServico planoPagamentoServico, TituloPagarServico tituloPagarServico, ContaServico contaServico) {
        this.nfEntrada = nfEntrada;
        this.planoPagamentoServico = planoPagamentoServico;
        this.tituloPagarServico = tituloPagarServico;
        this.contaServico = contaServico;
    }

    /**
     * Nothing is saved here, and the list is empty when no payment line is active. Each
     * installment from the plan's rateio becomes one payable with one link back to its line, so
     * two lines with three installments each give six entries. Throws ValidacaoException when a
     * used line has no account or when the entries add up to more than the invoice total.
     */
    public List<NFEntradaTituloPagar> gerarNfEntradaTituloPagar() {
        List<NFEntradaTituloPagar> nfEntradaTituloPagar = new ArrayList<>();

        // Requires a non-null net value. Rounded to cents with HALF_EVEN: 10.125 becomes 10.12 and
        // 10.135 becomes 10.14. The same total goes to every line's rateio and to the cap check
        // below.
        BigDecimal valorTotal = nfEntrada.getValorLiquido().setScale(2, RoundingMode.HALF_EVEN);

        // considera apenas registros sem o bit 1 marcado no status
        nfEntrada.getNfEntradaPagamentos().stream().filter(p -> (p.getStatus().longValue() & 1L) == 0L).forEach(p -> {

            // The plan is reloaded by id, so the installment count copied into each entry comes
            // from the stored plan, not from the reference on the payment line.
            PlanoPagamento planoPagamento = planoPagamentoServico.buscarPorId(p.getPlanoPagamento().getId());

            BigDecimal valorFormaPagamento = p.getValor();

            // Each call gets the whole invoice total plus this line's own value and emission date;
            // each item it returns supplies the due date, percentage, value and installment number
            // for one entry.
            RateioPlanoPagamentoUtilitario.getInstancia(planoPagamento)
                    .valorTotal(valorTotal)
                    .valorTotalFormaPagamento(valorFormaPagamento, null)
                    .emissao(nfEntrada.getEmissao())
                    .ratear().forEach(item -> {

                NFEntradaTituloPagar nfTituloPagar = new NFEntradaTituloPagar();
                // Seven characters from positions 1 to 7 of the new entry's uuid, upper-cased;
                // this relies on the uuid existing, with at least eight characters, as soon as the
                // object is built.
                nfTituloPagar.setCodigo(nfTituloPagar.getUuid().substring(1, 8).toUpperCase());
                nfTituloPagar.setMoeda(nfEntrada.getMoeda());

                nfTituloPagar.setEmissao(nfEntrada.getEmissao());
                nfTituloPagar.setVencimento(item.getVencimento());
                nfTituloPagar.setMoeda(nfEntrada.getMoeda());
                nfTituloPagar.setPercentual(item.getPercentual());
                nfTituloPagar.setValorLiquido(item.getValor());
                nfTituloPagar.setValorBruto(item.getValor());
                nfTituloPagar.setParcela(item.getParcela());
                nfTituloPagar.setTotalParcela(planoPagamento.getTotalParcela());
                nfTituloPagar.setSituacao(nfEntrada.getSituacao());

                NFEntradaPagamentoNFEntradaTituloPagar nfEntradaPagamentoTitulo = new NFEntradaPagamentoNFEntradaTituloPagar();
                nfEntradaPagamentoTitulo.setValor(item.getValor());
                nfEntradaPagamentoTitulo.setNfEntradaTituloPagar(nfTituloPagar);
                nfEntradaPagamentoTitulo.setFormaPagamento(p.getFormaPagamento());
                // Checked per installment, so a line whose plan yields no items is never checked;
                // on failure the partly built list is dropped with the exception.
                if (Objects.isNull(p.getConta())) {
                    throw new ValidacaoException("A Conta da forma de pagamento não foi informada.");
                }
                nfEntradaPagamentoTitulo.setConta(p.getConta());

                nfEntradaPagamentoTitulo.setSituacao(nfEntrada.getSituacao());
                nfTituloPagar.getNfEntradaPagamentoNFEntradaTituloPagar().add(nfEntradaPagamentoTitulo);

                nfEntradaTituloPagar.add(nfTituloPagar);
            });
        });

        BigDecimal valorTotalTitulos = nfEntradaTituloPagar.stream()
                .filter(p -> (p.getStatus().longValue() & 1L) == 0L)
                .map(NFEntradaTituloPagar::getValorLiquido)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        // Compared as doubles. Lines of 60.00 and 50.00 on a 100.00 invoice sum to 110.00 and
        // throw; a sum below the total, such as 90.00, is accepted.
        if (valorTotalTitulos.doubleValue() > valorTotal.doubleValue()) {
            throw new ValidacaoException("O(s) valor(es) do(s) pagamento(s) não pode ser maior que o valor total do(s) produto(s).");
        }

        return nfEntradaTituloPagar;
    }

    public List financeiro(List list) {
        return null;
    }

    /**
     * baixarTitulo is unboxed, so it must not be null. Entries with status bit 1 set get no title.
     * Example: two active entries give two TituloPagar saved together; with baixarTitulo true both
     * are AUTORIZADO and paid by one Pagamento.
     */
    public NFEntrada gerarFinanceiro(Boolean baixarTitulo) {
        List<TituloPagar> titulosPagar = new ArrayList<>();
        nfEntrada.getNfEntradaTituloPagos().forEach(p -> {

            if ((p.getStatus().longValue() & 1L) == 0L) {
                TituloPagar tituloPagar = new TituloPagar();
                tituloPagar.setCodigo(tituloPagar.getUuid().substring(1, 8).toUpperCase());
                tituloPagar.setEstabelecimento(nfEntrada.getEstabelecimento());
                tituloPagar.setPessoa(nfEntrada.getPessoa());
                tituloPagar.setEmissao(p.getEmissao());
                // Real due date, competence and forecast all take the entry's emission date; only
                // vencimento uses the entry's due date, falling back to the current UTC date when
                // it is null.
                tituloPagar.setVencimentoReal(p.getEmissao());
                tituloPagar.setCompetencia(p.getEmissao());
                tituloPagar.setPrevisao(p.getEmissao());
                tituloPagar.setVencimento(p.getVencimento() != null ? p.getVencimento() : DataHoraUtilitario.dataUTC());

                tituloPagar.setDesconto(BigDecimal.ZERO);
                tituloPagar.setJuros(BigDecimal.ZERO);
                tituloPagar.setMulta(BigDecimal.ZERO);

                tituloPagar.setMoeda(nfEntrada.getMoeda());
                tituloPagar.setSaldo(p.getValorBruto());
                tituloPagar.setValorBruto(p.getValorBruto());
                tituloPagar.setParcela(p.getParcela());
                tituloPagar.setTotalParcela(p.getTotalParcela());
                tituloPagar.setObservacao(String.format("Gerado a partir da Nota Fiscal de Entrada n\u00b0 %s", nfEntrada.getCodigo()));
                // AUTORIZADO when the titles will be paid at once, ABERTO otherwise;
                // preencherTituloPagar applies the same choice to each payment row.
                tituloPagar.setSituacao(baixarTitulo ? TituloPagarStatusEnum.AUTORIZADO.getValue() : TituloPagarStatusEnum.ABERTO.getValue());
                // The origin id and type pair is the key that the back-link loop below and
                // desfazerFinanceiro use to find this title.
                tituloPagar.setDocumentoOrigemId(p.getId());
                tituloPagar.setDocumentoOrigemTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA_PAGAMENTO_TITULO_PAGAR.getValue());

                List<TituloPagarPagamento> tituloPagarPagamentos = preencherTituloPagar(p.getNfEntradaPagamentoNFEntradaTituloPagar(), tituloPagar, baixarTitulo);
                tituloPagar.setTituloPagarPagamentos(tituloPagarPagamentos);

                List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes = new ArrayList<>();

                // Clones are taken so the percentage scaling below does not touch the invoice's
                // own dimension entries; a clone failure aborts the run before anything is saved.
                nfEntrada.getMovimentoResultadoDimensoes().forEach(f -> {
                    try {
                        movimentoResultadoDimensoes.add((MovimentoResultadoDimensaoDTO) f.clone());
                    } catch (CloneNotSupportedException e) {
                        throw new AplicacaoException("Erro ao tentar clonar as movimentações de resultado dimensões.");
                    }
                });

                // With one title, dimension values are kept as they are. The count includes
                // entries skipped above. Example: 250.00 at 40 percent gives 250.00 * 40 = 10000.00,
                // then 10000.00/100 = 100.00. The multiply comes before the rounded division, so
                // 33.33 at 50 percent gives 1666.50/100 = 16.66.
                if (nfEntrada.getNfEntradaTituloPagos().size() > 1) {
                    movimentoResultadoDimensoes.forEach(f -> f.setValor(f.getValor().multiply(p.getPercentual()).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_DOWN)));
                }

                // Result dimensions come from the scaled copies, while management accounts are
                // read straight from the invoice; both are spread against the title's gross value.
                FinanceiroRateioResultadoDimensao.copiarRateioCentroResultado(movimentoResultadoDimensoes, tituloPagar.getValorBruto(), tituloPagar.getMovimentoResultadoDimensoes());
                FinanceiroRateioResultadoDimensao.copiarRateioContaGerencial(nfEntrada.getMovimentoContaGerenciais(), tituloPagar.getValorBruto(), tituloPagar.getMovimentoContaGerenciais());

                tituloPagar.calcularValorLiquido();
                titulosPagar.add(tituloPagar);
            }

        });

        tituloPagarServico.salvarEmLote(titulosPagar);

        // Every entry is checked against every title, matching on origin id and type; an entry
        // with no match keeps its current destination reference.
        nfEntrada.getNfEntradaTituloPagos().forEach(p -> {
            titulosPagar.forEach(t -> {
                if (t.getDocumentoOrigemId().equals(p.getId()) && t.getDocumentoOrigemTipo() == EntidadeEnum.NOTA_FISCAL_ENTRADA_PAGAMENTO_TITULO_PAGAR.getValue()) {
                    p.setDocumentoDestinoId(t.getId());
                    p.setDocumentoDestinoTipo(EntidadeEnum.TITULO_PAGAR.getValue());
                }
            });
        });

        // The invoice is marked FECHADO before the optional settlement, whose allocation rows read
        // the destination ids set just above.
        nfEntrada.setSituacao(SituacaoEnum.FECHADO.getValue());

        if (baixarTitulo) {
            baixarTitulo(titulosPagar, nfEntrada);
        }
        return nfEntrada;
    }

    /**
     * Maps each payment link of an invoice entry to one TituloPagarPagamento of the given title,
     * copying method, account and value; an empty link list gives an empty list.
     */
    private List<TituloPagarPagamento> preencherTituloPagar(List<NFEntradaPagamentoNFEntradaTituloPagar> nfEntradaPagamentoNFEntradaTituloPagars, TituloPagar tituloPagar, boolean baixarTitulo) {
        return nfEntradaPagamentoNFEntradaTituloPagars.stream().map(pagamento -> {
            TituloPagarPagamento tituloPagarPagamento = new TituloPagarPagamento();
            tituloPagarPagamento.setTituloPagar(tituloPagar);
            tituloPagarPagamento.setSituacao(baixarTitulo ? TituloPagarStatusEnum.AUTORIZADO.getValue() : TituloPagarStatusEnum.ABERTO.getValue());
            tituloPagarPagamento.setFormaPagamento(pagamento.getFormaPagamento());
            tituloPagarPagamento.setConta(pagamento.getConta());
            tituloPagarPagamento.setValor(pagamento.getValor());
            return tituloPagarPagamento;
        }).collect(Collectors.toList());

    }

    /**
     * Titles are found per entry by the entry's id and origin type. A paid payment either stops
     * the run with ValidacaoException, when estornarTitulo is false, or is reversed before its
     * title is cancelled. estornarTitulo must not be null, and titles handled before an exception
     * have already been passed to cancelar.
     */
    public NFEntrada desfazerFinanceiro(Boolean estornarTitulo) {
        nfEntrada.getNfEntradaTituloPagos().forEach(p -> {
            List<TituloPagar> titulosPagar = tituloPagarServico.buscarPorDocumentoETipo(p.getId(), EntidadeEnum.NOTA_FISCAL_ENTRADA_PAGAMENTO_TITULO_PAGAR.getValue());

            titulosPagar.forEach(t -> {

                t.getTituloPagarPagamentos().forEach(f -> {
                    // Only payments in situation PAGO matter; rows without a payment, or with any
                    // other situation, are left alone.
                    if (Objects.nonNull(f.getPagamento()) && f.getPagamento().getSituacao() == TituloPagarStatusEnum.PAGO.getValue()) {
                        if (!estornarTitulo) {
                            throw new ValidacaoException("Operação não permitida para registros com vinculação financeira à pagamentos. Desfaça os pagamentos para realizar essa operação.");
                        }
                        estornarTitulo(f.getPagamento().getId());
                    }
                });
                if (t.getSituacao().equals(TituloPagarStatusEnum.AUTORIZADO.getValue())) {
                    throw new ValidacaoException("Operação permitida somente para registros na situação 'AUTORIZADO'.");
                }
                t.setSituacao(TituloPagarStatusEnum.AUTORIZADO.getValue());
                tituloPagarServico.cancelar(t);
            });
        });
        nfEntrada.getNfEntradaTituloPagos().forEach(p -> {
            p.setDocumentoDestinoId(null);
            p.setDocumentoDestinoTipo(null);
        });
        nfEntrada.setSituacao(SituacaoEnum.CANCELADO.getValue());
        return nfEntrada;
    }

    /**
     * The cash account is looked up first, so a missing one throws even when there is nothing to
     * pay. One Pagamento covers all titles; nothing happens when either list is empty.
     */
    public void baixarTitulo(List<TituloPagar> titulosPagar, NFEntrada nfEntrada) {
        Conta conta = contaServico.buscarPorTipo(ContaEnum.CAIXA.getValue());

        if (Objects.isNull(conta)) {
            throw new AplicacaoException("Deve informar uma conta caixa para gerar o(s) recebimento(s).");
        }

        if (!titulosPagar.isEmpty() && !nfEntrada.getNfEntradaTituloPagos().isEmpty()) {
            Pagamento pagamento = new Pagamento();
            pagamento.setCodigo(titulosPagar.get(0).getCodigo());
            pagamento.setDataMovimento(nfEntrada.getNfEntradaTituloPagos().get(0).getEmissao());
            pagamento.setSituacao(TituloPagarStatusEnum.PAGO.getValue());
            pagamento.setTitulos(titulosPagar);

            // Sums net values of invoice entries without status bit 1 set.
            BigDecimal valor = nfEntrada.getNfEntradaTituloPagos().stream()
                    .filter(m -> (m.getStatus().longValue() & 1L) == 0L)
                    .map(NFEntradaTituloPagar::getValorLiquido)
                    .reduce(BigDecimal.valueOf(0d), BigDecimal::add);

            // The payment value is the sum of net values, while each allocation row below carries
            // an entry's gross value.
            pagamento.setValor(valor);

            // Allocations use the gross value and the destination id. Entries that got no title
            // are skipped.
            List<FormaPagamentoRateioDTO> pagamentos = nfEntrada.getNfEntradaTituloPagos().stream()
                    .filter(m -> (m.getStatus().longValue() & 1L) == 0L)
                    .map(m -> new FormaPagamentoRateioDTO(new TituloPagarR(m.getDocumentoDestinoId(), ""), null, new ContaR(conta.getId()), m.getValorBruto()))
                    .collect(Collectors.toList());

            pagamento.setFormaPagamentoRateios(pagamentos);

            tituloPagarServico.inserirPagamentoRateio(pagamento);

        }
    }

    /**
     * Wraps the id in a new Pagamento and returns whatever estornarIntegracao gives back.
     */
    public Pagamento estornarTitulo(Long pagamentoId) {
        return tituloPagarServico.estornarIntegracao(new Pagamento(pagamentoId));
    }

}
