/*
 * Runs the life cycle of payable and receivable titles (TituloPagar, TituloReceber) and of the
 * baixas (Pagamento, Recebimento) that settle them. It splits a title into parcelas, inserts and
 * updates titles with their conta gerencial and resultado dimensão rateio, and moves titles and
 * baixas between the ABERTO, AUTORIZADO, PAGO, CANCELADO and ESTORNADO situations. Nearly every
 * method branches on the runtime type, TituloPagar versus TituloReceber or Pagamento versus
 * Recebimento, and hands the work to the matching repository. A title is written in a fixed order:
 * the rateio DTO lists become entities, the conta gerencial and resultado dimensão children are
 * detached from the title, the title is saved, servico.atualizarBase runs, and only then are the
 * children saved. Paying a baixa records financial, conta gerencial and centro de resultado
 * movements and pays commissions, and estornar marks those movements ESTORNADO and gives the title
 * back its saldo.
 */
package br.com.norterel.servico.erp.financeiro;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoCentroResultadoDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.comum.utilitario.RateioUtilitario;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.financeiro.FinanceiroMovimento;
import br.com.norterel.modelo.erp.financeiro.Pagamento;
import br.com.norterel.modelo.erp.financeiro.Recebimento;
import br.com.norterel.modelo.erp.financeiro.Titulo;
import br.com.norterel.modelo.erp.financeiro.TituloBaixa;
import br.com.norterel.modelo.erp.financeiro.TituloBaixaItem;
import br.com.norterel.modelo.erp.financeiro.TituloPagar;
import br.com.norterel.modelo.erp.financeiro.TituloPagarContaGerencial;
import br.com.norterel.modelo.erp.financeiro.TituloPagarContaGerencialTituloPagarCentroResultado;
import br.com.norterel.modelo.erp.financeiro.TituloPagarContaGerencialTituloPagarResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.financeiro.TituloPagarPagamento;
import br.com.norterel.modelo.erp.financeiro.TituloPagarResultadoDimensao;
import br.com.norterel.modelo.erp.financeiro.TituloPagarResultadoDimensaoCentroResultado;
import br.com.norterel.modelo.erp.financeiro.TituloPagarResultadoDimensaoResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.financeiro.TituloReceber;
import br.com.norterel.modelo.erp.financeiro.TituloReceberContaGerencial;
import br.com.norterel.modelo.erp.financeiro.TituloReceberContaGerencialTituloReceberCentroResultado;
import br.com.norterel.modelo.erp.financeiro.TituloReceberContaGerencialTituloReceberResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.financeiro.TituloReceberRecebimento;
import br.com.norterel.modelo.erp.financeiro.TituloReceberResultadoDimensao;
import br.com.norterel.modelo.erp.financeiro.TituloReceberResultadoDimensaoCentroResultado;
import br.com.norterel.modelo.erp.financeiro.TituloReceberResultadoDimensaoResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.financeiro.TransferenciaFinanceira;
import br.com.norterel.modelo.erp.financeiro.dto.FormaPagamentoDTO;
import br.com.norterel.modelo.erp.financeiro.dto.FormaPagamentoRateioDTO;
import br.com.norterel.modelo.erp.financeiro.dto.ParcelaDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.EspecieEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloPagarStatusEnum;
import br.com.norterel.modelo.erp.financeiro.movimento.Financeiro;
import br.com.norterel.modelo.erp.financeiro.movimento.centroresultado.TituloCentroResultado;
import br.com.norterel.modelo.erp.financeiro.movimento.planocontagerencial.TituloPlanoContaGerencial;
import br.com.norterel.modelo.erp.financeiro.reduzido.FormaPagamentoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.PagamentoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.RecebimentoR;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.venda.ComissaoMovimento;
import br.com.norterel.repositorio.base.comum.RepositorioBase;
import br.com.norterel.repositorio.erp.financeiro.FinanceiroMovimentacaoRepositorio;
import br.com.norterel.repositorio.erp.financeiro.PagamentoRepositorio;
import br.com.norterel.repositorio.erp.financeiro.RecebimentoRepositorio;
import br.com.norterel.repositorio.erp.financeiro.TituloPagarContaGerencialRepositorio;
import br.com.norterel.repositorio.erp.financeiro.TituloPagarRepositorio;
import br.com.norterel.repositorio.erp.financeiro.TituloPagarResultadoDimensaoRepositorio;
import br.com.norterel.repositorio.erp.financeiro.TituloReceberContaGerencialRepositorio;
import br.com.norterel.repositorio.erp.financeiro.TituloReceberRepositorio;
import br.com.norterel.repositorio.erp.financeiro.TituloReceberResultadoDimensaoRepositorio;
import br.com.norterel.servico.comum.Servico;
import br.com.norterel.servico.erp.sistema.EntidadeSequenciaServico;
import br.com.norterel.servico.erp.venda.ComissaoMovimentoServico;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import static br.com.norterel.modelo.comum.EntidadeBase.UUID;
import static br.com.norterel.modelo.comum.EntidadeBase.merge;
import static br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario.dataUTC;
import static br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario.incDay;
import static br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario.incMonth;
import static br.com.norterel.modelo.comum.utilitario.DoubleUtilitario.doubleParaString;
import static br.com.norterel.modelo.comum.utilitario.DoubleUtilitario.formatDoubleParaString;

/**
 * A Spring service whose only fields are injected collaborators, so it keeps no per-call state
 * between requests. Rows whose status has its lowest bit set (odd status) are filtered out of item
 * and title lists throughout, and the deletion methods flip that bit.
 */
@Service
public class FinanceiroPagamentoServico {

    @Autowired
    private TituloPagarRepositorio tituloPagarRepositorio;

    @Autowired
    private TituloReceberRepositorio tituloReceberRepositorio;

    @Autowired
    private PagamentoRepositorio pagamentoRepositorio;

    @Autowired
    private RecebimentoRepositorio recebimentoRepositorio;

    /**
     * Stores the financial movements written when a baixa is paid. estornar looks them up by the
     * baixa id and the PAGAMENTO or RECEBIMENTO document type and marks them ESTORNADO.
     */
    @Autowired
    private FinanceiroMovimentacaoRepositorio financeiroMovimentacaoRepositorio;

    @Autowired
    private TituloPagarContaGerencialRepositorio tituloPagarContaGerencialRepositorio;

    @Autowired
    private TituloReceberContaGerencialRepositorio tituloReceberContaGerencialRepositorio;

    /**
     * Saves the resultado dimensão rows detached from a TituloPagar. inserirRateioDimensao runs it
     * before the conta gerencial rows, which point at those rows' centros de resultado.
     */
    @Autowired
    private TituloPagarResultadoDimensaoRepositorio tituloPagarResultadoDimensaoRepositorio;

    @Autowired
    private TituloReceberResultadoDimensaoRepositorio tituloReceberResultadoDimensaoRepositorio;

    /**
     * Receives one TituloCentroResultado per paid baixa item, built from the item's percentual,
     * the title, CONFIRMADO and the DEBITO or CREDITO natureza.
     */
    @Autowired
    private CentroResultadoMovimentoServico centroResultadoMovimentoServico;

    /**
     * Declared as ContaGerencialMovimentoServico. inserirPlanoContaGerencialMovimento sends it one
     * TituloPlanoContaGerencial per paid baixa item.
     */
    @Autowired
    private ContaGerencialMovimentoServico planoContaGerencialMovimentoServico;

    /**
     * Looked up by title id and TITULO_PAGAR or TITULO_RECEBER type. Commissions are paid in lot
     * after a title takes part in a paid baixa and undone in lot after an estorno.
     */
    @Autowired
    private ComissaoMovimentoServico comissaoMovimentoServico;

    /**
     * Queried for forms of the DINHEIRO especie. The first one returned becomes the forma de
     * pagamento of transfer and externally supplied financial movements.
     */
    @Autowired
    private FormaPagamentoServico formaPagamentoServico;

    /**
     * Incremented after each new title insert and after each new baixa insert.
     */
    @Autowired
    private EntidadeSequenciaServico entidadeSequenciaServico;

    /**
     * Monta as parcelas por quantidades de dias de frequencia ou mensalmente ex:
     * frequencia 10, 4 parcelas, 10/20/30/40, ou entao 4 parcelas mensal,
     * 10/11/12/13 sobrando ou faltando valores para completar o total, cai na ultima parcela.
     */
    List<ParcelaDTO> gerarParcelasSimplificada(Titulo entidade) {
        // The checks run in this order and the first failure throws: a positive valorLiquido, a
        // positive parcela count, a count other than one, and a day interval when the plan is not
        // monthly. The value test goes through doubleValue, so 0.01 passes and 0 or a negative
        // value fails.
        if (entidade.getValorLiquido().doubleValue() <= 0) throw new AplicacaoException("O valor deve ser informado!");
        if (entidade.getParcelamento().getNumeroParcela().intValue() <= 0)
            throw new AplicacaoException("Informe o número de parcelas!");
        // A count of one is refused here, so a list that reaches the split always has at least two
        // parcelas.
        if (entidade.getParcelamento().getNumeroParcela() == 1)
            throw new AplicacaoException("Para a opção de parcelamento o número de parcelas devem ser maior que 1 (um)!");
        // intervaloDia is needed only on the day-step path. With mensal set it may be zero,
        // because it is never read there.
        if (!entidade.getParcelamento().getMensal() && entidade.getParcelamento().getIntervaloDia() <= 0)
            throw new AplicacaoException("Quando a opção de parcelamento mensal não estiver marcada, é obrigatório informar o campo dias!");

        final int count = entidade.getParcelamento().getNumeroParcela();
        final int day = entidade.getParcelamento().getIntervaloDia();
        // The division is rounded HALF_EVEN to two places. For a valorLiquido of 100.00 and 3
        // parcelas, each parcela is 33.33.
        final BigDecimal valorParcela = entidade.getValorLiquido().divide(BigDecimal.valueOf(count), 2, RoundingMode.HALF_EVEN);
        // This is the rounding remainder that the last parcela absorbs. With the numbers above,
        // 100.00 − 33.33 × 3 = 0.01, so the parcelas are 33.33, 33.33 and 33.34, and their sum
        // equals valorLiquido again, which salvarEmLote requires. The remainder can be negative:
        // 200.00 / 3 gives 66.67 three times, a difference of −0.01, and a last parcela of 66.66.
        final BigDecimal diferenca = entidade.getValorLiquido().subtract(valorParcela.multiply(BigDecimal.valueOf(count)));
        List<ParcelaDTO> parcelas = new ArrayList<>();
        // This holds the title's own emissão Calendar. Every parcela gets it unchanged as emissão
        // and competência when mesmaEmissao or mesmaCompetencia is set.
        Calendar emissaoPadrao = entidade.getEmissao();
        // These day-of-month numbers of the title's original vencimento and emissão are passed to
        // incMonth on every monthly step. They come from the original dates, not from the previous
        // parcela's date.
        int diaDoVencimento = entidade.getVencimento().get(Calendar.DATE);
        int diaDaEmissao = entidade.getEmissao().get(Calendar.DATE);

        // Locals captured by the forEach lambda must be effectively final, so the previous
        // parcela's dates are carried between iterations inside these holders.
        AtomicReference<Calendar> emissaoBase = new AtomicReference<>();
        AtomicReference<Calendar> vencimentoBase = new AtomicReference<>();

        IntStream.range(0, count).forEach(i -> {
            Calendar proximaEmissao, proximoVencimento;
            // The first parcela keeps the title's own emissão and vencimento, and only later
            // parcelas are stepped forward.
            if (i == 0) {
                emissaoBase.getAndSet(entidade.getEmissao());
                vencimentoBase.getAndSet(entidade.getVencimento());

                // Calendar is mutable, so each parcela gets its own clone. This keeps the title's
                // dates and the dates already given to earlier parcelas from changing when the
                // next step is computed.
                proximaEmissao = clonarCalendar(emissaoBase);
                proximoVencimento = clonarCalendar(vencimentoBase);
            } else {
                Calendar baseEmissao = clonarCalendar(emissaoBase);
                Calendar baseVencimento = clonarCalendar(vencimentoBase);

                // Each later date is computed from a clone of the previous parcela's date, so the
                // steps build on one another. Monthly plans use incMonth with the original day of
                // month, and the others use incDay with intervaloDia.
                proximaEmissao = entidade.getParcelamento().getMensal() ? incMonth(baseEmissao, diaDaEmissao) : incDay(baseEmissao, day);
                proximoVencimento = entidade.getParcelamento().getMensal() ? incMonth(baseVencimento, diaDoVencimento) : incDay(baseVencimento, day);
            }

            // Stores this parcela's dates as the base for the next iteration. At i == 0 this
            // replaces the title's own Calendar with its clone, so later steps never touch the
            // title's object.
            emissaoBase.getAndSet(proximaEmissao);
            vencimentoBase.getAndSet(proximoVencimento);

            // The parcela code is the title code, a slash and a 1-based index. A title coded
            // "NF10" with three parcelas yields "NF10/1", "NF10/2" and "NF10/3".
            String codigo = entidade.getCodigo().concat("/").concat(Integer.toString((i + 1)));
            // The last index (count − 1) receives valorParcela plus the rounding difference. The
            // stepped vencimento is passed for three consecutive date arguments, and emissão and
            // competência fall back to the title's emissão when the matching "mesma" flag is set.
            parcelas.add(new ParcelaDTO(
                    codigo,
                    entidade.getPessoa(),
                    entidade.getEstabelecimento(),
                    (i != count - 1 ? valorParcela : valorParcela.add(diferenca)),
                    (entidade.getParcelamento().getMesmaEmissao() ? emissaoPadrao : proximaEmissao),
                    proximoVencimento,
                    proximoVencimento,
                    proximoVencimento,
                    (entidade.getParcelamento().getMesmaCompetencia() ? emissaoPadrao : proximaEmissao)
            ));
        });
        // Nothing is persisted here. salvarEmLote later reads the parcelas from the title and
        // turns each one into its own title.
        return parcelas;
    }

    /**
     * Salva todas as parcelas.
     */
    @Transactional
    public List<Titulo> salvarEmLote(Titulo entidade, Servico servico) {
        // Parcelas must already be on the title, normally produced by gerarParcelasSimplificada. A
        // null or empty list is rejected before any title is built.
        if (Objects.isNull(entidade.getParcelas()) || entidade.getParcelas().isEmpty())
            throw new AplicacaoException("Primeiro deve gerar as parcelas e em seguida selecione a opção salvar.");

        // The parcela values are summed from zero. compareTo ignores scale, so a total of 100.00
        // matches a valorLiquido of 100, while 99.99 against 100.00 throws with both values
        // formatted in the message.
        BigDecimal totalParcelas = entidade
                .getParcelas()
                .stream()
                .map(ParcelaDTO::getValor)
                .reduce(BigDecimal.valueOf(0D), BigDecimal::add);

        if (totalParcelas.compareTo(entidade.getValorLiquido()) != 0) {
            throw new AplicacaoException(String.format("O somatório da(s) parcela(s) %s, diverge do valor informado: %s",
                    doubleParaString(totalParcelas.doubleValue()),
                    doubleParaString(entidade.getValorLiquido().doubleValue())));
        }

        List<Titulo> titulos = new ArrayList<>();

        // All titles are built in memory first and inserted only afterwards, so a parcela that
        // fails while being built leaves nothing inserted.
        entidade.getParcelas().forEach(f -> {
            // Each new title has the same concrete type as the source title, which decides the
            // repository, the item lists and the rateio classes used from here on.
            Titulo titulo = isTituloPagar(entidade) ? new TituloPagar() : new TituloReceber();

            // merge is called with the source title first and the new title second. The
            // parcela-specific fields set below then take the place of whatever the source
            // carried.
            merge(entidade, titulo);
            titulo.setUuid(UUID());
            titulo.setCodigo(f.getCodigo());
            titulo.setValorLiquido(f.getValor());
            // saldo, valorBruto and valorLiquido all start at the parcela value because nothing of
            // it has been paid yet. Since bruto equals liquido, inserir's validateValorLiquido
            // passes only if the title's juros, multa, acréscimo and desconto net to zero. For
            // example, juros 2 with desconto 2 passes, and juros 2 alone fails.
            titulo.setSaldo(f.getValor());
            titulo.setValorBruto(f.getValor());
            titulo.setEmissao(f.getEmissao());
            titulo.setVencimento(f.getVencimento());
            titulo.setVencimentoReal(f.getVencimentoReal());
            titulo.setPrevisao(f.getPrevisao());
            titulo.setCompetencia(f.getCompetencia());
            titulo.setEstabelecimento(f.getEstabelecimento());
            // Every generated parcela starts ABERTO, whatever situation the source title had.
            titulo.setSituacao(TituloPagarStatusEnum.ABERTO.getValue());

            // The payment or receipt items must be re-parented and revalued for this parcela
            // before its rateio values are recomputed and the title is inserted.
            clonarPagamentosEhRecebimentos(titulo);
            // The rateio values are recomputed from the percentuals against this parcela's
            // valorLiquido, because the values copied from the source were computed for the full
            // amount.
            calculaPercentualContaGerencialEhCentroResultado(titulo);
            titulos.add(titulo);
        });

        // Each title goes through inserir with the same servico. Its validations and its sequence
        // increment therefore apply once per parcela, in list order.
        titulos.forEach(f -> inserir(f, servico));
        return titulos;
    }

    /**
     * Prepares the payment or receipt items of a freshly built parcela title. Each existing item
     * is changed in place (id cleared, new UUID, pointed at this title, valor set to the title's
     * valorLiquido) and then merged into a new object. The title's list is replaced by the new
     * objects, so the parcela carries unsaved items with no id.
     */
    private void clonarPagamentosEhRecebimentos(Titulo titulo) {
        if (isTituloPagar(titulo)) {
            List<TituloPagarPagamento> pagamentos = new ArrayList<>();

            ((TituloPagar) titulo).getTituloPagarPagamentos().forEach(t -> {
                TituloPagar tituloPagar = ((TituloPagar) titulo);
                t.setId(null);
                t.setUuid(UUID());
                t.setTituloPagar(tituloPagar);
                // Every item is set to the whole parcela value, not to a share of it. With a 33.33
                // parcela, each of its items becomes 33.33 regardless of what it held before.
                t.setValor(titulo.getValorLiquido());

                TituloPagarPagamento tituloPagarPagamento = new TituloPagarPagamento();

                // The altered item is merged into a new instance, and only that instance goes into
                // the replacement list. The list set on the title therefore holds objects distinct
                // from the ones iterated.
                merge(t, tituloPagarPagamento);

                pagamentos.add(tituloPagarPagamento);
            });

            ((TituloPagar) titulo).setTituloPagarPagamentos(pagamentos);
        } else {
            // This is the same preparation for TituloReceber: the recebimento items are
            // re-parented, revalued to the parcela value and rebuilt as new objects.
            List<TituloReceberRecebimento> recebimentos = new ArrayList<>();

            ((TituloReceber) titulo).getTituloReceberRecebimentos().forEach(t -> {
                TituloReceber tituloReceber = ((TituloReceber) titulo);
                t.setId(null);
                t.setUuid(UUID());
                t.setTituloReceber(tituloReceber);
                t.setValor(titulo.getValorLiquido());

                TituloReceberRecebimento tituloReceberRecebimento = new TituloReceberRecebimento();

                merge(t, tituloReceberRecebimento);

                recebimentos.add(tituloReceberRecebimento);
            });

            ((TituloReceber) titulo).setTituloReceberRecebimentos(recebimentos);
        }
    }

    /**
     * Recomputes the rateio DTO values of one title from their percentuals. The conta gerencial
     * and resultado dimensão values are shares of valorLiquido, and the distribution rule and
     * centro de resultado values are shares of their resultado dimensão's value.
     */
    private void calculaPercentualContaGerencialEhCentroResultado(Titulo titulo) {
        titulo.getMovimentoContaGerenciais().forEach(f -> {
            f.setUuid(UUID());
            // valorLiquido is divided by 100 to four decimal places (HALF_EVEN) and then
            // multiplied by the percentual. For 250.00 and 40%, 250.00 / 100 = 2.5000 and 2.5000 ×
            // 40 = 100.0000. Because the quotient is cut at four places, a value such as 10.005
            // gives 0.1000 (HALF_EVEN), which slightly understates the share.
            f.setValor(titulo.getValorLiquido().divide(BigDecimal.valueOf(100), 4, RoundingMode.HALF_EVEN).multiply(f.getPercentual()));
        });

        titulo.getMovimentoResultadoDimensoes().forEach(f -> {
            // The resultado dimensão's share is kept in valorParcela so its distribution rules and
            // centros de resultado are computed as percentages of it, not of the title.
            final BigDecimal valorParcela = titulo.getValorLiquido().divide(BigDecimal.valueOf(100), 4, RoundingMode.HALF_EVEN).multiply(f.getPercentual());

            f.setUuid(UUID());
            f.setValor(valorParcela);

            f.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().forEach(r -> {
                r.setUuid(UUID());
                // The distribution rule value is stored as a double. The percentual goes through
                // doubleValue into BigDecimal.valueOf, and the product is converted back with
                // doubleValue. For a dimension value of 100.0000 and 25%, 1.0000 × 25 gives 25.0.
                r.setValor(
                        valorParcela
                                .divide(BigDecimal.valueOf(100), 4, RoundingMode.HALF_EVEN)
                                .multiply(BigDecimal.valueOf(r.getPercentual().doubleValue()))
                                .doubleValue()
                );
            });

            // Centro de resultado values stay BigDecimal, computed as the same
            // percent-of-dimension share. For 100.0000 and 30%, the value is 30.0000.
            f.getMovimentoResultadoDimensaoCentroResultados().forEach(c -> {
                BigDecimal valorCentroResultado = valorParcela
                        .divide(BigDecimal.valueOf(100), 4, RoundingMode.HALF_EVEN)
                        .multiply(c.getPercentual());
                c.setUuid(UUID());
                c.setValor(valorCentroResultado);
            });
        });
    }

    /**
     * gerarMovimentacaoFinanceira reads it to flip the natureza of transfer movements. With
     * INSERIR, entradas are CREDITO and saídas DEBITO. With ESTORNAR, the reverse.
     */
    enum TipoEnum {

        INSERIR,
        ESTORNAR
    }

    /**
     * Salvar um unico titulo.
     */
    @Transactional
    public Titulo inserir(Titulo entidade, Servico servico) {
        // The arithmetic check runs first, so a mismatched total is rejected before any rateio
        // conversion changes the title's lists.
        validateValorLiquido(entidade);
        /**
         * Popula CentroResultados ou ContasGerencias
         * com base no objeto "Movimento".
         */
        if (isTituloPagar(entidade)) {
            carregarRateioDimensaoDoDTO((TituloPagar) entidade);
        } else {
            carregarRateioDimensaoDoDTO((TituloReceber) entidade);
        }

        // The definir calls detach the conta gerencial and resultado dimensão rows from the title
        // and return them. The title is therefore inserted without them, and they are saved by
        // inserirRateioDimensao after the title has been written.
        List<?> tituloContaGerencial, tituloResultadoDimensao;

        // The conta gerencial call must come first. It adds each conta gerencial's nested
        // resultado dimensões to the title's resultado dimensão list, and the following call then
        // collects and detaches that whole list, nested rows included.
        if (isTituloPagar(entidade)) {
            tituloContaGerencial = definirTituloPagarContaGerencialResultadoDimensaoDistribuicao((TituloPagar) entidade);
            tituloResultadoDimensao = definirTituloPagarResultadoDimensao((TituloPagar) entidade);
        } else {
            tituloContaGerencial = definirTituloReceberContaGerencialResultadoDimensaoDistribuicao((TituloReceber) entidade);
            tituloResultadoDimensao = definirTiuloReceberResultadoDimensao((TituloReceber) entidade);
        }

        // The moeda check comes after the rateio rows were already detached. A title rejected here
        // returns with its conta gerencial and resultado dimensão lists emptied.
        if (Objects.isNull(entidade.getMoeda())) throw new ValidacaoException("Moeda não foi informada.");

        // A new title owes its whole value, so saldo is reset to valorLiquido whatever the caller
        // sent.
        entidade.setSaldo(entidade.getValorLiquido());

        // Items marked as excluded that were never saved are dropped before the insert.
        removeItemExcluidoComIDIgualANulo(entidade);

        // The user is taken from servico.retornaUsuarioLogado only when the caller left it null,
        // so a user already set on the title is kept.
        if (Objects.isNull(entidade.getUsuario())) {
            final UsuarioR usuario = new UsuarioR(servico.retornaUsuarioLogado().getId());
            entidade.setUsuario(usuario);
        }

        // The title row is written through the repository that matches its concrete type.
        if (isTituloPagar(entidade)) {
            tituloPagarRepositorio.inserir((TituloPagar) entidade);
        } else {
            tituloReceberRepositorio.inserir((TituloReceber) entidade);
        }

        // servico.atualizarBase runs after the insert and before the children are saved.
        servico.atualizarBase(entidade);

        // Resultado dimensões are saved before conta gerencial rows, and each row is inserted or
        // updated depending on whether it has an id.
        inserirRateioDimensao(entidade, tituloResultadoDimensao, tituloContaGerencial);

        // The entity sequence advances only after the title and its rateio rows were written, so
        // an exception earlier in the method leaves it unchanged.
        entidadeSequenciaServico.incrementarEntidadeSequencia(entidade);

        return entidade;
    }

    /**
     * Salva o titulo na situacao aberto.
     */
    public Titulo salvarEmAberto(final Titulo entidade, Servico servico) {
        // The situation is forced to ABERTO before saving. A title with an id goes through
        // atualizar, and one without goes through inserir.
        entidade.setSituacao(TituloPagarStatusEnum.ABERTO.getValue());
        return Objects.nonNull(entidade.getId()) ? atualizar(entidade, servico) : inserir(entidade, servico);
    }

    public TituloBaixa salvarEmAberto(TituloBaixa entidadeBaixa, Servico servico) {
        // The baixa is forced to ABERTO. A new baixa goes through
        // salvarPagamentoRecebimentoRascunhoOuEmAberto, which gives that situation to the items it
        // links, and an existing one is merged and updated.
        entidadeBaixa.setSituacao(TituloPagarStatusEnum.ABERTO.getValue());

        return Objects.nonNull(entidadeBaixa.getId()) ?
                atualizar(entidadeBaixa, servico)
                : salvarPagamentoRecebimentoRascunhoOuEmAberto(entidadeBaixa, servico);
    }


    /**
     * Authorizes a title in one step. The title must be ABERTO with rateio information, it is
     * saved, its stored item ids are copied back by UUID, and then it is validated, set to
     * AUTORIZADO and updated again.
     */
    public Titulo salvarEAutorizar(final Titulo entidade, Servico servico) {
        // The check runs on the incoming object before it is saved, so a title that is not ABERTO
        // or lacks rateio is refused with nothing written.
        verificaAutorizacao(entidade);
        if (Objects.isNull(entidade.getId())) {
            inserir(entidade, servico);
        } else {
            atualizar(entidade, servico);
        }
        // The title is reloaded through servico so the ids given to its items by the save can be
        // found by UUID.
        Titulo tituloPersistido = (Titulo) servico.buscarPorId(entidade.getId());
        // The incoming items with null id receive the ids of their stored copies. The second
        // atualizar inside validarEAutorizar then works with the ids of the stored rows.
        if (entidade instanceof TituloReceber) {
            adicionaIdTituloReceber(tituloPersistido, entidade);
        } else {
            adicionaIdTituloPagar(tituloPersistido, entidade);
        }
        // The incoming title is passed as both the checked and the merged object. The ABERTO check
        // applies to it, and its own situation becomes AUTORIZADO before the update.
        validarEAutorizar(entidade, entidade, servico);
        return entidade;
    }

    /**
     * Pairs each stored item with each incoming item (a nested loop, stored count × incoming count
     * comparisons). The id is copied only on a UUID match where the stored item has an id and the
     * incoming one does not, so ids already present are never overwritten.
     */
    private void adicionaIdTituloReceber(Titulo responseBaixaPersisted, Titulo entidade) {
        ((TituloReceber) responseBaixaPersisted).getTituloReceberRecebimentos().forEach(trr ->
                ((TituloReceber) entidade).getTituloReceberRecebimentos().forEach(trrs -> {
                    if (trr.getUuid().equals(trrs.getUuid())
                            && trr.getId() != null
                            && trrs.getId() == null) {
                        trrs.setId(trr.getId());
                    }
                }));
    }

    /**
     * This is the same UUID-based id copy for TituloPagarPagamento items.
     */
    private void adicionaIdTituloPagar(Titulo responseBaixaPersisted, Titulo entidade) {
        ((TituloPagar) responseBaixaPersisted).getTituloPagarPagamentos().forEach(trr ->
                ((TituloPagar) entidade).getTituloPagarPagamentos().forEach(trrs -> {
                    if (trr.getUuid().equals(trrs.getUuid())
                            && trr.getId() != null
                            && trrs.getId() == null) {
                        trrs.setId(trr.getId());
                    }
                }));
    }

    /**
     * Only a baixa without id is saved first, through the path that stores it ABERTO. autorizar
     * then sets AUTORIZADO on the incoming baixa, merges it into the stored one and updates it.
     * The incoming object is returned, not the stored one.
     */
    public TituloBaixa salvarEAutorizar(TituloBaixa entidade, Servico servico) {
        if (Objects.isNull(entidade.getId()))
            salvarPagamentoRecebimentoRascunhoOuEmAberto(entidade, servico);

        this.autorizar(entidade, servico);

        return entidade;
    }

    /**
     * Autoriza a baixa buscada pelo id.
     */
    public TituloBaixa autorizarLote(TituloBaixa entidade, Servico servico) {
        // The baixa is reloaded by id, so the situation checked is the stored one and fields sent
        // by the caller other than the id are ignored.
        TituloBaixa _baixa = (isPagamento(entidade)
                ? pagamentoRepositorio.buscarPorId(entidade.getId())
                : recebimentoRepositorio.buscarPorId(entidade.getId()));

        // The baixa must be ABERTO. Because the reloaded baixa has an id, salvarEAutorizar skips
        // the insert and goes straight to authorization.
        verificaAutorizacao(_baixa);
        salvarEAutorizar(_baixa, servico);
        return _baixa;
    }

    public TituloBaixa desautorizarLote(TituloBaixa entidade, Servico servico) {
        // The baixa is reloaded and forced back to ABERTO with no check of its current situation,
        // then merged into itself and updated through atualizarBase.
        TituloBaixa _baixa = (isPagamento(entidade)
                ? pagamentoRepositorio.buscarPorId(entidade.getId())
                : recebimentoRepositorio.buscarPorId(entidade.getId()));

        _baixa.setSituacao(TituloPagarStatusEnum.ABERTO.getValue());
        this.atualizar(_baixa, servico);
        return _baixa;
    }

    /**
     * Atualiza o titulo.
     */
    public Titulo atualizar(final Titulo entidade, Servico servico) {
        // Passing the title's own id makes atualizarBase reload that row and merge this object
        // into it.
        return atualizarBase(entidade.getId(), entidade, servico);
    }

    public TituloBaixa atualizar(TituloBaixa entidadeBaixa, Servico servico) {
        return atualizarBase(entidadeBaixa.getId(), entidadeBaixa, servico);
    }

    /**
     * Updates a stored title from an altered copy. The rateio DTOs are converted, the stored title
     * is loaded, its reversed items are dropped, the saldo is checked, the copy is merged in, the
     * rateio rows are detached, the user is set, the title is saved, servico.atualizarBase runs,
     * and the rateio rows are saved.
     */
    protected Titulo atualizarBase(Long id, Titulo tituloAlterado, Servico servico) {
        // The arithmetic check runs on the altered copy before anything is loaded, so a mismatched
        // total leaves the stored title unchanged.
        validateValorLiquido(tituloAlterado);
        if (isTituloPagar(tituloAlterado)) {
            carregarRateioDimensaoDoDTO((TituloPagar) tituloAlterado);
        } else
            carregarRateioDimensaoDoDTO((TituloReceber) tituloAlterado);

        // The stored title is loaded with the repository chosen from the altered copy's type.
        final Titulo titulo = getRepositorio(tituloAlterado).buscarPorId(id);

        // Items in ESTORNADO are removed from the loaded title's list before the merge, so the
        // updated title carries only items not in that situation.
        if (isTituloPagar(tituloAlterado)) {
            ((TituloPagar) titulo).getTituloPagarPagamentos().removeIf(f -> f.getSituacao() == TituloPagarStatusEnum.ESTORNADO.getValue());
        } else {
            ((TituloReceber) titulo).getTituloReceberRecebimentos().removeIf(f -> f.getSituacao() == TituloPagarStatusEnum.ESTORNADO.getValue());
        }

        // The saldo check must run before merge. Afterwards both objects would hold the same
        // valorLiquido, and a changed value could no longer be detected.
        alterarSaldo(tituloAlterado, titulo);

        // The altered copy is the first argument and the stored title the second. From here on,
        // every step works on the stored object.
        merge(tituloAlterado, titulo);

        List<?> tituloContaGerencial, tituloResultadoDimensao;

        // The rateio rows are detached from the stored, merged title, not from the altered copy,
        // and are saved after the title by inserirRateioDimensao.
        if (isTituloPagar(tituloAlterado)) {
            tituloContaGerencial = definirTituloPagarContaGerencialResultadoDimensaoDistribuicao((TituloPagar) titulo);
            tituloResultadoDimensao = definirTituloPagarResultadoDimensao((TituloPagar) titulo);
        } else {
            tituloContaGerencial = definirTituloReceberContaGerencialResultadoDimensaoDistribuicao((TituloReceber) titulo);
            tituloResultadoDimensao = definirTiuloReceberResultadoDimensao((TituloReceber) titulo);
        }

        // Conta gerencial movements without an estabelecimento receive the title's estabelecimento
        // before the save.
        inserirEstabelecimentoNoPlanoContaGerencialMovimento(titulo);

        // Unlike inserir, every update overwrites the user with the currently logged-in user.
        final UsuarioR usuario = new UsuarioR(servico.retornaUsuarioLogado().getId());
        titulo.setUsuario(usuario);

        if (isTituloPagar(tituloAlterado)) {
            tituloPagarRepositorio.atualizar((TituloPagar) titulo);
        } else {
            tituloReceberRepositorio.atualizar((TituloReceber) titulo);
        }

        // servico.atualizarBase runs between the title update and the rateio save, the same order
        // inserir uses.
        servico.atualizarBase(titulo);

        inserirRateioDimensao(titulo, tituloResultadoDimensao, tituloContaGerencial);

        return titulo;
    }

    /**
     * Reloads the stored baixa, merges the altered one into it, updates it through the typed
     * repository and returns whatever servico.atualizarBase returns, cast to TituloBaixa.
     */
    protected TituloBaixa atualizarBase(Long id, TituloBaixa tituloBaixaAlterado, Servico servico) {
        TituloBaixa tituloBaixa = getRepositorio(tituloBaixaAlterado).buscarPorId(id);
        // copy data
        merge(tituloBaixaAlterado, tituloBaixa);

        if (isPagamento(tituloBaixa)) {
            tituloBaixa = pagamentoRepositorio.atualizar((Pagamento) tituloBaixa);
        } else {
            tituloBaixa = recebimentoRepositorio.atualizar((Recebimento) tituloBaixa);
        }
        tituloBaixa = (TituloBaixa) servico.atualizarBase(tituloBaixa);
        return tituloBaixa;
    }

    /**
     * Each title is reloaded by id and must be ABERTO in its stored form. The titles are processed
     * in list order, so if a later one fails the check, the earlier ones have already had their
     * status flipped.
     */
    public <E extends Titulo> void deletar(List<E> titulos) {
        titulos.forEach(p -> {
            final Titulo titulo = getRepositorio(p).buscarPorId(p.getId());
            if (titulo.getSituacao() != TituloPagarStatusEnum.ABERTO.getValue())
                throw new ValidacaoException("Operação permitida somente para registros na situação 'ABERTO'.");
            // XOR with 1 flips the lowest bit of status (0 to 1, 1 to 0), so calling this twice on
            // the same title restores it. An odd status is what getTituloItens and
            // removeItemExcluidoComIdIgualANuloPagamento filter out.
            titulo.setStatus(titulo.getStatus() ^ 1);
        });
    }

    /**
     * The baixa version of deletar accepts RASCUNHO as well as ABERTO and flips the same status
     * bit on the stored baixa.
     */
    public <E extends TituloBaixa> void _deletar(List<E> titulosBaixa) {
        titulosBaixa.forEach(p -> {

            final TituloBaixa tituloBaixa = getRepositorio(p).buscarPorId(p.getId());
            // Any situation other than the two allowed ones, such as AUTORIZADO or PAGO, stops the
            // loop with an exception.
            if (tituloBaixa.getSituacao() != TituloPagarStatusEnum.ABERTO.getValue() &&
                    tituloBaixa.getSituacao() != TituloPagarStatusEnum.RASCUNHO.getValue()) {
                throw new ValidacaoException("Operação permitida somente para registros na situação 'RASCUNHO/ABERTO'.");
            }

            tituloBaixa.setStatus(tituloBaixa.getStatus() ^ 1);
        });
    }

    /**
     * Autoriza o titulo, que deve estar na situacao aberto.
     */
    @Transactional
    public Titulo autorizar(Titulo entidade, Servico servico) {
        // The stored title is the one checked for ABERTO. The incoming title is then set to
        // AUTORIZADO and merged onto it before the update.
        Titulo titulo = getRepositorio(entidade).buscarPorId(entidade.getId());
        return validarEAutorizar(titulo, entidade, servico);
    }

    /**
     * Desautorizado a entidade.
     */
    @Transactional
    public Titulo desautorizar(Titulo entidade, Servico servico) {
        // The check runs first, so a title that already has a positive paid amount cannot return
        // to ABERTO.
        validateBaixaParcial(entidade);

        Titulo titulo = getRepositorio(entidade).buscarPorId(entidade.getId());
        // The reloaded title goes back to ABERTO regardless of its current situation and is then
        // updated through atualizarBase with all of its checks.
        titulo.setSituacao(TituloPagarStatusEnum.ABERTO.getValue());
        atualizar(titulo, servico);
        return titulo;
    }

    /**
     * The first argument is checked and updated, and the second is marked AUTORIZADO and merged
     * onto it. When both are the same object, as in salvarEAutorizar, the merge copies the title
     * onto itself.
     */
    private Titulo validarEAutorizar(Titulo entidade, Titulo entidadeAlterada, Servico servico) {
        validarTituloParaPagamento(entidade, Boolean.FALSE);
        entidadeAlterada.setSituacao(TituloPagarStatusEnum.AUTORIZADO.getValue());
        merge(entidadeAlterada, entidade);
        atualizar(entidade, servico);
        return entidade;
    }

    public TituloBaixa autorizar(TituloBaixa entidade, Servico servico) {
        // The incoming baixa is marked AUTORIZADO before the merge so the stored copy takes that
        // situation. No situation check happens here, and the caller returns the incoming object.
        entidade.setSituacao(TituloPagarStatusEnum.AUTORIZADO.getValue());
        final TituloBaixa titulo = getRepositorio(entidade).buscarPorId(entidade.getId());
        merge(entidade, titulo);
        atualizar(titulo, servico);
        return entidade;
    }

    public Titulo cancelar(Titulo entidade, Servico servico) {
        // The title is replaced by its stored version, so only the id of the argument is used.
        entidade = getRepositorio(entidade).buscarPorId(entidade.getId());
        // Any situation except PAGO may be cancelled, including one already CANCELADO.
        verificaCancelar(entidade);

        entidade.setSituacao(TituloPagarStatusEnum.CANCELADO.getValue());

        // Cancelling still goes through atualizarBase, so validateValorLiquido and the saldo
        // checks must pass on the stored title.
        atualizar(entidade, servico);

        return entidade;
    }

    /**
     * Saves a new baixa without paying it. It links each title's unsaved active items to the baixa
     * and gives them the baixa's situation, but it neither checks saldo nor writes movements. It
     * expects a baixa without id, because repositorio.inserir is always called.
     */
    public TituloBaixa salvarPagamentoRecebimentoRascunhoOuEmAberto(TituloBaixa tituloBaixa, Servico servico) {
        // Titles with an odd status are dropped from the baixa first, so the emptiness check below
        // sees only the active ones.
        removeItemExcluidoComIdIgualANuloPagamento(tituloBaixa);

        // At least one forma de pagamento rateio is required. The message names pagamento or
        // recebimento according to the baixa type.
        if (Objects.isNull(tituloBaixa.getFormaPagamentoRateios()) || tituloBaixa.getFormaPagamentoRateios().isEmpty()) {
            String msgErro = isPagamento(tituloBaixa) ? "Nenhum pagamento foi informado" : "Nenhum recebimento foi informado";
            throw new ValidacaoException(msgErro);
        }

        List<? extends Titulo> titulos = isPagamento(tituloBaixa)
                ? ((Pagamento) tituloBaixa).getTitulos()
                : ((Recebimento) tituloBaixa).getTitulos();

        if (Objects.isNull(titulos) || titulos.isEmpty()) {
            String msgErro = isPagamento(tituloBaixa) ? "Nenhum título a pagar foi informado" : "Nenhum título a receber foi informado";
            throw new ValidacaoException(msgErro);
        }

        // The rateio runs on the baixa before it is saved. The items with no id that the following
        // loop links to the baixa are expected to come from this step.
        if (isPagamento(tituloBaixa)) {
            RateioUtilitario.ratearPagamentos((Pagamento) tituloBaixa);
        } else {
            RateioUtilitario.ratearRecebimento((Recebimento) tituloBaixa);
        }

        RepositorioBase repositorio = isPagamento(tituloBaixa) ? pagamentoRepositorio : recebimentoRepositorio;
        // The baixa's user is always the logged-in user of the repository chosen by type, built
        // with a null second argument and 0 as the third.
        tituloBaixa.setUsuario(new UsuarioR(repositorio.retornaUsuarioLogado().getId(), null, 0L));
        repositorio.inserir(tituloBaixa);

        // The sequence advances once per saved baixa, before the titles are touched.
        entidadeSequenciaServico.incrementarEntidadeSequencia(tituloBaixa);
        // For each title, only its unsaved active items take the baixa's situation and a reference
        // to the new baixa id, and then the title is saved through atualizar.
        for (Titulo titulo : titulos) {

            List<TituloBaixaItem> tituloItens = getTituloItens(titulo).stream().filter(i -> Objects.isNull(i.getId())).collect(Collectors.toList());
            // Only the items this baixa's rateio added (active, not yet stored) take the baixa's
            // situation; items of earlier baixas keep theirs.
            tituloItens.forEach(tituloBaixaItem -> tituloBaixaItem.setSituacao(tituloBaixa.getSituacao()));

            if (isTituloPagar(titulo)) {
                TituloPagar tituloPagarAux = ((TituloPagar) titulo);
                // This loop covers the title's full item list and sets the situation and the
                // link to this baixa only on the items selected above.
                for (TituloPagarPagamento tituloPagarPagamento : tituloPagarAux.getTituloPagarPagamentos()) {
                    // The isPagamento check pairs a TituloPagar with a Pagamento. A TituloPagar
                    // inside a Recebimento gets no link here.
                    if (isPagamento(tituloBaixa) && tituloItens.contains(tituloPagarPagamento)) {
                        tituloPagarPagamento.setSituacao(tituloBaixa.getSituacao());
                        tituloPagarPagamento.setPagamento(new PagamentoR(tituloBaixa.getId()));
                    }
                }

            } else {
                TituloReceber tituloReceberAux = ((TituloReceber) titulo);
                for (TituloReceberRecebimento tituloReceberRecebimento : tituloReceberAux.getTituloReceberRecebimentos()) {
                    if (!isPagamento(tituloBaixa) && tituloItens.contains(tituloReceberRecebimento)) {
                        tituloReceberRecebimento.setSituacao(tituloBaixa.getSituacao());
                        tituloReceberRecebimento.setRecebimento(new RecebimentoR(tituloBaixa.getId()));
                    }
                }

            }
            // atualizar runs the full update path, so the title must still pass
            // validateValorLiquido and the saldo checks after the items were changed.
            atualizar(titulo, servico);
        }
        return tituloBaixa;
    }

    /**
     * Pays or receives a baixa. The incoming titles are completed with their stored document of
     * origin, and the forma de pagamento total is checked against the titles' saldo. The baixa is
     * then saved as PAGO. Per title, the items its rateio adds are linked to it, and financial, conta
     * gerencial and centro de resultado movements and commissions are recorded.
     */
    public TituloBaixa inserirPagamentoRecebimentoRateio(TituloBaixa tituloBaixa, Servico servico) {
        // Titles with an odd status are removed from the baixa before anything else, so they are
        // neither completed, checked nor paid.
        removeItemExcluidoComIdIgualANuloPagamento(tituloBaixa);

        if (Objects.isNull(tituloBaixa.getFormaPagamentoRateios()) || tituloBaixa.getFormaPagamentoRateios().isEmpty()) {
            String msgErro = isPagamento(tituloBaixa) ? "Nenhum pagamento foi informado" : "Nenhum recebimento foi informado";
            throw new ValidacaoException(msgErro);
        }

        List<? extends Titulo> titulos = isPagamento(tituloBaixa)
                ? ((Pagamento) tituloBaixa).getTitulos()
                : ((Recebimento) tituloBaixa).getTitulos();

        // The stored versions of the incoming titles are loaded in one call through the repository
        // that matches the baixa type.
        List<? extends Titulo> titulosRP = isPagamento(tituloBaixa)
                ? tituloPagarRepositorio.listar((List<TituloPagar>) titulos)
                : tituloReceberRepositorio.listar((List<TituloReceber>) titulos);

        // The stored document of origin is copied onto each incoming title whose id matches.
        // Incoming titles with no stored match keep the values they came with.
        titulos.forEach(ts -> {
            titulosRP
                    .stream()
                    .filter(tsrpf -> tsrpf.getId().equals(ts.getId()))
                    .forEach(tsrp -> {
                        ts.setDocumentoOrigemId(tsrp.getDocumentoOrigemId());
                        ts.setDocumentoOrigemTipo(tsrp.getDocumentoOrigemTipo());
                    });
        });

        // An empty title list is only detected after the completion step, which does nothing for
        // it.
        if (titulos.isEmpty()) {
            String msgErro = isPagamento(tituloBaixa) ? "Nenhum título a pagar foi informado" : "Nenhum título a receber foi informado";
            throw new ValidacaoException(msgErro);
        }

        // The sum of the forma de pagamento values may not exceed the sum of the titles' saldo.
        // For example, rateios of 60 and 40 against saldos of 80 and 30 pass (100 ≤ 110), and 70
        // plus 50 would throw.
        validarSaldoBaixa(tituloBaixa);

        if (isPagamento(tituloBaixa)) {
            RateioUtilitario.ratearPagamentos((Pagamento) tituloBaixa);
        } else {
            RateioUtilitario.ratearRecebimento((Recebimento) tituloBaixa);
        }

        RepositorioBase repositorio = isPagamento(tituloBaixa) ? pagamentoRepositorio : recebimentoRepositorio;
        tituloBaixa.setUsuario(new UsuarioR(repositorio.retornaUsuarioLogado().getId(), null, 0L));
        // The baixa is saved directly as PAGO. Because this path does not require it to be
        // AUTORIZADO first, a brand-new baixa can be paid in one call.
        tituloBaixa.setSituacao(TituloPagarStatusEnum.PAGO.getValue());

        // A new baixa is inserted and advances the sequence, while an existing one is updated
        // without a sequence increment.
        if (Objects.isNull(tituloBaixa.getId())) {
            repositorio.inserir(tituloBaixa);
            entidadeSequenciaServico.incrementarEntidadeSequencia(tituloBaixa);
        } else {
            repositorio.atualizar(tituloBaixa);
        }

        for (Titulo titulo : titulos) {
            // Each title must be AUTORIZADO and have at least one active item, or the loop stops
            // here. Titles earlier in the list are already saved by then.
            validarTituloParaPagamento(titulo, Boolean.TRUE);

            // A title whose saldo, as it stands after the rateio, is zero or less becomes PAGO.
            // Otherwise it keeps its situation, and a partly paid title stays open for further
            // baixas.
            if (titulo.getSaldo().doubleValue() <= 0.0) {
                titulo.setSituacao(TituloPagarStatusEnum.PAGO.getValue());
            }

            List<TituloBaixaItem> tituloBaixaItens = new ArrayList<>(getTituloItens(titulo));

            // Only the items this baixa's rateio added (PAGO, not yet stored) get the baixa's
            // movement date and the link to it; items of earlier baixas keep theirs.
            tituloBaixaItens
                    .stream()
                    .filter(tb -> tb.getSituacao().equals(TituloPagarStatusEnum.PAGO.getValue()) && Objects.isNull(tb.getId()))
                    .forEach(tituloBaixaItem -> {
                        tituloBaixaItem.setSituacao(TituloPagarStatusEnum.PAGO.getValue());
                        if (isPagamento(tituloBaixa)) {
                            ((TituloPagarPagamento) tituloBaixaItem).setMovimento(tituloBaixa.getDataMovimento());
                            ((TituloPagarPagamento) tituloBaixaItem).setPagamento(new PagamentoR(tituloBaixa.getId()));
                        } else {
                            ((TituloReceberRecebimento) tituloBaixaItem).setMovimento(tituloBaixa.getDataMovimento());
                            ((TituloReceberRecebimento) tituloBaixaItem).setRecebimento(new RecebimentoR(tituloBaixa.getId()));
                        }
                    });
            // This baixa's items are copied before atualizar, and the movements below are written
            // once for each of them.
            List<TituloBaixaItem> tituloBaixaItems=getTituloItens(titulo).stream().filter(tb -> Objects.isNull(tb.getId())).collect(Collectors.toList());
            // The title is saved before its movements are written. Each movement reads the title's
            // previsão, estabelecimento and moeda as they stand after this update.
            atualizar(titulo, servico);

            tituloBaixaItems.forEach(tituloBaixaItem -> {
                // One financial movement is written for each item of this baixa, with the item's
                // value, conta and forma de pagamento.
                inserirMovimentacaoFinanceira(tituloBaixa, titulo, tituloBaixaItem, TituloPagarStatusEnum.PAGO);

                // A TituloPagar produces DEBITO movements and a TituloReceber produces CREDITO
                // movements. The document of origin type follows the baixa type.
                TituloNaturezaEnum natureza = isTituloPagar(titulo) ? TituloNaturezaEnum.DEBITO : TituloNaturezaEnum.CREDITO;
                EntidadeEnum documentoEnumOrigem = isPagamento(tituloBaixa) ? EntidadeEnum.PAGAMENTO : EntidadeEnum.RECEBIMENTO;
                // The conta gerencial movement receives the item's percentual, the title,
                // CONFIRMADO, the natureza and the baixa id as its document of origin.
                inserirPlanoContaGerencialMovimento(
                        tituloBaixaItem.getPercentual(),
                        titulo,
                        StatusMovimentoEnum.CONFIRMADO,
                        natureza,
                        tituloBaixa.getId(),
                        documentoEnumOrigem
                );

                // The centro de resultado movement receives the same percentual, status and
                // natureza but no document of origin.
                inserirCentroResultadoMovimento(
                        tituloBaixaItem.getPercentual(),
                        titulo,
                        StatusMovimentoEnum.CONFIRMADO,
                        natureza
                );
            });

            // Commissions linked to the title are paid in lot after its movements are written.
            // This runs for every title in the baixa, even one that did not reach PAGO.
            pagarComissaoMovimentoDeTitulo(titulo);
        }

        return tituloBaixa;
    }

    public List<TituloBaixa> estornar(List<TituloBaixa> baixas, Servico servico) {
        // The baixas are reversed one by one in list order. An exception on one leaves the earlier
        // ones already reversed, and the same list is returned.
        baixas.forEach(baixa -> estornar(baixa, servico));
        return baixas;
    }

    /**
     * Estorna as baixas, mudas os status das baixas para estornado e faz uma copia dos itens da baixa para o titulo.
     */
    public TituloBaixa estornar(TituloBaixa baixa, Servico servico) {
        // Only a baixa in PAGO can be reversed. It is loaded again and each of its non-reversed
        // financial movements is marked ESTORNADO. The baixa becomes ESTORNADO, and each title it
        // touched goes back to AUTORIZADO with this baixa's items added back to its saldo.
        TituloBaixa _baixa = (isPagamento(baixa)
                ? pagamentoRepositorio.buscarPorId(baixa.getId())
                : recebimentoRepositorio.buscarPorId(baixa.getId()));

        // Only the PAGO situation passes. This also stops a baixa already reversed (ESTORNADO)
        // from being reversed a second time.
        verificarEstornoBaixa(_baixa);

        // The first item decides which title type the document type is derived from. A baixa with
        // no items makes get(0) throw IndexOutOfBoundsException before anything is changed.
        TituloBaixaItem baixaItem = getTitulosBaixa(_baixa).get(0);

        Titulo tituloBaixa = isPagamento(_baixa)
                ? ((TituloPagarPagamento) baixaItem).getTituloPagar()
                : ((TituloReceberRecebimento) baixaItem).getTituloReceber();

        // A TituloPagar looks up PAGAMENTO movements and a TituloReceber looks up RECEBIMENTO
        // movements. This matches the type recorded at payment time when the title type and the
        // baixa type agree.
        Integer documentoTipo = isTituloPagar(tituloBaixa) ? EntidadeEnum.PAGAMENTO.getValue() : EntidadeEnum.RECEBIMENTO.getValue();

        // Every movement of this baixa not yet ESTORNADO is marked ESTORNADO and updated. The
        // movements are marked, not deleted, so they stay traceable.
        financeiroMovimentacaoRepositorio.buscarPorDocumentoETipo(_baixa.getId(), documentoTipo)
                .stream()
                .filter(f -> f.getSituacao() != TituloPagarStatusEnum.ESTORNADO.getValue())
                .forEach(financeiroMovimento -> {
                    financeiroMovimento.setSituacao(TituloPagarStatusEnum.ESTORNADO.getValue());
                    financeiroMovimentacaoRepositorio.atualizar(financeiroMovimento);
                });

        _baixa.setSituacao(TituloPagarStatusEnum.ESTORNADO.getValue());

        if (isPagamento(_baixa)) {
            // A present valor of zero or less is rebuilt as the sum of all the baixa's items,
            // including items with an odd status, since getTitulosBaixa does not filter. Items of
            // 30 and 20 give 50. A null valor is left null.
            if (Objects.nonNull(((Pagamento) _baixa).getValor()) && ((Pagamento) _baixa).getValor().doubleValue() <= 0) {
                BigDecimal valor = ((Pagamento) _baixa)
                        .getTituloPagarPagamentos()
                        .stream()
                        .map(TituloBaixaItem::getValor)
                        .reduce(BigDecimal.valueOf(0D), BigDecimal::add);

                ((Pagamento) _baixa).setValor(valor);
            }

            pagamentoRepositorio.atualizar((Pagamento) _baixa);
        } else {
            if (Objects.nonNull(((Recebimento) _baixa).getValor()) && ((Recebimento) _baixa).getValor().doubleValue() <= 0) {
                BigDecimal valor = ((Recebimento) _baixa)
                        .getTituloReceberRecebimentos()
                        .stream()
                        .map(TituloBaixaItem::getValor)
                        .reduce(BigDecimal.valueOf(0D), BigDecimal::add);

                ((Recebimento) _baixa).setValor(valor);
            }
            recebimentoRepositorio.atualizar((Recebimento) _baixa);
        }

        final List<Titulo> tituloBaixas = new ArrayList<>();
        // The full, unfiltered item list of the baixa. It decides which title items count as
        // belonging to this baixa in the contains test below.
        final List<TituloBaixaItem> itensBaixa = (List<TituloBaixaItem>) getTitulosBaixa(_baixa);

        itensBaixa.forEach(p -> {
            // The id of the title that owns this item, taken from the item's parent reference.
            Long id = 0L;

            if (isPagamento(_baixa)) {
                id = ((TituloPagarPagamento) p).getTituloPagar().getId();
            } else {
                id = ((TituloReceberRecebimento) p).getTituloReceber().getId();
            }

            Long finalId = id;
            // tituloBaixas ensures each title is reversed once. If a baixa has two items on title
            // A and one on B, A is handled at its first item, and both of its items are reversed
            // in that pass by the filter below.
            Titulo titulo = tituloBaixas.stream().filter(t -> t.getId().equals(finalId)).findFirst().orElse(null);

            if (Objects.isNull(titulo)) {
                titulo = isPagamento(_baixa) ? ((TituloPagarPagamento) p).getTituloPagar() : ((TituloReceberRecebimento) p).getTituloReceber();
                // A reversed title returns to AUTORIZADO, the situation a title must be in to be
                // paid again.
                titulo.setSituacao(TituloPagarStatusEnum.AUTORIZADO.getValue());

                // An AtomicReference collects the restored amount because the lambda below cannot
                // reassign a local variable.
                AtomicReference<BigDecimal> saldo = new AtomicReference<>(BigDecimal.ZERO);

                // getTituloItens returns a new list of the active items, so adding new items to
                // the title's own list inside the loop does not disturb the iteration.
                List<TituloBaixaItem> tituloItens = (List<TituloBaixaItem>) getTituloItens(titulo);
                Titulo finalTitulo = titulo;

                // The title's active, non-reversed items that belong to this baixa are reversed
                // here. Each one is marked ESTORNADO, and a copy without id is added in AUTORIZADO.
                // The loop runs over the filtered list returned by getTituloItens, so adding to the
                // title's own list inside it does not disturb the iteration.
                tituloItens
                        .stream()
                        .filter(f -> f.getSituacao() != TituloPagarStatusEnum.ESTORNADO.getValue() && f.getStatus() % 2 == 0 && itensBaixa.contains(f))
                        .forEach(tituloBaixaItem -> {
                            saldo.set(saldo.get().add(tituloBaixaItem.getValor()));
                            tituloBaixaItem.setSituacao(TituloPagarStatusEnum.ESTORNADO.getValue());

                            if (isPagamento(_baixa)) {
                                TituloPagarPagamento tituloPagarPagamento = new TituloPagarPagamento();
                                tituloPagarPagamento.setCodigo(tituloBaixaItem.getCodigo());
                                tituloPagarPagamento.setValor(tituloBaixaItem.getValor());
                                tituloPagarPagamento.setConta(tituloBaixaItem.getConta());
                                tituloPagarPagamento.setFormaPagamento(tituloBaixaItem.getFormaPagamento());
                                tituloPagarPagamento.setTituloPagar(((TituloPagar) finalTitulo));
                                tituloPagarPagamento.setSituacao(TituloPagarStatusEnum.AUTORIZADO.getValue());
                                tituloPagarPagamento.setObservacao(tituloBaixaItem.getObservacao());

                                ((TituloPagar) finalTitulo).getTituloPagarPagamentos().add(tituloPagarPagamento);
                            } else {
                                TituloReceberRecebimento tituloReceberRecebimento = new TituloReceberRecebimento();
                                tituloReceberRecebimento.setCodigo(tituloBaixaItem.getCodigo());
                                tituloReceberRecebimento.setValor(tituloBaixaItem.getValor());
                                tituloReceberRecebimento.setConta(tituloBaixaItem.getConta());
                                tituloReceberRecebimento.setFormaPagamento(tituloBaixaItem.getFormaPagamento());
                                tituloReceberRecebimento.setTituloReceber(((TituloReceber) finalTitulo));
                                tituloReceberRecebimento.setSituacao(TituloPagarStatusEnum.AUTORIZADO.getValue());
                                tituloReceberRecebimento.setObservacao(tituloBaixaItem.getObservacao());

                                ((TituloReceber) finalTitulo).getTituloReceberRecebimentos().add(tituloReceberRecebimento);
                            }
                        });

                // The title's saldo grows by the value of this baixa's reversed items. A saldo of
                // 0 with reversed items of 30 and 20 becomes 50.
                titulo.setSaldo(titulo.getSaldo().add(saldo.get()));
                tituloBaixas.add(titulo);
            }

            // Every item's parent title is set to AUTORIZADO again, including titles already
            // handled in an earlier iteration.
            if (isPagamento(_baixa)) {
                ((TituloPagarPagamento) p).getTituloPagar().setSituacao(TituloPagarStatusEnum.AUTORIZADO.getValue());
            } else {
                ((TituloReceberRecebimento) p).getTituloReceber().setSituacao(TituloPagarStatusEnum.AUTORIZADO.getValue());
            }
        });

        // Each title is saved once, after all items were processed. atualizarBase drops the stored
        // items in ESTORNADO before merging, and every title must still pass its value checks.
        tituloBaixas.forEach(p -> atualizar(p, servico));

        // Commission payments of every reversed title are undone in lot, after all titles were
        // saved.
        tituloBaixas.forEach(this::estornarComissaoMovimentoDeTitulo);

        return _baixa;
    }

    /**
     * Writes financial movements built outside this class. Each receives the first forma de
     * pagamento of the DINHEIRO especie, replacing any forma already set, and an empty result from
     * that query throws IndexOutOfBoundsException before anything is inserted.
     */
    @Transactional
    public void inserirMovimentacaoFinanceira(List<FinanceiroMovimento> financeiroMovimentos) {
        List<FormaPagamentoDTO> especies = formaPagamentoServico.listarPorEspecie(Collections.singletonList(EspecieEnum.DINHEIRO.getValue()));
        financeiroMovimentos.forEach(f -> f.setFormaPagamento(new FormaPagamentoR(especies.get(0).getId())));

        financeiroMovimentos.forEach(f -> {
            financeiroMovimentacaoRepositorio.inserir(f);
        });
    }

    /**
     * Builds and inserts one financial movement for one paid item of a title in a baixa.
     */
    private void inserirMovimentacaoFinanceira(TituloBaixa baixa, Titulo titulo, TituloBaixaItem tituloItem, TituloPagarStatusEnum status) {
        FinanceiroMovimento financeiroMovimento = getFinanceiroMovimentoParaInclusao(baixa, titulo, tituloItem, status);
        financeiroMovimentacaoRepositorio.inserir(financeiroMovimento);
    }

    /**
     * Builds a movement from a title and one of its items. The situation comes from status, the
     * estabelecimento, status and moeda from the title, and the forma de pagamento, conta and
     * valor from the item.
     */
    private FinanceiroMovimento getFinanceiroMovimentoParaInclusao(TituloBaixa baixa, Titulo titulo, TituloBaixaItem tituloItem, TituloPagarStatusEnum status) {
        FinanceiroMovimento financeiroMovimento = new FinanceiroMovimento();
        financeiroMovimento.setSituacao(status.getValue());
        financeiroMovimento.setEstabelecimento(titulo.getEstabelecimento());
        financeiroMovimento.setStatus(titulo.getStatus());
        financeiroMovimento.setFormaPagamento(tituloItem.getFormaPagamento());
        financeiroMovimento.setConta(tituloItem.getConta());
        // The natureza follows the title type: DEBITO for payable titles, CREDITO for receivable
        // ones.
        financeiroMovimento.setNatureza(isTituloPagar(titulo) ? TituloNaturezaEnum.DEBITO.getValue() : TituloNaturezaEnum.CREDITO.getValue());
        financeiroMovimento.setValor(tituloItem.getValor());
        financeiroMovimento.setMoeda(titulo.getMoeda());
        // The movement date is the title's previsão, not the baixa's dataMovimento.
        financeiroMovimento.setMovimento(titulo.getPrevisao());
        // With a null baixa the document of origin fields stay unset, while the item id and item
        // type below are always filled.
        if (Objects.nonNull(baixa)) {
            financeiroMovimento.setDocumentoOrigemId(baixa.getId());
            financeiroMovimento.setDocumentoOrigemTipo(isPagamento(baixa) ? EntidadeEnum.PAGAMENTO.getValue() : EntidadeEnum.RECEBIMENTO.getValue());
        }
        financeiroMovimento.setDocumentoOrigemItemId(tituloItem.getId());
        financeiroMovimento.setDocumentoOrigemItemTipo(isTituloPagar(titulo)
                ? EntidadeEnum.TITULO_PAGAR_PAGAMENTO.getValue()
                : EntidadeEnum.TITULO_RECEBER_RECEBIMENTO.getValue());
        return financeiroMovimento;
    }

    /**
     * Builds the financial movements of a TransferenciaFinanceira, one for each entry item and one
     * for each exit item, dated with dataUTC() and tagged with the transfer as document of origin.
     * For any other Financeiro the list comes back empty, although the DINHEIRO forma query still
     * runs.
     */
    private List<FinanceiroMovimento> gerarMovimentacaoFinanceira(Financeiro financeiro, TipoEnum tipo) {
        List<FinanceiroMovimento> financeiroMovimentos = new ArrayList<>();

        List<FormaPagamentoDTO> especies = formaPagamentoServico.listarPorEspecie(Collections.singletonList(EspecieEnum.DINHEIRO.getValue()));
        if (financeiro instanceof TransferenciaFinanceira) {
            ((TransferenciaFinanceira) financeiro).getTransferenciaFinanceiraItemEntradas().forEach(f -> {
                FinanceiroMovimento financeiroMovimento = new FinanceiroMovimento();
                financeiroMovimento.setSituacao(TituloPagarStatusEnum.PAGO.getValue());
                financeiroMovimento.setEstabelecimento(f.getEstabelecimento());
                financeiroMovimento.setStatus(f.getStatus());
                financeiroMovimento.setFormaPagamento(new FormaPagamentoR(especies.get(0).getId()));
                financeiroMovimento.setConta(f.getConta());
                // With INSERIR an entry item is CREDITO, and with ESTORNAR it is DEBITO, so the
                // reversal movements mirror the original ones.
                financeiroMovimento.setNatureza(tipo == TipoEnum.INSERIR ? TituloNaturezaEnum.CREDITO.getValue() : TituloNaturezaEnum.DEBITO.getValue());
                financeiroMovimento.setValor(f.getValorLiquido());
                financeiroMovimento.setMoeda(f.getMoeda());
                financeiroMovimento.setMovimento(dataUTC());
                financeiroMovimento.setDocumentoOrigemId(((TransferenciaFinanceira) financeiro).getId());
                financeiroMovimento.setDocumentoOrigemTipo(EntidadeEnum.TRANSFERENCIA_FINANCEIRA.getValue());
                financeiroMovimento.setDocumentoOrigemItemId(f.getId());
                financeiroMovimento.setDocumentoOrigemItemTipo(EntidadeEnum.TRANSFERENCIA_FINANCEIRA_ITEM_ENTRADA.getValue());
                financeiroMovimentos.add(financeiroMovimento);
            });

            ((TransferenciaFinanceira) financeiro).getTransferenciaFinanceiraItemSaidas().forEach(f -> {
                FinanceiroMovimento financeiroMovimento = new FinanceiroMovimento();
                financeiroMovimento.setSituacao(TituloPagarStatusEnum.PAGO.getValue());
                financeiroMovimento.setEstabelecimento(f.getEstabelecimento());
                financeiroMovimento.setStatus(f.getStatus());
                financeiroMovimento.setFormaPagamento(new FormaPagamentoR(especies.get(0).getId()));
                financeiroMovimento.setConta(f.getConta());
                // Exit items take the opposite natureza of entry items: DEBITO with INSERIR and
                // CREDITO with ESTORNAR.
                financeiroMovimento.setNatureza(tipo == TipoEnum.INSERIR ? TituloNaturezaEnum.DEBITO.getValue() : TituloNaturezaEnum.CREDITO.getValue());
                financeiroMovimento.setValor(f.getValorLiquido());
                financeiroMovimento.setMoeda(f.getMoeda());
                financeiroMovimento.setMovimento(dataUTC());
                financeiroMovimento.setDocumentoOrigemId(((TransferenciaFinanceira) financeiro).getId());
                financeiroMovimento.setDocumentoOrigemTipo(EntidadeEnum.TRANSFERENCIA_FINANCEIRA.getValue());
                financeiroMovimento.setDocumentoOrigemItemId(f.getId());
                financeiroMovimento.setDocumentoOrigemItemTipo(EntidadeEnum.TRANSFERENCIA_FINANCEIRA_ITEM_SAIDA.getValue());
                financeiroMovimentos.add(financeiroMovimento);
            });
        }

        return financeiroMovimentos;
    }

    /**
     * Drops excluded, never-saved entries from the title's payment or receipt items and from its
     * centro de resultado and conta gerencial movement lists. Each list is touched only when
     * ListaUtilitario.verificarSeListaEstaValida accepts it.
     */
    protected void removeItemExcluidoComIDIgualANulo(Titulo titulo) {
        if (ListaUtilitario.verificarSeListaEstaValida(isTituloPagar(titulo)
                ? ((TituloPagar) titulo).getTituloPagarPagamentos()
                : ((TituloReceber) titulo).getTituloReceberRecebimentos())) {
            if (isTituloPagar(titulo)) {
                ListaUtilitario.removerItensExcluidosComIdNulo(((TituloPagar) titulo).getTituloPagarPagamentos());
            } else
                ListaUtilitario.removerItensExcluidosComIdNulo(((TituloReceber) titulo).getTituloReceberRecebimentos());
        }

        if (ListaUtilitario.verificarSeListaEstaValida(titulo.getCentroResultadoMovimentacoes()))
            ListaUtilitario.removerItensExcluidosComIdNulo(titulo.getCentroResultadoMovimentacoes());

        if (ListaUtilitario.verificarSeListaEstaValida(titulo.getPlanoContaGerencialMovimentacoes()))
            ListaUtilitario.removerItensExcluidosComIdNulo(titulo.getPlanoContaGerencialMovimentacoes());
    }

    /**
     * Authorization requires an ABERTO title and some rateio on the DTO lists, which are the lists
     * checked here, not the entity lists.
     */
    public void verificaAutorizacao(Titulo entidade) {
        if (TituloPagarStatusEnum.ABERTO.getValue() != entidade.getSituacao()) {
            throw new ValidacaoException("Operação permitida somente para registros na situação 'ABERTO'.");
        }

        // Faz a condição se realmente foi preenchido o campo.
        if (((entidade.getMovimentoResultadoDimensoes().isEmpty() && entidade.getMovimentoContaGerenciais().isEmpty())) ||
                ((entidade.getMovimentoResultadoDimensoes().isEmpty() && !entidade.getMovimentoContaGerenciais().isEmpty()) &&
                        entidade.getMovimentoContaGerenciais().stream().filter(mcg -> mcg.getMovimentoResultadoDimensoes().isEmpty()).count() > 0)) {
            // This is reached when both DTO lists are empty, or when there is no resultado
            // dimensão at title level and at least one conta gerencial has none either. Two conta
            // gerenciais where only one has a resultado dimensão still throw when the title-level
            // list is empty.
            throw new ValidacaoException("É necessário informar o centro de resultado ou conta gerencial");
        }
    }

    /**
     * A baixa can be authorized only from ABERTO.
     */
    public void verificaAutorizacao(TituloBaixa entidade) {
        if (TituloPagarStatusEnum.ABERTO.getValue() != entidade.getSituacao()) {
            throw new ValidacaoException("Operação permitida somente para registros na situação 'ABERTO'.");
        }
    }

    /**
     * With baixa true, the title must be AUTORIZADO and have at least one active item. With baixa
     * false, it must be ABERTO, and a wrong situation throws RegistroNaoEncontradoException
     * instead of ValidacaoException.
     */
    private void validarTituloParaPagamento(Titulo titulo, Boolean baixa) {
        if (baixa) verificaBaixa(titulo);
        else if (titulo.getSituacao() != TituloPagarStatusEnum.ABERTO.getValue())
            throw new RegistroNaoEncontradoException("Operação permitida somente para registros na situação 'ABERTO'.");

        // getTituloItens counts only items with an even status, so a title whose items are all
        // excluded counts as having no forma de pagamento.
        final boolean isEmptyItens = getTituloItens(titulo).isEmpty();
        if (baixa && isEmptyItens) {
            throw new ValidacaoException("Informe pelo menos uma Forma de Pagamento.");
        }

        List<? extends TituloBaixaItem> itens = getTituloItens(titulo);
        itens = itens.stream().filter(p -> p.getStatus() != 1L).collect(Collectors.toList());
    }

    /**
     * Compares the sum of the forma de pagamento rateio values with the sum of the saldo of the
     * baixa's titles.
     */
    private void validarSaldoBaixa(TituloBaixa tituloBaixa) {
        List<FormaPagamentoRateioDTO> itensPagamento = isPagamento(tituloBaixa)
                ? ((Pagamento) tituloBaixa).getFormaPagamentoRateios()
                : ((Recebimento) tituloBaixa).getFormaPagamentoRateios();

        final BigDecimal valorTotalFormaPgo = itensPagamento
                .stream()
                .map(FormaPagamentoRateioDTO::getValor)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        final BigDecimal valorTotalSaldo = (isPagamento(tituloBaixa)
                ? ((Pagamento) tituloBaixa).getTitulos()
                : ((Recebimento) tituloBaixa).getTitulos())
                .stream()
                .map(Titulo::getSaldo)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        // The comparison goes through doubleValue, and an exact tie is allowed, so paying the
        // whole remaining saldo passes.
        if (valorTotalFormaPgo.doubleValue() > valorTotalSaldo.doubleValue())
            throw new ValidacaoException("O valor total do(s) pagamento(s) deve ser menor ou igual ao valor total do(s) do saldo do(s) título(s) ");
    }

    /**
     * A title can be paid only from AUTORIZADO.
     */
    public void verificaBaixa(Titulo entidade) {
        if (TituloPagarStatusEnum.AUTORIZADO.getValue() != entidade.getSituacao()) {
            throw new ValidacaoException("Operação permitida somente para registros na situação 'AUTORIZADO'.");
        }
    }

    /**
     * A baixa can be reversed only from PAGO. Both branches run the same check, only on different
     * casts.
     */
    public void verificarEstornoBaixa(TituloBaixa entidade) {
        if (isPagamento(entidade)) {
            if (((Pagamento) entidade).getSituacao() != TituloPagarStatusEnum.PAGO.getValue()) {
                throw new ValidacaoException("Operação permitida somente para registros na situação 'PAGO'.");
            }
        } else {
            if (((Recebimento) entidade).getSituacao() != TituloPagarStatusEnum.PAGO.getValue()) {
                throw new ValidacaoException("Operação permitida somente para registros na situação 'PAGO'.");
            }
        }
    }

    /**
     * Only PAGO blocks cancellation, so ABERTO, AUTORIZADO and CANCELADO titles all pass.
     */
    public void verificaCancelar(Titulo entidade) {
        if (TituloPagarStatusEnum.PAGO.getValue() == entidade.getSituacao()) {
            throw new ValidacaoException("Operação permitida somente para registros que não estejam na situação 'PAGO'.");
        }
    }

    /**
     * Returns the title's payment or receipt items as a new list that holds only entries with an
     * even status. Callers can add to the title's own list while looping over this one.
     */
    private List<? extends TituloBaixaItem> getTituloItens(Titulo entidade) {
        List<? extends TituloBaixaItem> itens = null;

        if (isTituloPagar(entidade))
            itens = ((TituloPagar) entidade).getTituloPagarPagamentos();
        else
            itens = ((TituloReceber) entidade).getTituloReceberRecebimentos();

        // Bit 0 of status marks an excluded row: 0, 2 and 4 are kept, and 1 and 3 are dropped.
        return itens.stream().filter(t -> (t.getStatus() & 1) == 0).collect(Collectors.toList());
    }

    /**
     * Unlike getTituloItens, this returns the baixa's own item list unfiltered, so excluded items
     * are included.
     */
    private List<? extends TituloBaixaItem> getTitulosBaixa(TituloBaixa entidade) {
        List<? extends TituloBaixaItem> itens = null;

        if (isPagamento(entidade))
            itens = ((Pagamento) entidade).getTituloPagarPagamentos();
        else
            itens = ((Recebimento) entidade).getTituloReceberRecebimentos();

        return itens;
    }

    /**
     * Any title that is not a TituloPagar is served by the receivable repository.
     */
    private RepositorioBase<?> getRepositorio(Titulo entidade) {
        if (isTituloPagar(entidade))
            return tituloPagarRepositorio;

        return tituloReceberRepositorio;
    }

    /**
     * Any baixa that is not a Pagamento is served by the recebimento repository.
     */
    private RepositorioBase<?> getRepositorio(TituloBaixa entidadeBaixa) {
        if (isPagamento(entidadeBaixa))
            return pagamentoRepositorio;

        return recebimentoRepositorio;
    }

    private boolean isTituloPagar(Titulo entidade) {
        return entidade instanceof TituloPagar;
    }

    private boolean isPagamento(TituloBaixa entidade) {
        return entidade instanceof Pagamento;
    }

    // Conta a pagar CentroResultado ContaGerencial ResultadoDimensao

    private void definirModeloTituloPagarContaGerencialResultadoDimensao(TituloPagar tituloPagar) {
        // Moves resultado dimensões that are reached through a conta gerencial's centro de
        // resultado links from the title-level list into that conta gerencial's own list.
        // montarDTOContaGerencial can then show them nested under it.
        tituloPagar.getTituloPagarContaGerenciais().forEach(tituloPagarContaGerencial ->
                tituloPagarContaGerencial.getTituloPagarContaGerencialTituloPagarCentroResultados().forEach(tituloPagarContaGerencialTituloPagarCentroResultado -> {
                    TituloPagarResultadoDimensao tituloPagarResultadoDimensao = tituloPagarContaGerencialTituloPagarCentroResultado.getTituloPagarResultadoDimensaoCentroResultado().getTituloPagarResultadoDimensao();
                    // The move happens only when the conta gerencial does not yet list a resultado
                    // dimensão with the same ResultadoDimensao id. Several links pointing into the
                    // same dimension add it once.
                    if (tituloPagarContaGerencial.getTituloPagarContaGerencialResultadoDimensoes().stream().noneMatch(tituloPagarContaGerencialResultadoDimensao -> tituloPagarContaGerencialResultadoDimensao.getResultadoDimensao().getId().equals(tituloPagarResultadoDimensao.getResultadoDimensao().getId()))) {
                        tituloPagarContaGerencial.getTituloPagarContaGerencialResultadoDimensoes().add(tituloPagarResultadoDimensao);
                        // The moved dimension is removed from the title-level list, so
                        // montarDTOResultadoDimensao will not list it a second time.
                        tituloPagar.getTituloPagarResultadoDimensoes().remove(tituloPagarResultadoDimensao);
                    }
                }));
    }

    /**
     * Fills the title's DTO lists from its stored entities. The regrouping must run first so the
     * conta gerencial DTOs carry their dimensions and the title-level DTOs hold only the rest.
     */
    public void montarDTORateioDimensao(TituloPagar tituloPagar) {
        definirModeloTituloPagarContaGerencialResultadoDimensao(tituloPagar);
        montarDTOContaGerencial(tituloPagar);
        montarDTOResultadoDimensao(tituloPagar);
    }

    /**
     * Produces one MovimentoContaGerencialDTO per conta gerencial, each carrying one resultado
     * dimensão DTO per dimension nested under that conta.
     */
    private void montarDTOContaGerencial(TituloPagar tituloPagar) {
        tituloPagar.getTituloPagarContaGerenciais().forEach(tituloPagarContaGerencial -> {
            MovimentoContaGerencialDTO movimentoContaGerencial = new MovimentoContaGerencialDTO();
            merge(tituloPagarContaGerencial, movimentoContaGerencial);
            tituloPagarContaGerencial.getTituloPagarContaGerencialResultadoDimensoes().forEach(contaResultadoDimensao -> {
                MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoParaODTO(contaResultadoDimensao, tituloPagar);
                movimentoContaGerencial.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
            });
            tituloPagar.getMovimentoContaGerenciais().add(movimentoContaGerencial);
        });
    }

    /**
     * Produces one title-level resultado dimensão DTO for each dimension still in the title's own
     * list after the regrouping.
     */
    private void montarDTOResultadoDimensao(TituloPagar tituloPagar) {
        tituloPagar.getTituloPagarResultadoDimensoes().forEach(resultadoDimensao -> {
            MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoParaODTO(resultadoDimensao, tituloPagar);
            tituloPagar.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
        });
    }

    /**
     * Copies one resultado dimensão into a DTO, together with one DTO per centro de resultado and
     * one per distribution rule.
     */
    private MovimentoResultadoDimensaoDTO copiarCentroResultadoDistribuicaoParaODTO(TituloPagarResultadoDimensao resultadoDimensao, TituloPagar tituloPagar) {
        MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = new MovimentoResultadoDimensaoDTO();
        merge(resultadoDimensao, movimentoResultadoDimensao);
        resultadoDimensao.getTituloPagarResultadoDimensaoCentroResultados().forEach(resultadoDimensaoCentroResultado -> {
            MovimentoResultadoDimensaoCentroResultadoDTO movimentoResultadoDimensaoCentroResultado = new MovimentoResultadoDimensaoCentroResultadoDTO();
            merge(resultadoDimensaoCentroResultado, movimentoResultadoDimensaoCentroResultado);
            movimentoResultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().add(movimentoResultadoDimensaoCentroResultado);
        });
        resultadoDimensao.getTituloPagarResultadoDimensaoResultadoDistribuicaoRegras().forEach(resultadoDimensaoDistribuicao -> {
            MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO movimentoResultadoDimensaoResultadoDistribuicao = new MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO();
            merge(resultadoDimensaoDistribuicao, movimentoResultadoDimensaoResultadoDistribuicao);
            movimentoResultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().add(movimentoResultadoDimensaoResultadoDistribuicao);
        });
        return movimentoResultadoDimensao;
    }

    /**
     * Turns the title's DTO lists into entities. This is the reverse of montarDTORateioDimensao,
     * and both inserir and atualizarBase run it before anything else changes the title.
     */
    public void carregarRateioDimensaoDoDTO(TituloPagar tituloPagar) {
        carregarContaGerencialDoDTO(tituloPagar);
        carregarResultadoDimensaoDoDTO(tituloPagar);
    }

    /**
     * Builds a new TituloPagarContaGerencial from each conta gerencial DTO, with a new
     * TituloPagarResultadoDimensao for each nested dimension. Every new object points back to the
     * title and is added to the entity lists.
     */
    private void carregarContaGerencialDoDTO(TituloPagar tituloPagar) {
        tituloPagar.getMovimentoContaGerenciais().forEach(movimentoContaGerencial -> {
            TituloPagarContaGerencial tituloPagarContaGerencial = new TituloPagarContaGerencial();
            merge(movimentoContaGerencial, tituloPagarContaGerencial);
            movimentoContaGerencial.getMovimentoResultadoDimensoes().forEach(resultadoDimensao -> {
                TituloPagarResultadoDimensao tituloPagarResultadoDimensao = new TituloPagarResultadoDimensao();
                merge(resultadoDimensao, tituloPagarResultadoDimensao);
                copiarResultadoDimensaoCentroResultadoDoDTO(tituloPagarResultadoDimensao, resultadoDimensao);
                copiarResultadoDimensaoResultadoDistribuicaoDoDTO(tituloPagarResultadoDimensao, resultadoDimensao);
                tituloPagarResultadoDimensao.setTituloPagar(tituloPagar);
                tituloPagarContaGerencial.getTituloPagarContaGerencialResultadoDimensoes().add(tituloPagarResultadoDimensao);
            });
            tituloPagar.getTituloPagarContaGerenciais().add(tituloPagarContaGerencial);
            tituloPagarContaGerencial.setTituloPagar(tituloPagar);
        });
        // The DTO list is cleared once converted, so a second call does not add the same conta
        // gerenciais again. verificaAutorizacao reads this list, so it must run before this
        // conversion.
        tituloPagar.getMovimentoContaGerenciais().clear();
    }

    /**
     * Builds a new TituloPagarResultadoDimensao for each title-level dimension DTO, with its
     * centros de resultado and distribution rules, and appends it to the title's entity list.
     */
    private void carregarResultadoDimensaoDoDTO(TituloPagar tituloPagar) {
        tituloPagar.getMovimentoResultadoDimensoes().forEach(resultadoDimensao -> {
            TituloPagarResultadoDimensao tituloPagarResultadoDimensao = new TituloPagarResultadoDimensao();
            merge(resultadoDimensao, tituloPagarResultadoDimensao);
            copiarResultadoDimensaoCentroResultadoDoDTO(tituloPagarResultadoDimensao, resultadoDimensao);
            copiarResultadoDimensaoResultadoDistribuicaoDoDTO(tituloPagarResultadoDimensao, resultadoDimensao);
            tituloPagarResultadoDimensao.setTituloPagar(tituloPagar);
            tituloPagar.getTituloPagarResultadoDimensoes().add(tituloPagarResultadoDimensao);
        });
        // The list is cleared for the same reason as the conta gerencial DTOs: a repeated call
        // must not add the same dimensions twice.
        tituloPagar.getMovimentoResultadoDimensoes().clear();
    }

    /**
     * Each centro de resultado DTO becomes a new entity that points back at its parent dimension
     * and is added to that dimension's list.
     */
    private void copiarResultadoDimensaoCentroResultadoDoDTO(TituloPagarResultadoDimensao tituloPagarResultadoDimensao, MovimentoResultadoDimensaoDTO resultadoDimensao) {
        resultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().forEach(resultadoDimensaoCentroResultado -> {
            TituloPagarResultadoDimensaoCentroResultado tituloPagarResultadoDimensaoCentroResultado = new TituloPagarResultadoDimensaoCentroResultado();
            merge(resultadoDimensaoCentroResultado, tituloPagarResultadoDimensaoCentroResultado);
            tituloPagarResultadoDimensaoCentroResultado.setTituloPagarResultadoDimensao(tituloPagarResultadoDimensao);
            tituloPagarResultadoDimensao.getTituloPagarResultadoDimensaoCentroResultados().add(tituloPagarResultadoDimensaoCentroResultado);
        });
    }

    /**
     * Each distribution rule DTO becomes a new entity that points back at its parent dimension and
     * is added to that dimension's list.
     */
    private void copiarResultadoDimensaoResultadoDistribuicaoDoDTO(TituloPagarResultadoDimensao tituloPagarResultadoDimensao, MovimentoResultadoDimensaoDTO resultadoDimensao) {
        resultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().forEach(resultadoDimensaoDistribuicao -> {
            TituloPagarResultadoDimensaoResultadoDistribuicaoRegra tituloPagarResultadoDimensaoResultadoDistribuicaoRegra = new TituloPagarResultadoDimensaoResultadoDistribuicaoRegra();
            merge(resultadoDimensaoDistribuicao, tituloPagarResultadoDimensaoResultadoDistribuicaoRegra);
            tituloPagarResultadoDimensaoResultadoDistribuicaoRegra.setTituloPagarResultadoDimensao(tituloPagarResultadoDimensao);
            tituloPagarResultadoDimensao.getTituloPagarResultadoDimensaoResultadoDistribuicaoRegras().add(tituloPagarResultadoDimensaoResultadoDistribuicaoRegra);
        });
    }

    /**
     * Prepares the conta gerencial rows of a TituloPagar for saving. Each conta gerencial and
     * nested dimension gets a new UUID, and each nested dimension is also placed in the
     * title-level list. Each of its centros de resultado and distribution rules gets a conta
     * gerencial link, reused when one already exists. The conta gerenciais are removed from the
     * title and returned.
     */
    private List<TituloPagarContaGerencial> definirTituloPagarContaGerencialResultadoDimensaoDistribuicao(TituloPagar tituloPagar) {
        List<TituloPagarContaGerencial> tituloPagarContaGerencialLista = new ArrayList<>();
        tituloPagar.getTituloPagarContaGerenciais().forEach(tituloPagarContaGerencial -> {
            tituloPagarContaGerencial.setUuid(UUID());
            tituloPagarContaGerencialLista.add(tituloPagarContaGerencial);
            tituloPagarContaGerencial.getTituloPagarContaGerencialResultadoDimensoes().forEach(tituloPagarContaGerencialResultadoDimensao -> {
                tituloPagarContaGerencialResultadoDimensao.setUuid(UUID());
                // A nested dimension is added to the title-level list when it has no id or when no
                // listed dimension has its id. This way definirTituloPagarResultadoDimensao also
                // collects it and it is saved before the conta gerencial rows.
                if ((tituloPagarContaGerencialResultadoDimensao.getId() == null) || tituloPagar.getTituloPagarResultadoDimensoes().stream().noneMatch(p -> Objects.equals(p.getId(), tituloPagarContaGerencialResultadoDimensao.getId()))) {
                    tituloPagar.getTituloPagarResultadoDimensoes().add(tituloPagarContaGerencialResultadoDimensao);
                }
                tituloPagarContaGerencialResultadoDimensao.setTituloPagar(tituloPagar);
                tituloPagarContaGerencialResultadoDimensao.getTituloPagarResultadoDimensaoCentroResultados().forEach(tituloPagarResultadoDimensaoCentroResultado -> {
                    tituloPagarResultadoDimensaoCentroResultado.setUuid(UUID());
                    // An existing link is reused when it has the same conta gerencial id and
                    // centro de resultado id. A second pass over the same title updates the link
                    // it already has instead of creating a duplicate.
                    TituloPagarContaGerencialTituloPagarCentroResultado tituloPagarContaGerencialTituloPagarCentroResultado = tituloPagarContaGerencial.getTituloPagarContaGerencialTituloPagarCentroResultados()
                            .stream().filter(p -> p.getTituloPagarContaGerencial().getContaGerencial().getId().equals(tituloPagarContaGerencial.getContaGerencial().getId()) &&
                                    p.getTituloPagarResultadoDimensaoCentroResultado().getCentroResultado().getId().equals(tituloPagarResultadoDimensaoCentroResultado.getCentroResultado().getId()))
                            .findFirst().orElse(null);

                    // Without a match, a new link is created and added to the conta gerencial's
                    // list before its fields are filled below.
                    if (tituloPagarContaGerencialTituloPagarCentroResultado == null) {
                        tituloPagarContaGerencialTituloPagarCentroResultado = new TituloPagarContaGerencialTituloPagarCentroResultado();
                        tituloPagarContaGerencial.getTituloPagarContaGerencialTituloPagarCentroResultados().add(tituloPagarContaGerencialTituloPagarCentroResultado);
                    }

                    tituloPagarContaGerencialTituloPagarCentroResultado.setTituloPagarContaGerencial(tituloPagarContaGerencial);
                    tituloPagarContaGerencialTituloPagarCentroResultado.setTituloPagarResultadoDimensaoCentroResultado(tituloPagarResultadoDimensaoCentroResultado);
                    // The link copies the percentual and valor of the dimension's centro de
                    // resultado entry, so it holds the figures computed for that entry.
                    tituloPagarContaGerencialTituloPagarCentroResultado.setPercentual(tituloPagarResultadoDimensaoCentroResultado.getPercentual());
                    tituloPagarContaGerencialTituloPagarCentroResultado.setValor(tituloPagarResultadoDimensaoCentroResultado.getValor());
                });
                tituloPagarContaGerencialResultadoDimensao.getTituloPagarResultadoDimensaoResultadoDistribuicaoRegras().forEach(tituloPagarResultadoDimensaoResultadoDistribuicaoRegra -> {
                    tituloPagarResultadoDimensaoResultadoDistribuicaoRegra.setUuid(UUID());
                    // A distribution rule link matches on three ids: the conta gerencial, the
                    // ResultadoDimensao of the rule's parent dimension, and the distribution rule
                    // itself.
                    TituloPagarContaGerencialTituloPagarResultadoDistribuicaoRegra tituloPagarContaGerencialTituloPagarResultadoDistribuicaoRegra = tituloPagarContaGerencial.getTituloPagarContaGerencialTituloPagarResultadoDistribuicaoRegras()
                            .stream().filter(p -> p.getTituloPagarContaGerencial().getContaGerencial().getId().equals(tituloPagarContaGerencial.getContaGerencial().getId()) &&
                                    p.getTituloPagarResultadoDimensaoResultadoDistribuicaoRegra().getTituloPagarResultadoDimensao().getResultadoDimensao().getId().equals(tituloPagarResultadoDimensaoResultadoDistribuicaoRegra.getTituloPagarResultadoDimensao().getResultadoDimensao().getId()) &&
                                    p.getTituloPagarResultadoDimensaoResultadoDistribuicaoRegra().getResultadoDistribuicaoRegra().getId().equals(tituloPagarResultadoDimensaoResultadoDistribuicaoRegra.getResultadoDistribuicaoRegra().getId())
                            ).findFirst().orElse(null);
                    if (tituloPagarContaGerencialTituloPagarResultadoDistribuicaoRegra == null) {
                        tituloPagarContaGerencialTituloPagarResultadoDistribuicaoRegra = new TituloPagarContaGerencialTituloPagarResultadoDistribuicaoRegra();
                        tituloPagarContaGerencial.getTituloPagarContaGerencialTituloPagarResultadoDistribuicaoRegras().add(tituloPagarContaGerencialTituloPagarResultadoDistribuicaoRegra);
                    }
                    tituloPagarContaGerencialTituloPagarResultadoDistribuicaoRegra.setTituloPagarContaGerencial(tituloPagarContaGerencial);
                    tituloPagarContaGerencialTituloPagarResultadoDistribuicaoRegra.setTituloPagarResultadoDimensaoResultadoDistribuicaoRegra(tituloPagarResultadoDimensaoResultadoDistribuicaoRegra);
                    // The rule's percentual and valor go through doubleValue into
                    // BigDecimal.valueOf. A rule value of 25.0 becomes BigDecimal 25.0, and
                    // precision beyond what a double holds is lost.
                    tituloPagarContaGerencialTituloPagarResultadoDistribuicaoRegra.setPercentual(BigDecimal.valueOf(tituloPagarResultadoDimensaoResultadoDistribuicaoRegra.getPercentual().doubleValue()));
                    tituloPagarContaGerencialTituloPagarResultadoDistribuicaoRegra.setValor(BigDecimal.valueOf(tituloPagarResultadoDimensaoResultadoDistribuicaoRegra.getValor().doubleValue()));
                });
            });
        });
        // The conta gerenciais are detached from the title so the title is saved without them. The
        // returned list is saved separately by inserirRateioDimensao.
        tituloPagar.getTituloPagarContaGerenciais().removeAll(tituloPagarContaGerencialLista);
        return tituloPagarContaGerencialLista;
    }

    /**
     * Gives every title-level dimension, including those added above from conta gerenciais, and
     * each of its centros de resultado and distribution rules a new UUID. It then detaches them
     * all from the title and returns them.
     */
    private List<TituloPagarResultadoDimensao> definirTituloPagarResultadoDimensao(TituloPagar tituloPagar) {
        List<TituloPagarResultadoDimensao> listaResultadoDimensao = new ArrayList<>();

        for (TituloPagarResultadoDimensao tituloPagarResultadoDimensao : tituloPagar.getTituloPagarResultadoDimensoes()) {
            tituloPagarResultadoDimensao.setUuid(UUID());
            tituloPagarResultadoDimensao.getTituloPagarResultadoDimensaoCentroResultados().forEach(f -> f.setUuid(UUID()));
            tituloPagarResultadoDimensao.getTituloPagarResultadoDimensaoResultadoDistribuicaoRegras().forEach(f -> f.setUuid(UUID()));

            listaResultadoDimensao.add(tituloPagarResultadoDimensao);
        }

        // After removeAll the title-level list is empty, and the detached dimensions reach the
        // database only through inserirTituloPagarResultadoDimensao.
        tituloPagar.getTituloPagarResultadoDimensoes().removeAll(listaResultadoDimensao);
        return listaResultadoDimensao;
    }

    /**
     * Each conta gerencial without id is inserted and each with id is updated, in list order.
     */
    private List<TituloPagarContaGerencial> inserirTituloPagarContaGerencial(List<TituloPagarContaGerencial> tituloPagarContaGerencialLista) {
        tituloPagarContaGerencialLista.forEach(tituloPagarContaGerencial -> {
            if (Objects.isNull(tituloPagarContaGerencial.getId()))
                tituloPagarContaGerencialRepositorio.inserir(tituloPagarContaGerencial);
            else
                tituloPagarContaGerencialRepositorio.atualizar(tituloPagarContaGerencial);
        });
        return tituloPagarContaGerencialLista;
    }

    /**
     * Each dimension without id is inserted and each with id is updated, in list order.
     */
    private List<TituloPagarResultadoDimensao> inserirTituloPagarResultadoDimensao(List<TituloPagarResultadoDimensao> tituloPagarResultadoDimensaoLista) {
        tituloPagarResultadoDimensaoLista.forEach(tituloPagarResultadoDimensao -> {
            if (Objects.isNull(tituloPagarResultadoDimensao.getId()))
                tituloPagarResultadoDimensaoRepositorio.inserir(tituloPagarResultadoDimensao);
            else
                tituloPagarResultadoDimensaoRepositorio.atualizar(tituloPagarResultadoDimensao);
        });
        return tituloPagarResultadoDimensaoLista;
    }

    // Titulo Receber ContaGerencial ResultadoDimensao

    private void inserirRateioDimensao(Titulo entidade, List tituloResultadoDimensao, List tituloContaGerencial) {
        // The dimensions are saved before the conta gerencial rows whose links point at their
        // centros de resultado and distribution rules. The raw lists are cast to the element types
        // of the matching insert methods.
        if (isTituloPagar(entidade)) {
            inserirTituloPagarResultadoDimensao(tituloResultadoDimensao);
            inserirTituloPagarContaGerencial(tituloContaGerencial);
        } else {
            inserirTituloReceberResultadoDimensao(tituloResultadoDimensao);
            inserirTituloReceberContaGerencial(tituloContaGerencial);
        }
    }

    /**
     * This is the TituloReceber version of the regrouping. Dimensions reached through a conta
     * gerencial's centro de resultado links move from the title-level list into that conta
     * gerencial's list, once per ResultadoDimensao id.
     */
    private void definirModeloTituloReceberContaGerencialResultadoDimensao(TituloReceber tituloReceber) {
        tituloReceber.getTituloReceberContaGerenciais().forEach(tituloReceberContaGerencial ->
                tituloReceberContaGerencial.getTituloReceberContaGerencialTituloReceberCentroResultados().forEach(tituloReceberContaGerencialTituloReceberCentroResultado -> {
                    TituloReceberResultadoDimensao tituloReceberResultadoDimensao = tituloReceberContaGerencialTituloReceberCentroResultado.getTituloReceberResultadoDimensaoCentroResultado().getTituloReceberResultadoDimensao();
                    if (tituloReceberContaGerencial.getTituloReceberContaGerencialResultadoDimensoes().stream().noneMatch(tituloReceberContaGerencialResultadoDimensao -> tituloReceberContaGerencialResultadoDimensao.getResultadoDimensao().getId().equals(tituloReceberResultadoDimensao.getResultadoDimensao().getId()))) {
                        tituloReceberContaGerencial.getTituloReceberContaGerencialResultadoDimensoes().add(tituloReceberResultadoDimensao);
                        tituloReceber.getTituloReceberResultadoDimensoes().remove(tituloReceberResultadoDimensao);
                    }
                }));
    }

    /**
     * Fills the TituloReceber DTO lists from its entities. The regrouping runs first, as in the
     * TituloPagar version.
     */
    public void montarDTORateioDimensao(TituloReceber tituloReceber) {
        definirModeloTituloReceberContaGerencialResultadoDimensao(tituloReceber);
        montarDTOContaGerencial(tituloReceber);
        montarDTOResultadoDimensao(tituloReceber);
    }

    /**
     * Produces one conta gerencial DTO per TituloReceberContaGerencial, with its nested dimension
     * DTOs.
     */
    private void montarDTOContaGerencial(TituloReceber tituloReceber) {
        tituloReceber.getTituloReceberContaGerenciais().forEach(tituloReceberContaGerencial -> {
            MovimentoContaGerencialDTO movimentoContaGerencial = new MovimentoContaGerencialDTO();
            merge(tituloReceberContaGerencial, movimentoContaGerencial);
            tituloReceberContaGerencial.getTituloReceberContaGerencialResultadoDimensoes().forEach(contaResultadoDimensao -> {
                MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoParaODTO(contaResultadoDimensao, tituloReceber);
                movimentoContaGerencial.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
            });
            tituloReceber.getMovimentoContaGerenciais().add(movimentoContaGerencial);
        });
    }

    /**
     * Produces a title-level dimension DTO for each dimension left in the title's own list after
     * the regrouping.
     */
    private void montarDTOResultadoDimensao(TituloReceber tituloReceber) {
        tituloReceber.getTituloReceberResultadoDimensoes().forEach(resultadoDimensao -> {
            MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoParaODTO(resultadoDimensao, tituloReceber);
            tituloReceber.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
        });
    }

    /**
     * Copies one receivable dimension into a DTO, together with DTOs of its centros de resultado
     * and distribution rules.
     */
    private MovimentoResultadoDimensaoDTO copiarCentroResultadoDistribuicaoParaODTO(TituloReceberResultadoDimensao resultadoDimensao, TituloReceber tituloReceber) {
        MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = new MovimentoResultadoDimensaoDTO();
        merge(resultadoDimensao, movimentoResultadoDimensao);
        resultadoDimensao.getTituloReceberResultadoDimensaoCentroResultados().forEach(resultadoDimensaoCentroResultado -> {
            MovimentoResultadoDimensaoCentroResultadoDTO movimentoResultadoDimensaoCentroResultado = new MovimentoResultadoDimensaoCentroResultadoDTO();
            merge(resultadoDimensaoCentroResultado, movimentoResultadoDimensaoCentroResultado);
            movimentoResultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().add(movimentoResultadoDimensaoCentroResultado);
        });
        resultadoDimensao.getTituloReceberResultadoDimensaoResultadoDistribuicaoRegras().forEach(resultadoDimensaoDistribuicao -> {
            MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO movimentoResultadoDimensaoResultadoDistribuicao = new MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO();
            merge(resultadoDimensaoDistribuicao, movimentoResultadoDimensaoResultadoDistribuicao);
            movimentoResultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().add(movimentoResultadoDimensaoResultadoDistribuicao);
        });
        return movimentoResultadoDimensao;
    }

    /**
     * Converts the TituloReceber DTO lists into entities and empties them, the same conversion
     * inserir and atualizarBase run for payable titles.
     */
    public void carregarRateioDimensaoDoDTO(TituloReceber tituloReceber) {
        carregarContaGerencialDoDTO(tituloReceber);
        carregarResultadoDimensaoDoDTO(tituloReceber);
    }

    /**
     * Builds the receivable conta gerencial entities and their nested dimensions from the DTOs and
     * links them back to the title. The DTO list is cleared afterwards so a repeated call does not
     * duplicate them.
     */
    private void carregarContaGerencialDoDTO(TituloReceber tituloReceber) {
        tituloReceber.getMovimentoContaGerenciais().forEach(movimentoContaGerencial -> {
            TituloReceberContaGerencial tituloReceberContaGerencial = new TituloReceberContaGerencial();
            merge(movimentoContaGerencial, tituloReceberContaGerencial);
            movimentoContaGerencial.getMovimentoResultadoDimensoes().forEach(resultadoDimensao -> {
                TituloReceberResultadoDimensao tituloReceberResultadoDimensao = new TituloReceberResultadoDimensao();
                merge(resultadoDimensao, tituloReceberResultadoDimensao);
                copiarResultadoDimensaoCentroResultadoDoDTO(tituloReceberResultadoDimensao, resultadoDimensao);
                copiarResultadoDimensaoResultadoDistribuicaoDoDTO(tituloReceberResultadoDimensao, resultadoDimensao);
                tituloReceberResultadoDimensao.setTituloReceber(tituloReceber);
                tituloReceberContaGerencial.getTituloReceberContaGerencialResultadoDimensoes().add(tituloReceberResultadoDimensao);
            });
            tituloReceber.getTituloReceberContaGerenciais().add(tituloReceberContaGerencial);
            tituloReceberContaGerencial.setTituloReceber(tituloReceber);
        });
        tituloReceber.getMovimentoContaGerenciais().clear();
    }

    /**
     * Builds the title-level receivable dimensions from the DTOs and then clears the DTO list.
     */
    private void carregarResultadoDimensaoDoDTO(TituloReceber tituloReceber) {
        tituloReceber.getMovimentoResultadoDimensoes().forEach(resultadoDimensao -> {
            TituloReceberResultadoDimensao tituloReceberResultadoDimensao = new TituloReceberResultadoDimensao();
            merge(resultadoDimensao, tituloReceberResultadoDimensao);
            copiarResultadoDimensaoCentroResultadoDoDTO(tituloReceberResultadoDimensao, resultadoDimensao);
            copiarResultadoDimensaoResultadoDistribuicaoDoDTO(tituloReceberResultadoDimensao, resultadoDimensao);
            tituloReceberResultadoDimensao.setTituloReceber(tituloReceber);
            tituloReceber.getTituloReceberResultadoDimensoes().add(tituloReceberResultadoDimensao);
        });
        tituloReceber.getMovimentoResultadoDimensoes().clear();
    }

    /**
     * Each centro de resultado DTO becomes a receivable entity linked to its parent dimension.
     */
    private void copiarResultadoDimensaoCentroResultadoDoDTO(TituloReceberResultadoDimensao tituloReceberResultadoDimensao, MovimentoResultadoDimensaoDTO resultadoDimensao) {
        resultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().forEach(resultadoDimensaoCentroResultado -> {
            TituloReceberResultadoDimensaoCentroResultado tituloReceberResultadoDimensaoCentroResultado = new TituloReceberResultadoDimensaoCentroResultado();
            merge(resultadoDimensaoCentroResultado, tituloReceberResultadoDimensaoCentroResultado);
            tituloReceberResultadoDimensaoCentroResultado.setTituloReceberResultadoDimensao(tituloReceberResultadoDimensao);
            tituloReceberResultadoDimensao.getTituloReceberResultadoDimensaoCentroResultados().add(tituloReceberResultadoDimensaoCentroResultado);
        });
    }

    /**
     * Each distribution rule DTO becomes a receivable entity linked to its parent dimension.
     */
    private void copiarResultadoDimensaoResultadoDistribuicaoDoDTO(TituloReceberResultadoDimensao tituloReceberResultadoDimensao, MovimentoResultadoDimensaoDTO resultadoDimensao) {
        resultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().forEach(resultadoDimensaoDistribuicao -> {
            TituloReceberResultadoDimensaoResultadoDistribuicaoRegra tituloReceberResultadoDimensaoResultadoDistribuicaoRegra = new TituloReceberResultadoDimensaoResultadoDistribuicaoRegra();
            merge(resultadoDimensaoDistribuicao, tituloReceberResultadoDimensaoResultadoDistribuicaoRegra);
            tituloReceberResultadoDimensaoResultadoDistribuicaoRegra.setTituloReceberResultadoDimensao(tituloReceberResultadoDimensao);
            tituloReceberResultadoDimensao.getTituloReceberResultadoDimensaoResultadoDistribuicaoRegras().add(tituloReceberResultadoDimensaoResultadoDistribuicaoRegra);
        });
    }

    /**
     * This is the TituloReceber version of the conta gerencial preparation: new UUIDs, nested
     * dimensions added to the title-level list, and link rows reused or created. It ends by
     * detaching and returning the conta gerenciais.
     */
    private List<TituloReceberContaGerencial> definirTituloReceberContaGerencialResultadoDimensaoDistribuicao(TituloReceber tituloReceber) {
        List<TituloReceberContaGerencial> tituloReceberContaGerencialLista = new ArrayList<>();
        tituloReceber.getTituloReceberContaGerenciais().forEach(tituloReceberContaGerencial -> {
            tituloReceberContaGerencial.setUuid(UUID());
            tituloReceberContaGerencialLista.add(tituloReceberContaGerencial);
            tituloReceberContaGerencial.getTituloReceberContaGerencialResultadoDimensoes().forEach(tituloReceberContaGerencialResultadoDimensao -> {
                tituloReceberContaGerencialResultadoDimensao.setUuid(UUID());
                // As on the payable side, a nested dimension joins the title-level list when it
                // has no id or its id is not already there, so it is saved with the other
                // dimensions first.
                if (Objects.isNull(tituloReceberContaGerencialResultadoDimensao.getId()) || tituloReceber.getTituloReceberResultadoDimensoes().stream().noneMatch(p -> Objects.equals(p.getId(), tituloReceberContaGerencialResultadoDimensao.getId())))
                    tituloReceber.getTituloReceberResultadoDimensoes().add(tituloReceberContaGerencialResultadoDimensao);
                tituloReceberContaGerencialResultadoDimensao.setTituloReceber(tituloReceber);
                tituloReceberContaGerencialResultadoDimensao.getTituloReceberResultadoDimensaoCentroResultados().forEach(tituloReceberResultadoDimensaoCentroResultado -> {
                    tituloReceberResultadoDimensaoCentroResultado.setUuid(UUID());
                    TituloReceberContaGerencialTituloReceberCentroResultado tituloReceberContaGerencialTituloReceberCentroResultado = tituloReceberContaGerencial.getTituloReceberContaGerencialTituloReceberCentroResultados()
                            .stream().filter(p -> p.getTituloReceberContaGerencial().getContaGerencial().getId().equals(tituloReceberContaGerencial.getContaGerencial().getId()) &&
                                    p.getTituloReceberResultadoDimensaoCentroResultado().getCentroResultado().getId().equals(tituloReceberResultadoDimensaoCentroResultado.getCentroResultado().getId())).findFirst().orElse(null);
                    // A centro de resultado link is reused when the conta gerencial id and the
                    // centro de resultado id both match. Otherwise a new one is added before its
                    // fields are filled.
                    if (tituloReceberContaGerencialTituloReceberCentroResultado == null) {
                        tituloReceberContaGerencialTituloReceberCentroResultado = new TituloReceberContaGerencialTituloReceberCentroResultado();
                        tituloReceberContaGerencial.getTituloReceberContaGerencialTituloReceberCentroResultados().add(tituloReceberContaGerencialTituloReceberCentroResultado);
                    }
                    tituloReceberContaGerencialTituloReceberCentroResultado.setTituloReceberContaGerencial(tituloReceberContaGerencial);
                    tituloReceberContaGerencialTituloReceberCentroResultado.setTituloReceberResultadoDimensaoCentroResultado(tituloReceberResultadoDimensaoCentroResultado);
                    tituloReceberContaGerencialTituloReceberCentroResultado.setPercentual(tituloReceberResultadoDimensaoCentroResultado.getPercentual());
                    tituloReceberContaGerencialTituloReceberCentroResultado.setValor(tituloReceberResultadoDimensaoCentroResultado.getValor());
                });
                tituloReceberContaGerencialResultadoDimensao.getTituloReceberResultadoDimensaoResultadoDistribuicaoRegras().forEach(tituloReceberResultadoDimensaoResultadoDistribuicaoRegra -> {
                    tituloReceberResultadoDimensaoResultadoDistribuicaoRegra.setUuid(UUID());
                    TituloReceberContaGerencialTituloReceberResultadoDistribuicaoRegra tituloReceberContaGerencialTituloReceberResultadoDistribuicaoRegra = tituloReceberContaGerencial.getTituloReceberContaGerencialTituloReceberResultadoDistribuicaoRegras()
                            .stream().filter(p -> p.getTituloReceberContaGerencial().getContaGerencial().getId().equals(tituloReceberContaGerencial.getContaGerencial().getId()) &&
                                    p.getTituloReceberResultadoDimensaoResultadoDistribuicaoRegra().getTituloReceberResultadoDimensao().getResultadoDimensao().getId().equals(tituloReceberResultadoDimensaoResultadoDistribuicaoRegra.getTituloReceberResultadoDimensao().getResultadoDimensao().getId()) &&
                                    p.getTituloReceberResultadoDimensaoResultadoDistribuicaoRegra().getResultadoDistribuicaoRegra().getId().equals(tituloReceberResultadoDimensaoResultadoDistribuicaoRegra.getResultadoDistribuicaoRegra().getId())
                            ).findFirst().orElse(null);
                    // A distribution rule link is matched on the conta gerencial, the
                    // ResultadoDimensao and the distribution rule ids. A new one is created only
                    // when none of the existing links has all three.
                    if (tituloReceberContaGerencialTituloReceberResultadoDistribuicaoRegra == null) {
                        tituloReceberContaGerencialTituloReceberResultadoDistribuicaoRegra = new TituloReceberContaGerencialTituloReceberResultadoDistribuicaoRegra();
                        tituloReceberContaGerencial.getTituloReceberContaGerencialTituloReceberResultadoDistribuicaoRegras().add(tituloReceberContaGerencialTituloReceberResultadoDistribuicaoRegra);
                    }
                    tituloReceberContaGerencialTituloReceberResultadoDistribuicaoRegra.setTituloReceberContaGerencial(tituloReceberContaGerencial);
                    tituloReceberContaGerencialTituloReceberResultadoDistribuicaoRegra.setTituloReceberResultadoDimensaoResultadoDistribuicaoRegra(tituloReceberResultadoDimensaoResultadoDistribuicaoRegra);
                    tituloReceberContaGerencialTituloReceberResultadoDistribuicaoRegra.setPercentual(BigDecimal.valueOf(tituloReceberResultadoDimensaoResultadoDistribuicaoRegra.getPercentual().doubleValue()));
                    tituloReceberContaGerencialTituloReceberResultadoDistribuicaoRegra.setValor(BigDecimal.valueOf(tituloReceberResultadoDimensaoResultadoDistribuicaoRegra.getValor().doubleValue()));
                });
            });
        });
        // Detaching the receivable conta gerenciais lets the title be saved without them, and
        // inserirTituloReceberContaGerencial stores them afterwards.
        tituloReceber.getTituloReceberContaGerenciais().removeAll(tituloReceberContaGerencialLista);
        return tituloReceberContaGerencialLista;
    }

    /**
     * Gives each receivable dimension and each of its children a new UUID, then empties the
     * title-level list and returns its former contents for the later save.
     */
    private List<TituloReceberResultadoDimensao> definirTiuloReceberResultadoDimensao(TituloReceber tituloReceber) {
        List<TituloReceberResultadoDimensao> listaResultadoDimensao = new ArrayList<>();

        for (TituloReceberResultadoDimensao tituloReceberResultadoDimensao : tituloReceber.getTituloReceberResultadoDimensoes()) {
            tituloReceberResultadoDimensao.setUuid(UUID());
            tituloReceberResultadoDimensao.getTituloReceberResultadoDimensaoCentroResultados().forEach(f -> f.setUuid(UUID()));
            tituloReceberResultadoDimensao.getTituloReceberResultadoDimensaoResultadoDistribuicaoRegras().forEach(f -> f.setUuid(UUID()));

            listaResultadoDimensao.add(tituloReceberResultadoDimensao);
        }

        tituloReceber.getTituloReceberResultadoDimensoes().removeAll(listaResultadoDimensao);
        return listaResultadoDimensao;
    }

    /**
     * Inserts or updates each receivable conta gerencial depending on whether it already has an
     * id.
     */
    private List<TituloReceberContaGerencial> inserirTituloReceberContaGerencial(List<TituloReceberContaGerencial> tituloReceberContaGerencialLista) {
        tituloReceberContaGerencialLista.forEach(tituloReceberContaGerencial -> {
            if (Objects.isNull(tituloReceberContaGerencial.getId()))
                tituloReceberContaGerencialRepositorio.inserir(tituloReceberContaGerencial);
            else
                tituloReceberContaGerencialRepositorio.atualizar(tituloReceberContaGerencial);
        });
        return tituloReceberContaGerencialLista;
    }

    /**
     * Inserts or updates each receivable dimension depending on whether it already has an id.
     */
    private List<TituloReceberResultadoDimensao> inserirTituloReceberResultadoDimensao(List<TituloReceberResultadoDimensao> tituloReceberResultadoDimensaoLista) {
        tituloReceberResultadoDimensaoLista.forEach(tituloReceberResultadoDimensao -> {
            if (Objects.isNull(tituloReceberResultadoDimensao.getId()))
                tituloReceberResultadoDimensaoRepositorio.inserir(tituloReceberResultadoDimensao);
            else
                tituloReceberResultadoDimensaoRepositorio.atualizar(tituloReceberResultadoDimensao);
        });
        return tituloReceberResultadoDimensaoLista;
    }

    /**
     * Only movements whose estabelecimento is null get the title's estabelecimento, so a value
     * already set is kept.
     */
    private void inserirEstabelecimentoNoPlanoContaGerencialMovimento(Titulo titulo) {
        titulo.getPlanoContaGerencialMovimentacoes().forEach(plano -> {
            if (Objects.isNull(plano.getEstabelecimento())) {
                plano.setEstabelecimento(titulo.getEstabelecimento());
            }
        });
    }

    /**
     * The cast picks the TituloCentroResultado constructor for the title's concrete type. The
     * movement itself is produced by centroResultadoMovimentoServico.
     */
    private void inserirCentroResultadoMovimento(
            BigDecimal percentual,
            Titulo titulo,
            StatusMovimentoEnum statusMovimento,
            TituloNaturezaEnum natureza) {
        if (isTituloPagar(titulo)) {
            centroResultadoMovimentoServico.movimentarCentroResultado(
                    new TituloCentroResultado(
                            percentual,
                            (TituloPagar) titulo,
                            statusMovimento,
                            natureza
                    ));
        } else {
            centroResultadoMovimentoServico.movimentarCentroResultado(
                    new TituloCentroResultado(
                            percentual,
                            (TituloReceber) titulo,
                            statusMovimento,
                            natureza
                    ));
        }
    }

    /**
     * As with centros de resultado, the cast selects the matching TituloPlanoContaGerencial
     * constructor. This one also carries the baixa id and its entity type as the document of
     * origin.
     */
    private void inserirPlanoContaGerencialMovimento(
            BigDecimal percentual, Titulo titulo,
            StatusMovimentoEnum statusMovimento,
            TituloNaturezaEnum natureza,
            Long documentoOrigemId,
            EntidadeEnum entidadeEnumOrigem
    ) {
        TituloPlanoContaGerencial tituloPlanoContaGerencial = null;
        if (isTituloPagar(titulo)) {
            tituloPlanoContaGerencial = new TituloPlanoContaGerencial(
                    percentual,
                    (TituloPagar) titulo,
                    statusMovimento,
                    natureza,
                    documentoOrigemId,
                    entidadeEnumOrigem
            );
        } else {
            tituloPlanoContaGerencial = new TituloPlanoContaGerencial(
                    percentual,
                    (TituloReceber) titulo,
                    statusMovimento,
                    natureza,
                    documentoOrigemId,
                    entidadeEnumOrigem
            );
        }

        planoContaGerencialMovimentoServico.movimentarPlanoContaGerencial(tituloPlanoContaGerencial);
    }

    /**
     * Commissions are found by the title id with TITULO_PAGAR or TITULO_RECEBER as document type,
     * and pagarLote is called only when at least one exists.
     */
    private void pagarComissaoMovimentoDeTitulo(Titulo titulo) {
        Integer tipoDocumento = isTituloPagar(titulo) ? EntidadeEnum.TITULO_PAGAR.getValue() : EntidadeEnum.TITULO_RECEBER.getValue();
        List<ComissaoMovimento> listaComissaoMovimentoTitulo = comissaoMovimentoServico.buscarPorDocumentoETipo(titulo.getId(), tipoDocumento);
        if (!listaComissaoMovimentoTitulo.isEmpty())
            comissaoMovimentoServico.pagarLote(listaComissaoMovimentoTitulo);
    }

    /**
     * The same lookup as for paying. Commissions found are reversed with desfazerPagamentoLote,
     * and nothing is called when none exist.
     */
    private void estornarComissaoMovimentoDeTitulo(Titulo titulo) {
        Integer tipoDocumento = isTituloPagar(titulo) ? EntidadeEnum.TITULO_PAGAR.getValue() : EntidadeEnum.TITULO_RECEBER.getValue();
        List<ComissaoMovimento> listaComissaoMovimentoTitulo = comissaoMovimentoServico.buscarPorDocumentoETipo(titulo.getId(), tipoDocumento);
        if (!listaComissaoMovimentoTitulo.isEmpty())
            comissaoMovimentoServico.desfazerPagamentoLote(listaComissaoMovimentoTitulo);
    }

    /**
     * Replaces the baixa's title list with a new list holding only titles whose status is even.
     * The titles themselves are not changed, only which ones the baixa carries.
     */
    private void removeItemExcluidoComIdIgualANuloPagamento(TituloBaixa tituloBaixa) {
        if (isPagamento(tituloBaixa)) {
            final List<TituloPagar> titulos = new ArrayList<>();
            ((Pagamento) tituloBaixa).getTitulos().forEach(t -> {
                // Bit 0 of status is the excluded flag, the same test getTituloItens applies to
                // items.
                if ((t.getStatus() & 1) == 0) {
                    titulos.add(t);
                }
            });

            ((Pagamento) tituloBaixa).setTitulos(titulos);
        } else {
            final List<TituloReceber> titulos = new ArrayList<>();
            ((Recebimento) tituloBaixa).getTitulos().forEach(t -> {
                if ((t.getStatus() & 1) == 0) {
                    titulos.add(t);
                }
            });

            ((Recebimento) tituloBaixa).setTitulos(titulos);
        }
    }

    private void alterarSaldo(Titulo tituloAlterado, Titulo titulo) {
        // Se o valor liquido for alterado, o saldo passa a ser o novo valor liquido.
        if (tituloAlterado.getValorLiquido().compareTo(titulo.getValorLiquido()) != 0) {
            // This block runs only when valorLiquido changed against the stored title. Both the
            // conta gerencial total and the resultado dimensão total must then equal the new
            // value, and saldo is reset to the whole new value.
            if (isTituloPagar(tituloAlterado)) {
                BigDecimal totalContaGerencial = ((TituloPagar) tituloAlterado)
                        .getTituloPagarContaGerenciais()
                        .stream()
                        .map(TituloPagarContaGerencial::getValor)
                        .reduce(BigDecimal.valueOf(0D), BigDecimal::add);

                // The conta gerencial values are summed from zero and compared with compareTo. For
                // a new valorLiquido of 150.00, conta gerenciais of 100 and 50 pass, and 100 and
                // 40 throw.
                if (tituloAlterado.getValorLiquido().compareTo(totalContaGerencial) != 0) {
                    throw new AplicacaoException("O valor informado não pode ser diferente que o somatório das contas gerenciais.");
                }

                BigDecimal totalResultadoDimensao = ((TituloPagar) tituloAlterado)
                        .getTituloPagarResultadoDimensoes()
                        .stream()
                        .map(TituloPagarResultadoDimensao::getValor)
                        .reduce(BigDecimal.valueOf(0D), BigDecimal::add);

                // The resultado dimensão total must match as well. At this point the list holds
                // the dimensions just converted from the DTOs plus any the altered title already
                // had.
                if (tituloAlterado.getValorLiquido().compareTo(totalResultadoDimensao) != 0) {
                    throw new AplicacaoException("O valor informado não pode ser diferente que o somatório dos resultados dimessões.");
                }

                // saldo becomes the new valorLiquido, so a title changed from 100 to 150 owes 150
                // again, without regard to what was paid before.
                tituloAlterado.setSaldo(tituloAlterado.getValorLiquido());
            } else {
                BigDecimal totalContaGerencial = ((TituloReceber) tituloAlterado)
                        .getTituloReceberContaGerenciais()
                        .stream()
                        .map(TituloReceberContaGerencial::getValor)
                        .reduce(BigDecimal.valueOf(0D), BigDecimal::add);

                if (tituloAlterado.getValorLiquido().compareTo(totalContaGerencial) != 0) {
                    throw new AplicacaoException("O valor informado não pode ser diferente que o somatório das contas gerenciais.");
                }

                BigDecimal totalResultadoDimensao = ((TituloReceber) tituloAlterado)
                        .getTituloReceberResultadoDimensoes()
                        .stream()
                        .map(TituloReceberResultadoDimensao::getValor)
                        .reduce(BigDecimal.valueOf(0D), BigDecimal::add);

                if (tituloAlterado.getValorLiquido().compareTo(totalResultadoDimensao) != 0) {
                    throw new AplicacaoException("O valor informado não pode ser diferente que o somatório dos resultados dimessões.");
                }

                tituloAlterado.setSaldo(tituloAlterado.getValorLiquido());
            }
        }
    }

    /**
     * Requires valorBruto + juros + multa + acréscimo − desconto to equal valorLiquido exactly,
     * compared with compareTo so scale does not matter. For example, 100 + 2 + 1 + 0 − 3 = 100
     * passes against 100.00, and against 101 it throws.
     */
    private void validateValorLiquido(Titulo entidade) {
        BigDecimal valorLiquidoCalculado = ((entidade.getValorBruto()).add(entidade.getJuros())
                .add(entidade.getMulta()).add(entidade.getAcrescimo()))
                .subtract(entidade.getDesconto());

        // A soma do SubTotal + Juros + Multa + Acrescimo - Desconto deve corresponder ao valor liquido.
        if (valorLiquidoCalculado.compareTo(entidade.getValorLiquido()) != 0) {
            throw new AplicacaoException(
                    String.format(
                            "A soma do Sub-total + Juros + Multa + acréscimo - Desconto = %s, não corresponde ao Total informado: %s",
                            formatDoubleParaString(valorLiquidoCalculado.doubleValue()),
                            formatDoubleParaString(entidade.getValorLiquido().doubleValue()))
            );
        }
    }

    /**
     * The paid amount is read from the repository for the title's id, so the check uses the stored
     * amount, not the incoming object.
     */
    private void validateBaixaParcial(Titulo entidade) {
        BigDecimal valorPago = isTituloPagar(entidade) ?
                tituloPagarRepositorio.getValorPago(entidade.getId())
                : tituloReceberRepositorio.getValorPago(entidade.getId());
        // Any positive paid amount blocks desautorizar, so a title with even one partial baixa
        // cannot go back to ABERTO.
        if (valorPago.doubleValue() > 0) {
            throw new AplicacaoException("Desculpe! Não é possível alterar o valor do título com baixa(s) parcial(is).");
        }
    }

    /**
     * Returns a copy of the held Calendar, so stepping a date works on a separate instance and
     * never on the one stored in the holder.
     */
    private Calendar clonarCalendar(AtomicReference<Calendar> data) {
        return (Calendar) data.get().clone();
    }
}
